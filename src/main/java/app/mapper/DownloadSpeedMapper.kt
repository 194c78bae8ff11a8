/*
 * Flattens a DownloadResult into a map of speed-test fields. The four core measurements sit in the
 * literal, and the optional lists and the last time go through MapPutHelper.put. The CDN, host,
 * IP, thread count and unreliability are put directly. provideValue returns a numeric flag value
 * converted to Int.
 */
package app.mapper

import app.converter.JobResultToJsonMapper
import app.result.DownloadResult
import app.util.NumericFlags
import app.core.MapPutHelper
import flags.ConfigValueProvider
import flags.ConfigValueRegistry

object DownloadSpeedMapper : JobResultToJsonMapper<Any, Any>, ConfigValueProvider {

    override fun map(input: Any): Any {
        // The cast throws ClassCastException unless the input is a DownloadResult.
        input as DownloadResult
        return hashMapOf<String, Any?>(
            "SP_DL_TTS" to input.timeResponse,
            "SP_DL_SPEED" to input.speed,
            "SP_DL_SPEED_TRIMMED" to input.trimmedSpeed,
            "SP_DL_SIZE" to input.fileSize
        ).apply {
            // optional / nullable fields
            MapPutHelper.put(this, "SP_DL_TIME", input.lastTime)
            MapPutHelper.put(this, "SP_DL_FILESIZES", input.fileSizes)
            MapPutHelper.put(this, "SP_DL_TIMES", input.times)

            // These five use plain put on a HashMap that allows nulls, so each key is stored even
            // when its value is null.
            put("SP_CDN", input.cdnName)
            put("SP_DL_IP", input.ip)
            put("SP_DL_HOST", input.host)
            put("SP_DL_THREADS", input.threadCount)
            put("SP_DL_UNRELIABLE", input.unreliability)

            // optional / nullable fields again
            MapPutHelper.put(this, "SP_DL_EVENTS", input.events)
        }
    }

    override fun provideValue(): Any? {
        ConfigValueRegistry.flags
        // downloadSpeedValue is converted with toInt before it is returned.
        return NumericFlags.instance.values().downloadSpeedValue().toInt()
    }

}
