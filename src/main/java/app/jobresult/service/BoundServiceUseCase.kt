/*
 * Base for use cases that bind to the SDK's task service, taking the intent action from the
 * subclass's jobType.
 */
package app.jobresult.service

import android.app.Application
import android.content.Context
import android.content.Intent
import app.jobs.JobType
import com.raltatia.sdk.data.task.TaskSdkService

abstract class BoundServiceUseCase<T> (context: Application) {

    var listener: ConnectionListener? = null
    /**
     * Target that subclass callbacks forward events to; while it is null, events are dropped.
     */
    var delegate: T? = null
    /**
     * The service connection sets this once bound; unbind clears it before calling unbindService,
     * so a second unbind in a row does nothing.
     */
    var bound = false
    val context: Context = context

    /** Binds to the SDK's service for [jobType]; the connection registers the callback made here. */
    open fun bind() {
        createCallback()
        context.bindService(Intent(context, TaskSdkService::class.java).setAction(jobType.name), connection, Context.BIND_AUTO_CREATE)
    }

    open fun unbind() {
        if (bound) {
            bound = false
            context.unbindService(connection)
        }
    }

    abstract val connection: JobResultServiceConnection
    abstract val jobType: JobType
    abstract fun createCallback()

    interface ConnectionListener {
        fun onConnected()
    }
}
