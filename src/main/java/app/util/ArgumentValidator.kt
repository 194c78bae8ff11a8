/*
 * Checks three named arguments in order with requireNotNull, so the IllegalArgumentException names
 * the first null one and the arguments after it go unchecked.
 */
package app.util

/** Checks that values which arrive through Binder as nullable are given. */
object ArgumentValidator {
    fun validate(a: Any?, aName: String, b: Any?, bName: String, c: Any?, cName: String) {
        requireNotNull(a) { "$aName is null" }
        requireNotNull(b) { "$bName is null" }
        requireNotNull(c) { "$cName is null" }
    }
}
