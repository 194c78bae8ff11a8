/*
 * A single-method supplier of an untyped value that may be null.
 */
package util

/**
 * Stand-in for Play services measurement's flag supplier interface, which the shrinker merged into
 * ValueConverter: [provideValue] gives the flag's value.
 */
interface ConfigValueProvider {
    fun provideValue(): Any?
}
