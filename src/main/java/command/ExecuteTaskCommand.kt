/*
 * Looks up one task by id through the service locator and decides locally whether it should run
 * now. TaskStateResolver then has the last word. If the run goes ahead, the task is placed in the
 * running-task stream while its jobs run in order. Removing the task from that stream stops the
 * loop before the next job. Each job's callbacks go to the job-result service under the task id's
 * text. After the loop, the run time is stored, the task is saved and its results are uploaded.
 */
package command

import app.checker.TriggerChecker
import app.config.TaskExecutionState
import app.config.TaskStateResolver
import app.job.BaseJob
import app.job.JobResult
import app.telephony.ServiceLocator

/**
 * Runs a scheduled task when its schedule and triggers say so: within its schedule's end time,
 * enabled, its triggers met and its priority group not masking it. Each job runs in turn until the
 * task is stopped; its results are stored and told to the job-result service's clients. Then the
 * stored results are uploaded.
 */
class ExecuteTaskCommand(private val serviceLocator: ServiceLocator, private val taskId: Long) : Command {

    override fun run() = with(serviceLocator) {
        // If no task has this id, the command ends quietly and nothing is run or saved.
        val task = taskRepository.getAllTasks().firstOrNull { it.id == taskId } ?: return
        val now = dateTimeRepository.getCurrentTimeMillis()
        val schedule = task.scheduleConfig
        val triggerChecker = TriggerChecker()
        // An endTime of zero or less means the schedule has no end. For example, endTime 1000 and
        // now 1500 give DO_NOTHING, as does a disabled task or a disabled schedule.
        val state = if (task.isEnabled && schedule.isEnabled && (schedule.endTime <= 0 || now <= schedule.endTime) &&
            triggerChecker.isTriggered(task, task.triggers)
        ) TaskExecutionState.EXECUTE_IMMEDIATELY else TaskExecutionState.DO_NOTHING
        val resolver = TaskStateResolver(configRepository, triggerChecker, triggerFactory, taskRepository, dateTimeRepository)
        // The resolver's answer decides, not the local state. Only a DO_NOTHING from the resolver
        // stops the run here.
        if (resolver.resolveState(task, state) == TaskExecutionState.DO_NOTHING) return

        val service = jobResultService
        val taskKey = task.id.toString()
        // The task is added before the loop so that the check inside the loop can find it. Its
        // removal from the stream elsewhere acts as the stop signal.
        runningTaskStream().add(task, "scheduled")
        try {
            for (job in task.jobs) {
                // The check runs before each job, so a job that is already running finishes; only
                // the jobs after it are skipped.
                if (runningTaskStream().current().none { it.first.id == task.id }) break
                // Each job gets a fresh listener bound to this task's key, so its progress,
                // results and errors are reported under this task.
                job.listener = object : BaseJob.Listener {
                    override fun onProgress(jobType: String, result: JobResult) =
                        service.onPartialResult(taskKey, jobType, json(result))

                    override fun onResult(jobType: String, result: JobResult) {
                        // The result is stored in the task's repository and its shared job data
                        // before the service's clients hear of it.
                        task.jobResultRepository.save(result)
                        task.sharedJobDataRepository.addJobResult(task.id, result)
                        service.onFinalResult(taskKey, jobType, json(result))
                    }

                    override fun onError(jobType: String, message: String) = service.onError(taskKey, jobType, message)
                }
                service.onStart(job.jobType)
                job.executeJob(task.id, task.name, getEndpoints().reportUrl, false)
            }
        } finally {
            runningTaskStream().remove(task)
        }
        // This is reached only when no job threw. A thrown job skips the time stamp, the save and
        // the upload.
        schedule.lastExecutionTime = now
        taskRepository.save(task)
        task.jobResultRepository.upload()
    }

    /**
     * A null from the mapper becomes an empty string, so clients always receive a string.
     */
    private fun json(result: JobResult) = serviceLocator.taskResultMapper.jobResultMapper.convertForward(result).orEmpty()
}
