/*
 * Gives static access to the locator, and to the objects ActiveTaskChecker shares, for both Java
 * and Kotlin callers.
 */
package app.telephony

/** The SDK's shared instances: its one service locator, and the repository and mappers ActiveTaskChecker shares. */
class SdkSingletons {
    /**
     * serviceLocator reads ServiceLocatorHolder.instance on every access instead of keeping a
     * copy.
     */
    companion object {
        /** The SDK's one service locator, the same instance as ServiceLocatorHolder.instance. */
        @JvmStatic
        val serviceLocator: ServiceLocator
            get() = ServiceLocatorHolder.instance

        // Shared by ActiveTaskChecker, made on its first query.
        @JvmStatic
        var activeTasksRepository: app.triggers.ActiveTasksRepository? = null
        @JvmStatic
        var taskInfoMapper: app.tasks.mapping.TaskInfoMapper? = null
        @JvmStatic
        var jobResultTaskInfoMapper: app.tasks.mapping.JobResultTaskInfoMapper? = null
    }
}
