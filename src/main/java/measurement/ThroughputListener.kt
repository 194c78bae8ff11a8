/*
 * Receives progress snapshots and the final result in the same ThroughputResult type, or a failure
 * with no details.
 */
package measurement

/** Hears a throughput download's progress, its result, or that it could not run. */
interface ThroughputListener {
    fun onResult(result: ThroughputResult)

    fun onFailed()

    fun onProgress(result: ThroughputResult)
}
