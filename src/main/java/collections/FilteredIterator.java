/*
 * Wraps a source iterator and yields only the elements the predicate accepts, pulling from the
 * source lazily each time AbstractIterator asks for the next element.
 */
package collections;

import com.google.common.base.Predicate;
import com.google.common.collect.AbstractIterator;

import java.util.Iterator;

import javax.annotation.CheckForNull;

public final class FilteredIterator extends AbstractIterator<Object> {
  public final Iterator iterator;
  public final Predicate filter;

  public FilteredIterator(Iterator iterator, Predicate filter) {
    this.iterator = iterator;
    this.filter = filter;
  }

  @CheckForNull
  @Override
  public final Object computeNext() {
    // Rejected candidates are consumed and dropped, so one call may advance the source many times
    // before returning.
    while (iterator.hasNext()) {
      Object candidate = iterator.next();
      if (filter.apply(candidate)) {
        return candidate;
      }
    }
    // endOfData ends the iteration, so its null is never handed out as an element.
    return endOfData();
  }
}
