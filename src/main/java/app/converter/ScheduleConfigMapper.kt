/*
 * Builds the scheduler's ScheduleConfig from the request-side ScheduleConfigInput.
 */
package app.converter

import app.request.ScheduleConfigInput
import app.schedule.ScheduleConfig
import app.schedule.TransportProtocol

/**
 * Mapper for converting ScheduleConfigInput to ScheduleConfig.
 */
class ScheduleConfigMapper : JobResultToJsonMapper<ScheduleConfigInput, ScheduleConfig> {
    /**
     * Start, end, repeat count, timeout and both flags pass straight through. The protocol string
     * is resolved by TransportProtocol.fromString, and the three fields the input lacks are set to
     * zero, two as Long and one as Int.
     */
    override fun map(item: ScheduleConfigInput): ScheduleConfig {
        return ScheduleConfig(
            TransportProtocol.fromString(item.protocol),
            item.startTime,
            item.endTime,
            item.repeatCount,
            0L,
            0L,
            item.timeoutMillis,
            0,
            item.enabled,
            item.repeating
        )
    }
}
