/*
 * Keeps the registered client callbacks and forwards each job event to all of them. Clients
 * register and unregister through the binder interface. The service calls the on… methods, and
 * each one runs a single broadcast over the callbacks registered at that moment.
 */
package app.jobresult.service

import android.os.RemoteCallbackList
import app.jobresult.ipc.JobResultTestCallback
import app.jobresult.ipc.JobResultTestInterface

/**
 * The SDK's job-result service as TaskSdkService gives it to a binding client: each registered
 * callback hears of every job's start, partial and final results and errors.
 */
class JobResultBroadcaster : JobResultTestInterface.Stub() {
    /**
     * RemoteCallbackList keys callbacks by their binder and drops a callback whose process dies.
     */
    private val callbacks = RemoteCallbackList<JobResultTestCallback>()

    override fun registerCallback(callback: JobResultTestCallback?) {
        // A null callback is ignored rather than registered.
        callback?.let { callbacks.register(it) }
    }

    override fun unregisterCallback(callback: JobResultTestCallback?) {
        callback?.let { callbacks.unregister(it) }
    }

    fun onStart(type: String) = broadcast { it.onStart(type) }

    fun onPartialResult(taskId: String, jobId: String, result: String) = broadcast { it.onPartialResult(taskId, jobId, result) }

    fun onFinalResult(taskId: String, jobId: String, result: String) = broadcast { it.onFinalResult(taskId, jobId, result) }

    fun onError(taskId: String, jobId: String, error: String) = broadcast { it.onError(taskId, jobId, error) }

    /**
     * Synchronized because RemoteCallbackList allows only one broadcast at a time; calling
     * beginBroadcast while another broadcast is open throws IllegalStateException.
     */
    @Synchronized
    private fun broadcast(call: (JobResultTestCallback) -> Unit) {
        val count = callbacks.beginBroadcast()
        try {
            for (i in 0 until count) {
                try {
                    call(callbacks.getBroadcastItem(i))
                } catch (e: android.os.RemoteException) {
                    // RemoteCallbackList drops a client whose process died.
                }
            }
        } finally {
            // Running finishBroadcast in finally closes the broadcast even when a callback throws
            // something other than RemoteException, so the next broadcast can begin.
            callbacks.finishBroadcast()
        }
    }
}
