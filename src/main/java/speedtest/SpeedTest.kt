/*
 * Turns speed samples into single figures: a percentile interpolated along a straight line, and a
 * trimmed mean of a measurement's samples parsed from JSON.
 */
package speedtest

import org.json.JSONArray

/** Statistics of speed-test samples, and one measurement against a test server. */
object SpeedTest {

    /** The p-th percentile (0..100) of a non-empty list, interpolated between the two nearest ranks. */
    @JvmStatic
    fun percentile(p: Int, samples: List<Float>): Float {
        val sorted = samples.sorted()
        // For p 90 over 11 samples, rank is 9.0, so the result is sorted[9]. For p 50 over 4
        // samples, rank 1.5 gives the midpoint of sorted[1] and sorted[2].
        val rank = p / 100.0f * (sorted.size - 1)
        val below = rank.toInt()
        // The clamp keeps p 100 in range: rank is then the last index and the weight is zero.
        val above = minOf(below + 1, sorted.size - 1)
        return sorted[below] + (sorted[above] - sorted[below]) * (rank - below)
    }

    class Server(val name: String, val url: String)

    /** A measurement's samples, read from their JSON array; a negative sample is a failed one. */
    class Measurement(serverName: String, serverUrl: String, val type: String, val details: String, resultsJson: String) {
        val server = Server(serverName, serverUrl)
        val results: List<Float> = JSONArray(resultsJson).let { array -> List(array.length()) { array.getDouble(it).toFloat() } }

        /**
         * The trimmed speed: the mean of the valid (non-negative) samples once the lowest and the
         * highest tenth of them are dropped, or -1 without a valid sample.
         */
        fun speed(): Float {
            val valid = results.filter { it >= 0.0f }.sorted()
            // Integer division: fewer than 10 valid samples drop nothing, and 25 valid samples
            // drop 2 from each end.
            val cut = valid.size / 10
            val kept = valid.subList(cut, valid.size - cut)
            return if (kept.isEmpty()) -1.0f else kept.average().toFloat()
        }
    }
}
