/*
 * A two-way converter between two types, one method for each direction.
 */
package app.converter

/** Converts values both ways: [convertForward] from A to B, [convertBackward] from B to A. */
interface Converter<A, B> {
    fun convertForward(input: A): B

    fun convertBackward(input: B): A
}
