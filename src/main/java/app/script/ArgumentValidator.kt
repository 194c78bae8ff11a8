/*
 * Guards script function calls by argument count. Each check throws IllegalArgumentException,
 * naming the function and both counts, when the list is too short or too long.
 */
package app.script

/** Checks the argument count of a script function call. */
object ArgumentValidator {
    fun requireAtLeast(name: String, count: Int, args: List<*>) =
        require(args.size >= count) { "$name needs at least $count arguments, got ${args.size}" }

    fun requireAtMost(name: String, count: Int, args: List<*>) =
        require(args.size <= count) { "$name takes at most $count arguments, got ${args.size}" }
}
