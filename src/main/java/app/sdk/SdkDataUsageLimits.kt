package app.sdk

import app.config.DEFAULT_APP_STATUS_MODE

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
        0L, 0L, DEFAULT_APP_STATUS_MODE
    )
}
