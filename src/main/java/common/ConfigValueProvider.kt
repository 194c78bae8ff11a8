/*
 * A supplier contract with one method. Implementations return a value of any type, possibly null,
 * and callers cast it themselves.
 */
package common

/**
 * Stand-in for Play services measurement's flag supplier interface (the same role as
 * `flags.ConfigValueProvider`), which the shrinker merged into the report key mappers: [get] gives
 * the flag's value.
 */
interface ConfigValueProvider {
    fun get(): Any?
}
