/*
 * Checks the converters that turn results into maps of report keys. The expected maps show which
 * field goes under which key, and that a key whose value is null is left out.
 */
package app.mapper

import app.result.DownloadResult
import app.result.IcmpTestResult
import app.result.PublicIpResult
import app.result.ReflectionResult
import app.result.UploadResult
import app.util.UploadStatsMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ReportKeyMapsTest {

    @Test
    fun downloadIcmpAndPublicIpResultsGiveTheirReportKeys() {
        // For example, the seventh argument, 40, lands under SP_DL_TTS as 40L and 1_000_000 under
        // SP_DL_SIZE; the null arguments and the last one, 9, have no key in the expected map.
        val download = DownloadResult(1, 2, "task", "DOWNLOAD_SPEED", "https://e", 3, 40, 500, 450, 1_000_000, null, "1,2", "3,4", "cdn", "1.2.3.4", "host", 4, 1, null, 9)
        @Suppress("UNCHECKED_CAST")
        val downloadKeys = DownloadSpeedMapper.map(download) as Map<String, Any?>
        assertEquals(
            mapOf("SP_DL_TTS" to 40L, "SP_DL_SPEED" to 500L, "SP_DL_SPEED_TRIMMED" to 450L, "SP_DL_SIZE" to 1_000_000L,
                "SP_DL_FILESIZES" to "1,2", "SP_DL_TIMES" to "3,4", "SP_CDN" to "cdn", "SP_DL_IP" to "1.2.3.4",
                "SP_DL_HOST" to "host", "SP_DL_THREADS" to 4, "SP_DL_UNRELIABLE" to 1),
            downloadKeys)

        val icmp = IcmpTestResult(1, 2, "task", 3, "https://e", "THROUGHPUT_ICMP", 4, 56, 100, "-c 4", 0, "srv", 9.5, 1.5, 4.25, 4, 1, 25.0, 224, null, null, null, "ev", 5, 6, 30, 1000, 2)
        @Suppress("UNCHECKED_CAST")
        val icmpKeys = ThroughputIcmpConverter.map(icmp) as Map<String, Any?>
        assertEquals(4, icmpKeys["THROUGHPUT_ICMP_CONFIG_PACKET_COUNT"])
        assertEquals(9.5, icmpKeys["THROUGHPUT_ICMP_MAX_LATENCY"])
        assertEquals(1.5, icmpKeys["THROUGHPUT_ICMP_MIN_LATENCY"])
        assertEquals(25.0, icmpKeys["THROUGHPUT_ICMP_PACKETS_LOST_PERCENTAGE"])
        // The ICMP sample's last argument, 2, lands under
        // THROUGHPUT_ICMP_TRACEROUTE_CONFIG_IP_MASK_COUNT.
        assertEquals(2, icmpKeys["THROUGHPUT_ICMP_TRACEROUTE_CONFIG_IP_MASK_COUNT"])
        // This key is absent, not present with a null value.
        assertFalse(icmpKeys.containsKey("THROUGHPUT_ICMP_TRACEROUTE_TEST_STATUS"))
        // Exactly 19 keys, so no extra keys slip in beyond those checked.
        assertEquals(19, icmpKeys.size)

        val publicIp = PublicIpResult(1, 2, "task", "PUBLIC_IP", "https://e", 3, "203.0.113.7")
        assertEquals(mapOf("PUBLIC_IP" to "203.0.113.7"), PublicIpConverter.map(publicIp))
        // With publicIp null the map is empty, rather than holding a PUBLIC_IP key with a null
        // value.
        assertEquals(emptyMap<String, Any?>(), PublicIpConverter.map(publicIp.copy(publicIp = null)))
    }

    @Test
    fun uploadResultAndReportMetadataGiveTheirReportKeys() {
        // The null arguments get no key; the eleventh argument, 7, goes under SP_UL_TIME as 7L,
        // and the last one, 9, appears under no key.
        val upload = UploadResult(1, 2, "task", "UPLOAD_SPEED", "https://e", 3, 40, 500, 450, 1_000_000, 7, null, "3,4", "1.2.3.4", "host", 4, "cdn", 1, null, 2, 510, 460, 9)
        assertEquals(
            mapOf("SP_UL_TTS" to 40L, "SP_UL_SPEED" to 500L, "SP_UL_SPEED_TRIMMED" to 450L, "SP_UL_SIZE" to 1_000_000L,
                "SP_UL_TIME" to 7L, "SP_UL_TIMES" to "3,4", "SP_UL_IP" to "1.2.3.4", "SP_UL_HOST" to "host", "SP_UL_THREADS" to 4,
                "SP_UL_CDN" to "cdn", "SP_UL_UNRELIABLE" to 1, "SP_UL_MONITOR_TYPE" to 2, "SP_UL_SPEED_BUFF" to 510L,
                "SP_UL_SPEED_TRIMMED_BUFF" to 460L),
            UploadStatsMapper.INSTANCE.map(upload))

        // The sixth argument, 3, comes back as TIME 3L and the twelfth, 9, as CLIENT_VRS_CODE 9L,
        // while the SDK string "35" stays a string.
        val reflection = ReflectionResult(1, 2, "task", "REFLECTION", "https://e", 3, "120", "210", 5, "15", "35", 9, "cohort", 6, 7, "hash", "text")
        assertEquals(
            mapOf("TIME" to 3L, "APP_VRS_CODE" to "120", "DC_VRS_CODE" to "210", "DB_VRS_CODE" to 5, "ANDROID_VRS" to "15",
                "ANDROID_SDK" to "35", "CLIENT_VRS_CODE" to 9L, "COHORT_ID" to "cohort", "REPORT_CONFIG_REVISION" to 6,
                "REPORT_CONFIG_ID" to 7, "CONFIG_HASH" to "hash", "REFLECTION" to "text"),
            ReportMetadataConverter.INSTANCE.map(reflection))
    }
}
