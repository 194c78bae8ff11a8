/*
 * Relays SDK task callbacks and service connection events to one optional TaskEventListener,
 * dropping each event while none is set. The details argument of job start and finish is not
 * passed on, so the listener gets only task and job ids.
 */
package app.tasks.listener

import app.jobresult.service.BoundServiceUseCase
import app.jobresult.service.SdkTaskCallback

class TaskCallbackForwarder(val sdkServiceDataSource: BoundServiceUseCase<SdkTaskCallback>) : SdkTaskCallback, BoundServiceUseCase.ConnectionListener {
    /**
     * Can be swapped or cleared at any time; each event goes to whichever listener is set when it
     * arrives.
     */
    var listener: TaskEventListener? = null
    override fun onConnected() {
        listener?.onConnected()
    }

    override fun onJobStarted(taskId: String, jobId: String, details: String?) {
        listener?.onJobStarted(taskId, jobId)
    }

    override fun onJobFinished(taskId: String, jobId: String, details: String?) {
        listener?.onJobFinished(taskId, jobId)
    }

    override fun onTaskError(taskId: String, jobId: String, error: String) {
        listener?.onTaskError(taskId, jobId, error)
    }

    override fun onStart(taskId: String) {
        listener?.onStart(taskId)
    }

    override fun onTaskCancelled(taskId: String) {
        listener?.onTaskCancelled(taskId)
    }

    override fun onTaskFailed(taskId: String, jobId: String, reason: String?) {
        // A null reason is passed on unchanged.
        listener?.onTaskFailed(taskId, jobId, reason)
    }

    interface TaskEventListener {
        fun onJobStarted(taskId: String, jobId: String)
        fun onJobFinished(taskId: String, jobId: String)
        fun onTaskError(taskId: String, jobId: String, error: String)
        fun onStart(taskId: String)
        fun onTaskCancelled(taskId: String)
        fun onTaskFailed(taskId: String, jobId: String, reason: String?)
        fun onConnected()
    }


}
