/*
 * Turns a bundle into a one-shot JobScheduler job. When the job starts, it rebuilds the command
 * from the job's extras and runs it. Scheduler.schedule copies the supported extras, derives the
 * job id from the execution type and task id, and uses the delay as both the minimum latency and
 * the deadline. onStartJob attaches the application to the service locator, picks an executor, and
 * reports the job finished once the command returns.
 */
package com.raltatia.sdk.data.task

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.PersistableBundle
import app.telephony.SdkSingletons

/** Runs the SDK's commands as jobs in the main process; Scheduler.schedule schedules one from its bundle. */
class JobSchedulerTaskExecutorService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        val serviceLocator = SdkSingletons.serviceLocator
        // The locator gets the application before any command is built from it.
        serviceLocator.attachApplication(application)
        // An unknown type returns false, which tells JobScheduler the work is already done, so no
        // jobFinished call is needed.
        val command = commandFor(serviceLocator, params.extras) ?: return false
        executorFor(serviceLocator, command).execute {
            command.run()
            // Runs on the executor thread after run returns; false means the job is not
            // rescheduled. If run throws, this call is never reached.
            jobFinished(params, false)
        }
        // True keeps the job running while the executor works; jobFinished ends it.
        return true
    }

    /**
     * False means a job stopped by the system is not rescheduled.
     */
    override fun onStopJob(params: JobParameters): Boolean = false

    object Scheduler {
        /**
         * Schedules a job that runs the bundle's command after its "DELAY" (none: at once). Its
         * string, boolean and long values become the job's extras; a pending job of the same
         * execution type (and "TASK_ID") is replaced.
         */
        @JvmStatic
        fun schedule(context: Context, bundle: Bundle): Int {
            val extras = PersistableBundle()
            for (key in bundle.keySet()) {
                // Values of any other type, such as ints, are dropped.
                when (val value = bundle.get(key)) {
                    is String -> extras.putString(key, value)
                    is Boolean -> extras.putBoolean(key, value)
                    is Long -> extras.putLong(key, value)
                }
            }
            val component = ComponentName(context, JobSchedulerTaskExecutorService::class.java)
            // getLong gives 0 when DELAY is absent or not a long, so the job is due at once.
            val delay = bundle.getLong("DELAY")
            val job = JobInfo.Builder(jobId(bundle), component)
                .setExtras(extras)
                .setMinimumLatency(delay)
                .setOverrideDeadline(delay)
                .build()
            // Returns JobScheduler's RESULT_SUCCESS or RESULT_FAILURE.
            return jobScheduler(context).schedule(job)
        }

        /** Cancels the pending job that [schedule] scheduled for this bundle. */
        @JvmStatic
        fun cancel(context: Context, bundle: Bundle) = jobScheduler(context).cancel(jobId(bundle))

        /**
         * The id is the hashCode of the type name followed by the task id: EXECUTE_TASK with
         * TASK_ID 7L hashes "EXECUTE_TASK7". With no TASK_ID the suffix is empty, and a missing
         * EXECUTION_TYPE becomes the text "null".
         */
        private fun jobId(bundle: Bundle) =
            (bundle.getString("EXECUTION_TYPE") + bundle.get("TASK_ID").let { it ?: "" }).hashCode()

        private fun jobScheduler(context: Context) =
            context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
    }
}
