/*
 * Handles each start by rebuilding the command from the intent's extras and running it on the
 * executor that executorFor picks, then stops itself for that start id.
 */
package com.raltatia.sdk.data.task

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import app.jobs.JobType
import app.telephony.SdkSingletons

/**
 * Runs the SDK's commands for processes other than the main one (Starter.intentFor gives its Intent), and
 * gives binding clients the job-result service.
 */
class TaskSdkService : Service() {

    /** A client binding for job results gets the SDK's job-result service. */
    override fun onBind(intent: Intent?): IBinder? =
        if (intent?.action == JobType.JOB_RESULT.name) SdkSingletons.serviceLocator.getJobResultService() else null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val serviceLocator = SdkSingletons.serviceLocator
        serviceLocator.attachApplication(application)
        // A null intent, or one without extras, leaves command null; the executor block still runs
        // and stops the service.
        val command = intent?.extras?.let { commandFor(serviceLocator, it) }
        executorFor(serviceLocator, command).execute {
            command?.run()
            // stopSelf(startId) stops the service only if no later start has arrived, so
            // overlapping starts keep it alive until the last one finishes.
            stopSelf(startId)
        }
        // If the process is killed, the system does not recreate the service to redeliver the
        // intent.
        return START_NOT_STICKY
    }

    object Starter {
        @JvmStatic
        fun intentFor(context: Context, bundle: Bundle): Intent =
            Intent(context, TaskSdkService::class.java).putExtras(bundle)
    }
}
