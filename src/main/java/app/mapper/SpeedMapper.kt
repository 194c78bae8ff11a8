package app.mapper

import app.converter.JobResultToJsonMapper
import app.result.ThroughputSample
import app.util.ja_2
import g5.f1
import g5.h1_2

object SpeedMapper : JobResultToJsonMapper<Any, Any>, f1 {
    override fun map(
        input: Any
    ): Any {
        // The cast rejects other types with ClassCastException. The result holds SPEED as 0L for
        // every sample.
        input as ThroughputSample
        return hashMapOf<String, Any?>(
            "SPEED" to 0L
        )

    }

    override fun zza(): Any? {
        h1_2.a
        return ja_2.k.c.zza().zza()
    }
}
