/*
 * Declares two callback shapes. JobResultListener mirrors JobResultTestCallback's six methods, but
 * with non-null strings. SdkTaskCallback reports task and job lifecycle by ids, and its details
 * and failure reason may be null.
 */
package app.jobresult.service

/** What a JobResultUseCase's client hears of the SDK's jobs. */
interface JobResultListener {
    fun onResult(taskId: String, jobId: String, result: String)
    fun onType(type: String)
    fun onError(taskId: String, jobId: String, error: String)
    fun onStart(type: String)
    fun onPartialResult(taskId: String, jobId: String, result: String)
    fun onFinalResult(taskId: String, jobId: String, result: String)
}

/** A bound service's task callbacks, as TaskCallbackForwarder relays them. */
interface SdkTaskCallback {
    fun onJobStarted(taskId: String, jobId: String, details: String?)
    fun onJobFinished(taskId: String, jobId: String, details: String?)
    fun onTaskError(taskId: String, jobId: String, error: String)
    fun onStart(taskId: String)
    fun onTaskCancelled(taskId: String)
    fun onTaskFailed(taskId: String, jobId: String, reason: String?)
}
