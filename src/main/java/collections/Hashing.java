/*
 * One mixing step that spreads a hash before probe slots are picked: multiply, rotate left by 15,
 * then multiply again, with overflow wrapping as int arithmetic does.
 */
package collections;

/** Hash helpers of the hash-based collections. */
public final class Hashing {
  private Hashing() {}

  /** Spreads a hash code's bits so that its low bits alone do not pick a table slot (Murmur3 mixing). */
  public static int smear(int hashCode) {
    return 0x1b873593 * Integer.rotateLeft(hashCode * 0xcc9e2d51, 15);
  }
}
