/*
 * Each foreground or background call schedules a SET_APP_VISIBILITY job with no DELAY or TASK_ID.
 * The job is due at once, and because its job id is the same each time, it replaces any visibility
 * job still pending.
 */
package com.raltatia.sdk.domain

import android.content.Context
import android.os.Bundle
import app.bundle.putEnumValue
import app.task.ExecutionType
import com.raltatia.sdk.data.task.JobSchedulerTaskExecutorService

/** Hands the app's visibility to the SDK's task service as a SET_APP_VISIBILITY bundle. */
class ApplicationLifecycleListener(private val context: Context) {

    fun onForeground() = setAppVisible(true)

    fun onBackground() = setAppVisible(false)

    private fun setAppVisible(visible: Boolean) {
        val params = Bundle().apply {
            putEnumValue("EXECUTION_TYPE", ExecutionType.SET_APP_VISIBILITY)
            putBoolean("APP_VISIBLE", visible)
        }
        JobSchedulerTaskExecutorService.Scheduler.schedule(context, params)
    }
}
