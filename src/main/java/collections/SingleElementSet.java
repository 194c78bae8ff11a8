/*
 * Stores its only element directly, so size is always 1. contains defers to the element's equals,
 * so contains(null) is false for an element whose equals keeps the usual contract.
 */
package collections;

import java.util.Iterator;

/** A FixedSet of one element. */
public final class SingleElementSet<E> extends FixedSet<E> {
  public final E element;

  public SingleElementSet(E element) {
    this.element = element;
  }

  @Override
  public boolean contains(Object target) {
    return element.equals(target);
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public boolean isPartialView() {
    return false;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Iterator<E> unmodifiableIterator() {
    return (Iterator<E>) new SingletonIterator(element);
  }
}
