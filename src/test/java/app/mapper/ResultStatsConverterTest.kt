/*
 * Checks that ResultStatsConverter turns a speed-test measurement's sample list into throughput
 * statistics and back. Negative samples count as failures: they still count toward the total and
 * the median, but not toward min, the positive ratio or the trimmed speed.
 */
package app.mapper

import app.result.ThroughputResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import speedtest.SpeedTest

@RunWith(RobolectricTestRunner::class)
class ResultStatsConverterTest {

    @Test
    fun samplesGiveTheirStatisticsAndGoBack() {
        val measurement = SpeedTest.Measurement("srv", "https://srv", "download", "d", "[4, -1, 50, 0, 9, 1.25, 8, 2, 7, 3, 6, 5]")
        val result = ResultStatsConverter.INSTANCE.convertForward(measurement) as ThroughputResult
        // The median interpolates between 4 and 5; min skips the failed -1 sample; the trimmed
        // speed drops the lowest (0) and highest (50) of the eleven valid samples.
        assertEquals(4.5f, result.median, 0f)
        assertEquals(0, result.min)
        assertEquals(50, result.max)
        assertEquals(12, result.count)
        // Ten of the twelve samples are above zero, because both the failed -1 and the 0 are left
        // out, which gives 10/12.
        assertEquals(10 / 12f, result.effectiveRatio, 1e-6f)
        // 45.25 is the sum of the nine samples left after the trim: 4+9+1.25+8+2+7+3+6+5.
        assertEquals(45.25f / 9, result.speed, 1e-5f)
        // The formatted list keeps every sample in its given order, with three decimals each and
        // no spaces.
        assertEquals("[4.000,-1.000,50.000,0.000,9.000,1.250,8.000,2.000,7.000,3.000,6.000,5.000]", result.formatted)

        val back = ResultStatsConverter.INSTANCE.convertBackward(result) as SpeedTest.Measurement
        // The raw results string comes back exactly as given, not in the three-decimal form.
        assertEquals(measurement.results, back.results)
        assertEquals("srv", back.server.name)
    }

    @Test
    fun onlyFailedSamplesGiveMinimumMinusOne() {
        val measurement = SpeedTest.Measurement("srv", "https://srv", "download", "d", "[-1, -2.5]")
        // With no sample at or above zero, min is -1 rather than the smallest sample, -2.5.
        assertEquals(-1, (ResultStatsConverter.INSTANCE.convertForward(measurement) as ThroughputResult).min)
    }
}
