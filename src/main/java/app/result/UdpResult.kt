/*
 * Records a UDP test's packets sent, payload size, target send rate, echo factor, provider,
 * address and host, sent and received times and traffic as text, whether the network changed,
 * events, and the test's name.
 */
package app.result

import app.job.JobResult

/** A UDP server-response test result. */
data class UdpResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    private val timeOfResult: Long,
    val packetsSent: Int,
    val payloadSize: Int,
    val targetSendKbps: Int,
    val echoFactor: Float,
    val providerName: String?,
    val ip: String?,
    val host: String?,
    val sentTimes: String?,
    val receivedTimes: String?,
    val traffic: String?,
    val networkChanged: Boolean,
    val events: String?,
    val testName: String,
) : JobResult() {
    /**
     * Getters return the private constructor values.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = timeOfResult

    companion object {
        /**
         * Returns a copy with only the id changed.
         */
        @JvmStatic
        fun withResultId(result: UdpResult, resultId: Long) = result.copy(id = resultId)
    }
}
