/*
 * A unit of work with no input or result, run by calling execute.
 */
package actions

/** A piece of work to run. */
fun interface Action {
    fun execute()
}
