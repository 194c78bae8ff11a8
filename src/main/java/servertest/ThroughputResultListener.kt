package servertest

/** Hears a server-response test's partial and final results. */
interface ThroughputResultListener {
    fun onPartialResult(result: ThroughputResult2)

    fun onResult(result: ThroughputResult2)
}
