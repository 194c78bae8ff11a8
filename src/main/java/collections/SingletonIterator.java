/*
 * Yields one given object exactly once, then reports that iteration is finished.
 */
package collections;

import com.google.common.collect.UnmodifiableIterator;
import java.util.NoSuchElementException;

/** An {@code Iterator} that iterates over a single object. */
public final class SingletonIterator extends UnmodifiableIterator<Object> {
  public final Object element;
  public boolean consumed;

  @Override
  public final boolean hasNext() {
    return !consumed;
  }

  @Override
  public final Object next() {
    // Any call after the first throws instead of returning the element again, whatever value it
    // holds, null included.
    if (consumed) {
      throw new NoSuchElementException();
    } else {
      consumed = true;
      return element;
    }
  }

  public SingletonIterator(Object value) {
    element = value;
  }
}
