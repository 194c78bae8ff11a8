/*
 * Sets the contract the fixed sets share: each says whether it is a partial view, gives a list
 * form and gives an iterator that cannot remove. Builder gathers elements in a growing Object
 * array, and forceCopy tells whether that array is shared with a built collection.
 */
package collections;

import com.google.common.collect.ImmutableList;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/** An immutable collection that holds no null elements. */
public abstract class FixedCollection<E> extends AbstractCollection<E> {
  /** Whether this collection is a view of a larger one, so that a copy of it is worth making. */
  public abstract boolean isPartialView();

  public abstract ImmutableList<E> asList();

  public abstract Iterator<E> unmodifiableIterator();

  /** Takes the elements of a collection to be built. */
  public abstract static class Adder {
    public abstract Adder add(Object element);
  }

  /** Gathers the elements in an array that grows as needed. */
  public abstract static class Builder<E> extends Adder {
    public Object[] contents = new Object[4];
    public int size;
    /** Set when a built collection keeps contents, which then must be copied before it changes. */
    public boolean forceCopy;

    /**
     * When full, the array doubles, so the fifth add copies four slots into eight. Either copy
     * clears forceCopy, because the new array is no longer shared.
     */
    public void addElement(Object element) {
      if (contents.length == size) {
        contents = Arrays.copyOf(contents, size * 2);
        forceCopy = false;
      } else if (forceCopy) {
        contents = contents.clone();
        forceCopy = false;
      }
      contents[size++] = element;
    }
  }
}
