/*
 * A contract with a single method: callers build a command with everything it needs and then call
 * run with no arguments.
 */
package command

/** One piece of the SDK's work, run by the task services from an EXECUTION_TYPE bundle. */
interface Command {
    fun run()
}
