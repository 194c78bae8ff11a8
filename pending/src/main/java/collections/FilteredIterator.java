package collections;

import java.util.Iterator;

import javax.annotation.CheckForNull;

import functions.ElementFilter;

public final class FilteredIterator extends LookaheadIterator<Object> {
  public final Iterator iterator;
  public final ElementFilter filter;

  public FilteredIterator(Iterator iterator, ElementFilter filter) {
    this.iterator = iterator;
    this.filter = filter;
  }

  @CheckForNull
  @Override
  public final Object computeNext() {
    while (iterator.hasNext()) {
      Object candidate = iterator.next();
      if (filter.apply(candidate)) {
        return candidate;
      }
    }
    // DONE ends the iteration, so this null is never handed out as an element.
    state = LookaheadIterator.State.DONE;
    return null;
  }
}
