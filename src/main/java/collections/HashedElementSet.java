/*
 * Answers membership by probing table from the smeared hash of the target, one slot at a time,
 * until it finds an equal element or an empty slot. Iteration walks the first size entries of
 * elements. The hash code and size are stored, not recomputed, so whoever builds a set must pass
 * values that match its elements.
 */
package collections;

import com.google.common.collect.Iterators;

import java.util.Iterator;

/** A FixedSet of two or more elements: their array, in order, and an open-addressed hash table. */
public final class HashedElementSet<E> extends FixedSet<E> {
  /**
   * A one-slot table with mask 0 that holds null, so contains ends at its first probe.
   */
  public static final HashedElementSet<Object> EMPTY =
      new HashedElementSet<>(new Object[0], new Object[1], 0, 0, 0);

  public final Object[] elements;
  public final Object[] table;
  public final int hashCode;
  public final int mask;
  public final int size;

  public HashedElementSet(Object[] elements, Object[] table, int hashCode, int mask, int size) {
    this.elements = elements;
    this.table = table;
    this.hashCode = hashCode;
    this.mask = mask;
    this.size = size;
  }

  @Override
  public boolean contains(Object target) {
    if (target == null) {
      return false;
    }
    // Probing stops only at a null slot or a match, so the table must keep at least one null slot.
    // With mask 7 and a smeared hash of 13, probing starts at slot 5, then goes to 6, 7 and 0.
    for (int i = Hashing.smear(target.hashCode()); ; i++) {
      Object candidate = table[i & mask];
      if (candidate == null) {
        return false;
      } else if (candidate.equals(target)) {
        return true;
      }
    }
  }

  @Override
  public int size() {
    return size;
  }

  @Override
  public int hashCode() {
    return hashCode;
  }

  @Override
  public boolean isPartialView() {
    return false;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Iterator<E> unmodifiableIterator() {
    // The element array may be longer than the set; only its first size slots hold elements.
    return Iterators.limit(Iterators.forArray((E[]) elements), size);
  }
}
