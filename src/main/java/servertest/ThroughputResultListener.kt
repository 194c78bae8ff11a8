/*
 * A pair of callbacks that keeps interim server-response results apart from the final one.
 */
package servertest

/** Hears a server-response test's partial and final results. */
interface ThroughputResultListener {
    fun onPartialResult(result: ServerResponseTestResult)

    fun onResult(result: ServerResponseTestResult)
}
