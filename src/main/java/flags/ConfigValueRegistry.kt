/*
 * One shared object, exposed as a static Java field. Reading it makes sure this holder is
 * initialised.
 */
package flags

/**
 * Stand-in for Play services measurement's flag registry, which the report mappers read only so that
 * it is set up before a flag is read.
 */
object ConfigValueRegistry {
    @JvmField
    val flags = Any()
}
