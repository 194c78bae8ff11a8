/*
 * A single shared object, exposed to Java as a static field.
 */
package util

/**
 * Stand-in for Play services measurement's flag registry, which ValueConverter reads only so that it
 * is set up before a flag is read.
 */
object CollectionConstants {
    @JvmField
    val defaults = Any()
}
