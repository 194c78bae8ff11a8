/*
 * One shared object, exposed as a static Java field. Callers read it only to make sure this holder
 * is initialised.
 */
package common

/**
 * Stand-in for Play services measurement's flag registry, which the report key mappers read only so
 * that it is set up before a flag is read.
 */
object CollectionConstants {
    @JvmField
    val VALUES = Any()
}
