package app.jobresult.service

import android.app.Application
import android.content.Context
import app.jobs.JobType

abstract class BoundServiceUseCase<T> (context: Application) {

    var listener: ConnectionListener? = null
    var delegate: T? = null
    var bound = false
    val context: Context = context

    open fun unbind() {
        // The guard makes repeated unbind calls harmless, and bound is cleared before the platform
        // call.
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
