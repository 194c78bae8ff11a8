/*
 * Checks whether a library is present by loading the named class. Any failure, such as a missing
 * class, gives false.
 */
package dependency

import version.DependencyName

/** Whether a library that a task's job needs is in the app. */
class TaskDependencyGate {
    fun isDependencyAvailable(name: DependencyName): Boolean = runCatching { Class.forName(name.className) }.isSuccess
}
