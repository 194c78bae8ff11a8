/*
 * A supplier contract with one method. The result is typed Any?, so callers cast it themselves and
 * may receive null.
 */
package flags

/**
 * Stand-in for Play services measurement's flag supplier interface, which the shrinker merged into
 * the report mappers: [provideValue] gives the flag's value.
 */
interface ConfigValueProvider {
    fun provideValue(): Any?
}
