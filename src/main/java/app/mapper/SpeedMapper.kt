/*
 * Checks that the input is a ThroughputSample and returns a one-entry map with SPEED set to 0L,
 * reading nothing from the sample itself. provideValue returns the value from the SpeedFlags
 * supplier.
 */
package app.mapper

import app.converter.JobResultToJsonMapper
import app.result.ThroughputSample
import app.util.SpeedFlags
import flags.ConfigValueProvider
import flags.ConfigValueRegistry

object SpeedMapper : JobResultToJsonMapper<Any, Any>, ConfigValueProvider {
    override fun map(
        input: Any
    ): Any {
        // The cast only checks the type, and it throws ClassCastException for anything else.
        input as ThroughputSample
        return hashMapOf<String, Any?>(
            "SPEED" to 0L
        )

    }

    override fun provideValue(): Any? {
        ConfigValueRegistry.flags
        return SpeedFlags.instance.supplier.get().value()
    }
}
