/*
 * Binds to the service for job results and forwards each event it reports to the delegate
 * listener. bind first creates a fresh JobResultCallback, which the connection registers once the
 * service is up. unbind unregisters the callback, clears both references and then releases the
 * binding.
 */
package app.jobresult.service

import android.app.Application
import app.jobresult.ipc.JobResultTestCallback
import app.jobresult.ipc.JobResultTestInterface
import app.jobs.JobType
import app.util.ArgumentValidator.validate
import java.lang.ref.WeakReference

class JobResultUseCase(context: Application) : BoundServiceUseCase<JobResultListener>(context) {

    var service: JobResultTestInterface? = null
    var callback: JobResultCallback? = null
    override val connection = JobResultServiceConnection(this)
    override val jobType = JobType.JOB_RESULT

    override fun unbind() {
        // Unregistering happens while service and callback are still set; once they are nulled, a
        // later onServiceDisconnected finds no service to call.
        service?.unregisterCallback(callback)
        service = null
        callback = null
        super.unbind()
    }

    override fun createCallback() {
        callback = JobResultCallback(this)
    }

    class JobResultCallback(useCase: BoundServiceUseCase<JobResultListener>) : JobResultTestCallback.Stub() {

        /**
         * A weak reference keeps the callback, which the remote side holds, from keeping the use
         * case alive; once the use case is collected, events are dropped.
         */
        val useCaseRef = WeakReference(useCase)

        override fun onResult(taskId: String?, jobId: String?, result: String?) {
            // onType and onStart take non-null strings, but these nullable arguments pass through
            // validate before the !! unwraps.
            validate(taskId, "taskId", jobId, "jobId", result, "result")
            useCaseRef.get()?.delegate?.onResult(taskId!!, jobId!!, result!!)
        }

        override fun onType(type: String) {
            useCaseRef.get()?.delegate?.onType(type)
        }

        override fun onError(taskId: String?, jobId: String?, error: String?) {
            validate(taskId, "taskId", jobId, "jobId", error, "error")
            useCaseRef.get()?.delegate?.onError(taskId!!, jobId!!, error!!)
        }

        override fun onStart(type: String) {
            useCaseRef.get()?.delegate?.onStart(type)
        }

        override fun onPartialResult(taskId: String?, jobId: String?, result: String?) {
            validate(taskId, "taskId", jobId, "jobId", result, "result")
            useCaseRef.get()?.delegate?.onPartialResult(taskId!!, jobId!!, result!!)
        }

        override fun onFinalResult(taskId: String?, jobId: String?, result: String?) {
            validate(taskId, "taskId", jobId, "jobId", result, "result")
            useCaseRef.get()?.delegate?.onFinalResult(taskId!!, jobId!!, result!!)
        }
    }
}
