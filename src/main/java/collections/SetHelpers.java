/*
 * Two sets are equal when the other object is a Set of the same size that contains every element;
 * a NullPointerException or ClassCastException from containsAll counts as unequal. The hash sums
 * the element hash codes, with null as 0 and overflow wrapping.
 */
package collections;

import java.util.Set;

/** The equals and hashCode rules of java.util.Set, for sets that are not AbstractSets. */
public final class SetHelpers {
  private SetHelpers() {}

  public static boolean equalsImpl(Set<?> set, Object object) {
    if (set == object) {
      return true;
    }
    if (object instanceof Set) {
      Set<?> other = (Set<?>) object;
      try {
        return set.size() == other.size() && set.containsAll(other);
      } catch (NullPointerException | ClassCastException e) {
        return false;
      }
    }
    return false;
  }

  public static int hashCodeImpl(Set<?> set) {
    int hashCode = 0;
    for (Object element : set) {
      hashCode += element != null ? element.hashCode() : 0;
    }
    return hashCode;
  }
}
