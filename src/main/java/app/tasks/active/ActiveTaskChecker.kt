/*
 * Answers whether a manually triggered task is running now, through an ActiveTasksRepository that
 * joins the locator's task data source and running, scheduled and job-result streams with two task
 * mappers.
 */
package app.tasks.active

import app.tasks.mapping.JobResultTaskInfoMapper
import app.tasks.mapping.TaskInfoMapper
import app.tasks.source.TaskSource
import app.tasks.state.TaskStateHolder
import app.telephony.SdkSingletons
import app.telephony.ServiceLocator
import app.triggers.ActiveTasksRepository

class ActiveTaskChecker {
    var taskSource: TaskSource? = null
    var taskStateHolder: TaskStateHolder = TaskStateHolder()
    companion object {
        @JvmStatic
        fun hasRunningManualTask(): Boolean {
            // The locator is read on every call but used only when the repository has to be built.
            val serviceLocator = SdkSingletons.serviceLocator

            // The repository is created on first use and cached in SdkSingletons; later
            // calls reuse it.
            val activeTasksRepository =
                SdkSingletons.activeTasksRepository ?: createActiveTasksRepository(serviceLocator).also {
                    SdkSingletons.activeTasksRepository = it
                }

            // Only a task whose category is exactly "currently_running_tasks" and whose trigger is
            // exactly "manual" matches; an empty query result gives false.
            return activeTasksRepository.queryActive().any { task ->
                task.category == "currently_running_tasks" &&
                        task.trigger == "manual"
            }

        }

        private fun createActiveTasksRepository(
            serviceLocator: ServiceLocator
        ): ActiveTasksRepository {
            val taskDataSource = serviceLocator.taskDataSource()
            // Mappers are shared through SdkSingletons; existing instances are reused
            // instead of replaced.
            val taskInfoMapper = SdkSingletons.taskInfoMapper ?: TaskInfoMapper().also {
                SdkSingletons.taskInfoMapper = it
            }
            val jobResultTaskInfoMapper = SdkSingletons.jobResultTaskInfoMapper
                ?: JobResultTaskInfoMapper().also {
                    SdkSingletons.jobResultTaskInfoMapper = it
                }
            // These streams are taken from the locator only once, when the repository is first
            // built, and the cached repository keeps them.
            val runningTaskStream = serviceLocator.runningTaskStream()
            val scheduledTaskStream = serviceLocator.scheduledTaskStream()
            val jobResultStream = serviceLocator.jobResultStream()
            return ActiveTasksRepository(
                taskDataSource, taskInfoMapper, jobResultTaskInfoMapper, runningTaskStream,
                scheduledTaskStream, jobResultStream
            )
        }
    }
}
