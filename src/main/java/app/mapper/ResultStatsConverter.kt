/*
 * Converts a SpeedTest.Measurement into a ThroughputResult of summary figures taken from its
 * samples, and rebuilds a Measurement from a few of those stored fields. convertForward walks the
 * same results list once per figure, and -1 marks a figure that a null or empty list cannot give.
 * The class also asks a LocationClient's service to flush locations, returns the result-stats
 * value from the ResultStatsFlags supplier, and holds attribute-id arrays in its companion.
 */
package app.mapper

import analytics.BundleEventListener
import android.os.Bundle
import android.util.Log
import com.google.android.gms.common.api.Api
import common.CollectionConstants
import common.ConfigValueProvider
import app.converter.Converter
import encoding.CharsetHolder
import flags.ResultStatsFlags
import androidx.core.R
import location.internal.LocationClient
import location.internal.GoogleLocationManagerService
import location.internal.StatusResultCallback
import org.json.JSONArray
import com.google.android.gms.common.api.internal.RemoteCall
import app.result.ThroughputResult
import speedtest.SpeedTest
import com.google.android.gms.tasks.TaskCompletionSource
import java.text.DecimalFormat
import java.text.Format
import java.util.Collections

class ResultStatsConverter : Converter<Any?, Any?>, ConfigValueProvider, BundleEventListener,
    RemoteCall<Api.Client, Any?> {

    override fun convertForward(input: Any?): Any? {
        input as SpeedTest.Measurement
        val server = input.server
        val serverName = server.name
        val serverUrl = server.url
        val type = input.type
        val speed = input.speed()
        val medianSamples = input.results
        var effectiveRatio = -1.0f
        // The median is cut, not rounded, to three decimals: 12.34567 becomes 12345.67, then
        // 12345, then 12.345; null or empty results give -1.0.
        val median = ((if (medianSamples != null && medianSamples.size != 0) SpeedTest.percentile(50, medianSamples) else -1.0f) * 1000.0f).toInt() / 1000.0f

        val minSamples = input.results
        var min: Float
        // Only samples that are zero or above count toward the minimum. If every sample is
        // negative, the minimum is -1, as with no samples.
        if (minSamples != null && minSamples.size != 0) {
            min = Float.MAX_VALUE
            for (sample in minSamples) {
                val value: Float = sample
                if (value >= 0.0f && value < min) {
                    min = value
                }
            }
            if (min == Float.MAX_VALUE) min = -1.0f
        } else {
            min = -1.0f
        }
        // Math.round on a Float gives an Int, so samples [-1.0, 3.6, 2.4] give a minimum of 2.4,
        // rounded to 2.
        val roundedMin = Math.round(min)

        val maxSamples = input.results
        // Unlike the minimum, the maximum includes negative samples; [3.6, 2.4] gives 3.6, rounded
        // to 4, and null or empty results give -1.
        val roundedMax = Math.round(if (maxSamples != null && maxSamples.size != 0) Collections.max(maxSamples) else -1.0f)
        val count = input.results.size

        val array = JSONArray()
        // The raw samples also go out unformatted as a JSON array string, stored as resultsJson.
        for (number in input.results) {
            array.put(number.toFloat())
        }
        val resultsJson = array.toString()

        val details = input.details
        val ratioSamples = input.results
        if (ratioSamples != null && !ratioSamples.isEmpty()) {
            var positive = 0.0f
            for (sample in ratioSamples) {
                if (sample > 0.0f) {
                    positive += 1.0f
                }
            }
            // This is the share of samples above zero: [0, 2, 5, -1] gives 2 / 4 = 0.5; null or
            // empty results leave it at -1.
            effectiveRatio = positive / ratioSamples.size
        }

        val formatSamples = input.results
        // DecimalFormat takes the default locale, so its decimal mark may be a comma; the replace
        // below turns it into a dot, e.g. 1,500 becomes 1.500. The pattern has no grouping, so no
        // thousands separators appear.
        val format: Format = DecimalFormat("0.000")
        CharsetHolder.DEFAULT
        val builder = StringBuilder()
        val size = formatSamples.size
        for (i in 0 until size) {
            val value: Float? = formatSamples[i]
            var text = value.toString()
            try {
                // A null sample makes format throw IllegalArgumentException, so its text stays
                // "null".
                text = format.format(value)
            } catch (e: IllegalArgumentException) {
                // keeps the unformatted text
            }
            builder.append(text.replace(",", "."))
            if (i < size - 1) {
                builder.append(", ")
            }
        }
        // Removing spaces drops the blank after each separator, so samples 1.5 and 2 give
        // [1.500,2.000]; an empty list gives [].
        val formatted = "[" + builder.toString().replace(" ", "") + "]"

        return ThroughputResult(
            serverName,
            serverUrl,
            type,
            speed,
            median,
            roundedMin,
            roundedMax,
            count,
            formatted,
            details,
            effectiveRatio,
            resultsJson
        )
    }

    override fun convertBackward(input: Any?): Any? {
        input as ThroughputResult
        // Only five fields travel back; speed, median, min, max, count, ratio and the formatted
        // text are not passed to the Measurement.
        return SpeedTest.Measurement(input.serverName, input.serverUrl, input.type, input.details, input.resultsJson)
    }

    override fun accept(client: Api.Client, completion: Any) {
        val locationClient = client as LocationClient
        // Both casts fail for other client or service types; the task completion is handed to the
        // StatusResultCallback sent with the flush request.
        val taskCompletion = completion as TaskCompletionSource<*>
        (locationClient.getService() as GoogleLocationManagerService).flushLocations(StatusResultCallback(null, taskCompletion))
    }

    override fun get(): Any? {
        // Reads the shared list; the value itself is not used
        CollectionConstants.VALUES
        // The supplier's value is fetched fresh on each call.
        return ResultStatsFlags.INSTANCE.supplier.get().resultStatsValue()
    }

    override fun onEvent(bundle: Bundle?) {
        // The result is discarded and the bundle is not read.
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
    }

    companion object {
        @JvmField
        val INSTANCE = ResultStatsConverter()

        @JvmField
        val COLOR_STATE_LIST_ITEM = intArrayOf(
            android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha,
            meteor.test.and.grade.internet.connection.speed.R.attr.lStar
        )

        @JvmField
        val FONT_FAMILY = intArrayOf(
            R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
            R.attr.fontProviderQuery,
            meteor.test.and.grade.internet.connection.speed.R.attr.fontProviderSystemFontFamily
        )

        @JvmField
        val FONT_FAMILY_FONT = intArrayOf(
            android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
            android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle,
            R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex
        )

        @JvmField
        val GRADIENT_COLOR = intArrayOf(
            android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
            android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
            android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
            android.R.attr.endY
        )

        @JvmField
        val GRADIENT_COLOR_ITEM = intArrayOf(android.R.attr.color, android.R.attr.offset)

        @JvmField
        val ALTERNATE = ResultStatsConverter()
    }
}
