package app.mapper

import app.result.DownloadResult
import app.result.IcmpTestResult
import app.result.PublicIpResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ReportKeyMapsTest {

    @Test
    fun downloadIcmpAndPublicIpResultsGiveTheirReportKeys() {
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
        assertEquals(2, icmpKeys["THROUGHPUT_ICMP_TRACEROUTE_CONFIG_IP_MASK_COUNT"])
        assertFalse(icmpKeys.containsKey("THROUGHPUT_ICMP_TRACEROUTE_TEST_STATUS"))
        assertEquals(19, icmpKeys.size)

        val publicIp = PublicIpResult(1, 2, "task", "PUBLIC_IP", "https://e", 3, "203.0.113.7")
        assertEquals(mapOf("PUBLIC_IP" to "203.0.113.7"), PublicIpConverter.map(publicIp))
        assertEquals(emptyMap<String, Any?>(), PublicIpConverter.map(publicIp.copy(publicIp = null)))
    }
}
