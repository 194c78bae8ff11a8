package collections;

import com.google.common.collect.ImmutableList;
import com.google.j2objc.annotations.RetainedWith;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

import javax.annotation.CheckForNull;

import text.Messages;

/**
 * Immutable set that holds no null elements.
 */
public abstract class FixedSet<E> extends FixedCollection<E> implements Set<E> {
  public static final int ZERO = 0;

  @RetainedWith @CheckForNull public transient ImmutableList<E> asList;

  /**
   * Returns a power-of-two table size that keeps the load at or below 0.7, so construct can use
   * size - 1 as a bit mask. Inputs below 2 count as 2. For example, 10 gives 16 (16 * 0.7 = 11.2),
   * 12 gives 32, and 0 gives 4.
   */
  public static int chooseTableSize(int setSize) {
    setSize = Math.max(setSize, 2);
    // Correct the size for open addressing to match a load factor of 0.7.
    if (setSize < 751619276) {
      // Round up to the next highest power of 2.
      int tableSize = Integer.highestOneBit(setSize - 1) << 1;
      while (tableSize * 0.7 < setSize) {
        tableSize <<= 1;
      }
      return tableSize;
    }

    // The table can't be completely full or we'll get infinite reprobes
    if (setSize >= 1073741824) {
      throw new IllegalArgumentException("collection too large");
    }
    return 1073741824;
  }

  /**
   * Returns an immutable set of the first {@code n} elements of {@code v}, minus duplicates.
   * The unique elements are moved to the front of {@code v} and the rest of that range is cleared.
   */
  public static <E extends Object> FixedSet<E> construct(int n, Object... v) {
    if (n == 0) {
      return (FixedSet<E>) HashedElementSet.EMPTY;
    } else if (n == 1) {
      Objects.requireNonNull(v[0]);
      return new SingleElementSet<>((E) v[0]);
    } else {
      int tableSize = chooseTableSize(n);
      Object[] table = new Object[tableSize];
      int mask = tableSize - 1;
      int hashCode = 0;
      int uniques = 0;
      for (int i = 0; i < n; i++) {
        Object element = v[i];
        if (element == null) {
          throw new NullPointerException(Messages.format(20, "at index ", i));
        }
        int hash = element.hashCode();

        // The hash is mixed before masking so that low bits alone don't pick the slot. The probe
        // moves to the next slot and wraps through the mask. It always ends, because the load
        // factor leaves empty slots.
        int j = Hashing.smear(hash);
        while (true) {
          j &= mask;
          Object key = table[j];
          if (key == null) {
            // Element not found, add it.
            v[uniques++] = element;
            table[j] = element;
            // Sums the hashes of distinct elements only, which is the Set hashCode rule. Overflow
            // simply wraps.
            hashCode += hash;
            break;
          } else if (key.equals(element)) {
            // Element already in set, skip it.
            break;
          }
          j++;
        }
      }
      // Clears the slots left behind by removed duplicates, so only distinct elements remain in
      // the first n entries of v.
      Arrays.fill(v, uniques, n, null);

      if (uniques == 1) {
        // There is only one element or elements are all duplicates
          Object elem = v[0];
          Objects.requireNonNull(elem);
        return new SingleElementSet<E>((E) elem);
      } else if (chooseTableSize(uniques) < tableSize / 2) {
        // If the collection got de-duped to be less than half the size, re-construct
        // a set to save space.
        return construct(uniques, v);
      } else {
        int arraySize = v.length;
        // Trims v when fewer than three quarters of its slots are used. For example, a length of
        // 16 gives a limit of 12, so 11 uniques are copied into an array of length 11. Otherwise v
        // itself becomes the set's element array.
        if (uniques < (arraySize >> 1) + (arraySize >> 2)) {
          v = Arrays.copyOf(v, uniques);
        }
        return new HashedElementSet<>(v, table, hashCode, mask, uniques);
      }
    }
  }

  /**
   * Returns an immutable set containing the given elements, minus duplicates, in the order each was
   * first appeared in the given set.
   */
  public static <E extends Object> FixedSet<E> copyOf(
      Set<? extends E> elements) {
    // An unsorted FixedSet that is not a partial view is returned without copying.
    if (elements instanceof FixedSet
        && !(elements instanceof SortedSet)) {
      FixedSet<E> set = (FixedSet<E>) elements;
      if (!set.isPartialView()) {
        return set;
      }
    }
    // construct reorders and clears the array it is given, so it gets this array rather than the
    // caller's set.
    Object[] array = elements.toArray();
    return construct(array.length, array);
  }

  @Override
  public ImmutableList<E> asList() {
    // Created on first call and then cached. There is no locking, so racing first calls may each
    // create a list.
    ImmutableList<E> result = asList;
    return (result == null) ? (asList = createAsList()) : result;
  }

  @Override
  public final boolean equals(@CheckForNull Object object) {
    if (object == this) {
      return true;
    }
    // Unequal hash codes rule out equality. This shortcut is taken only when both sets are
    // HashedElementSet.
    if (object instanceof FixedSet
        && this instanceof HashedElementSet) {
      FixedSet<?> set = (FixedSet) object;
      if (set instanceof HashedElementSet && hashCode() != object.hashCode()) {
        return false;
      }
    }
    return SetHelpers.equalsImpl(this, object);
  }

  /**
   * Returns an immutable list for implementing {@link #asList}.
   */
  public ImmutableList<E> createAsList() {
    Object[] array = toArray();
    return ImmutableList.copyOf((E[]) array);
  }

  @Override
  public int hashCode() {
    return SetHelpers.hashCodeImpl(this);
  }

  @Override public Iterator<E> iterator() {
    return unmodifiableIterator();
  }

  /** Builds an immutable set from the {@code elements}. */
  public static final class Builder<E> extends FixedCollection.Builder<E> {
    /**
     * Adds {@code element} to the set being built. Duplicates are dropped when the set is built.
     *
     * @param element the element to add
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code element} is null
     */
    @Override
    public final Adder add(Object element) {
      // getClass throws NullPointerException on null before anything is stored.
      element.getClass();
      addElement(element);
      return this;
    }

    /**
     * Returns a newly-created set based on the contents of the {@code Builder}.
     */
    public final FixedSet<E> build() {
      switch (size) {
        case 0:
          return (FixedSet<E>) HashedElementSet.EMPTY;
        case 1:
          Object singleton = contents[0];
          Objects.requireNonNull(singleton);
          return new SingleElementSet<>((E) singleton);
        default:
          FixedSet<E> result = construct(size, contents);
          // construct has the side effect of deduping contents, so we update size
          // accordingly.
          size = result.size();
          // construct may keep contents itself as the result's element array; the flag is set
          // after that happens.
          forceCopy = true;
          return result;
      }
    }

    public final void append(Object element) {
      element.getClass();
      addElement(element);
    }
  }
}
