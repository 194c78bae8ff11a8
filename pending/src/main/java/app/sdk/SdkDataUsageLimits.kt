package app.sdk

/**
 * Value Object that encapsulates the Usage Limit parameters of the SDK.
 */
data class SdkDataUsageLimits(
    val kilobytes: Long,
    val days: Long,
    val appStatusMode: AssistantMode
) {

    /**
     * No-arg form: zero kilobytes, zero days and the default mode.
     */
    constructor() : this(
        0L, 0L, HttpHeadLatencyJobResultMapper.defaultMode
    )
}
