/*
 * Holds a task's schedule as plain values, plus the transport its jobs use. The secondary
 * constructor builds a request's schedule, setting maxInterval and gap to 0 and isForeground to
 * false. TransportProtocol.fromString turns a stored name back into the enum.
 */
package app.schedule

/** When a task's jobs run, and how often. [lastExecutionTime] is when the task last ran. */
data class ScheduleConfig(
    val transportProtocol: TransportProtocol,
    val startTime: Long,
    val endTime: Long,
    val maxDuration: Long,
    val parallelism: Int,
    val interval: Long,
    val minInterval: Long,
    val maxInterval: Long,
    val gap: Long,
    val retryCount: Int,
    val isEnabled: Boolean,
    val isBackground: Boolean,
    val isForeground: Boolean,
) {
    /** A request's schedule: the fields it gives, the others zero or off. */
    constructor(
        transportProtocol: TransportProtocol, startTime: Long, endTime: Long, retryCount: Int,
        interval: Long, minInterval: Long, maxDuration: Long, parallelism: Int,
        isEnabled: Boolean, isBackground: Boolean,
    ) : this(transportProtocol, startTime, endTime, maxDuration, parallelism, interval, minInterval,
        0, 0, retryCount, isEnabled, isBackground, false)

    /**
     * This is declared in the body, so it is not part of equals, hashCode, toString or copy. Two
     * configs that differ only here compare equal, and copy() gives a config whose value starts
     * again at 0.
     */
    var lastExecutionTime: Long = 0
}

enum class TransportProtocol {
    UNKNOWN, TCP, UDP;

    companion object {
        /** The protocol of this name in any case, UNKNOWN for any other. */
        fun fromString(name: String): TransportProtocol =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: UNKNOWN
    }
}
