package com.raltatia.sdk.data.task

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.PersistableBundle
import app.telephony.LatencyResultMapper

/** Runs the SDK's commands as jobs in the main process; a_2.a schedules one from its bundle. */
class JobSchedulerTaskExecutorService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        val serviceLocator = LatencyResultMapper.serviceLocator
        serviceLocator.attachApplication(application)
        val command = commandFor(serviceLocator, params.extras) ?: return false
        serviceLocator.getExecutor().execute {
            command.run()
            jobFinished(params, false)
        }
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean = false

    object a_2 {
        /**
         * Schedules a job that runs the bundle's command at once. Its string and boolean values
         * become the job's extras; a pending job of the same execution type is replaced.
         */
        @JvmStatic
        fun a(context: Context, bundle: Bundle): Int {
            val extras = PersistableBundle()
            for (key in bundle.keySet()) {
                when (val value = bundle.get(key)) {
                    is String -> extras.putString(key, value)
                    is Boolean -> extras.putBoolean(key, value)
                }
            }
            val component = ComponentName(context, JobSchedulerTaskExecutorService::class.java)
            val job = JobInfo.Builder(bundle.getString("EXECUTION_TYPE").hashCode(), component)
                .setExtras(extras)
                .setOverrideDeadline(0)
                .build()
            return (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(job)
        }
    }
}
