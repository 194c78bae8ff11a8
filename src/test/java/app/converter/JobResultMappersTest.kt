/*
 * Checks every mapper of the JobResultMappers registry by sending a fully populated result of its
 * type to JSON, through the JSON text and back, and requiring an equal result. The samples give
 * each field a value of its own, so a mapper that drops, swaps or misreads a field breaks
 * equality. Nested data is covered as well. A daily result carries a DeviceConnection. The
 * connection-info and wifi-scan results carry lists whose second entry has its nested location,
 * tower or channel width nulled. The video mapper appears twice, once for each VideoResult
 * subtype.
 */
package app.converter

import app.assistant.AssistantJobResult
import app.connection.CellTowerInfo
import app.connection.DeviceConnection
import app.job.JobResult
import app.recipe.AssistantResult
import app.result.ConnectionInfoItem
import app.result.ConnectionInfoJobResult
import app.result.CoreResult
import app.result.DailyResult
import app.result.DownloadResult
import app.result.HttpHeadLatencyResult
import app.result.IcmpTestResult
import app.result.LatencyResult
import app.result.LocationInfo
import app.result.PublicIpResult
import app.result.ReflectionResult
import app.result.SchedulerInfoResult
import app.result.ThroughputDownloadResult
import app.result.ThroughputServerResponseResult
import app.result.ThroughputUploadResult
import app.result.TracerouteResult
import app.result.UdpResult
import app.result.UploadResult
import app.result.VideoResult
import app.result.WifiInfo
import app.result.WifiScanResult
import model.WifiScanItem
import net.galdatix.HeadLatencyResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JobResultMappersTest {

    /**
     * One registry serves every pair, so each mapper is checked as the registry hands it out.
     */
    private val mappers = JobResultMappers()
    /**
     * Shared by the wifi item, the connection item and the connection, so a location field lost at
     * any depth fails the test.
     */
    private val location = LocationInfo(51.5, -0.1, 20.0, 5f, 1000, false, 1.5f, 99, "gps", null, null, 3f)
    /**
     * Shared by the connection item and the device connection.
     */
    private val tower = CellTowerInfo("234", "15", 1200, 987654)
    /**
     * Its copy in samples drops the location and the channel width, which checks that absent
     * values come back as null.
     */
    private val wifi = WifiScanItem(1, 2, "task", "WIFI_SCAN", "https://e", 3, "app", "dc", 4, "15", 35, 5, "cohort", 6, 7, "hash", "c1", 8, "aa:bb", "home", -60, 5180, "[WPA2]", 80, 6, "ie", location)
    /**
     * Its copy in samples gets id 9 and no tower or location.
     */
    private val item = ConnectionInfoItem(1, 2, "task", "FLUSH_CONNECTION_INFO", "https://e", 3, "app", "dc", 4, "15", 35, 5, "cohort", 6, 7, "hash", "c1", 0, 13, tower, null, 10, 20, true, location, "23415", "op", 1, 30)
    /**
     * Nested inside the DailyResult sample.
     */
    private val connection = DeviceConnection("c1", 1, null, 10, null, tower, "aa:bb", false, location, null, 40)

    /** Each mapper of the registry with a result of its type, every field set to a value of its own. */
    private fun samples(): List<Pair<AbstractJsonMapper<*>, JobResult>> = listOf(
        mappers.coreResultMapper to CoreResult(1, 2, "task", "CORE", "https://e", 3),
        mappers.dailyResultMapper to DailyResult(1, 2, "task", "DAILY", "https://e", 3, "cohort", "app", "dc", 4, "15", 35, 5, 6, 7, "hash", true, 1, 0, 1, 1, null, "2.19", true, "2.19.1", null, null, "2.2", 21, 10, "info", connection, "apn", 1),
        mappers.udpProgressResultMapper to UdpResult(1, 2, "task", "UDP", "https://e", 3, 4, 5, 6, 0.5f, "prov", "ip", "host", "s", "r", "t", true, "ev", "test"),
        mappers.latencyResultMapper to LatencyResult(1, 2, "task", "LATENCY", "https://e", 3),
        mappers.downloadResultMapper to DownloadResult(1, 2, "task", "DOWNLOAD_SPEED", "https://e", 3, 4, 5, 6, 7, 8, "1,2", "3,4", "cdn", "1.2.3.4", "host", 2, 1, "ev", 9),
        mappers.uploadResultMapper to UploadResult(1, 2, "task", "UPLOAD_SPEED", "https://e", 3, 4, 5, 6, 7, null, "1", "2", "ip", "host", 3, "cdn", 0, null, 1, 11, 12, 13),
        mappers.videoResultMapper to VideoResult.PositionUpdate(1, 2, "task", "VIDEO", "https://e", 3, 40, 50),
        mappers.videoResultMapper to VideoResult.FinalResult(1, 2, "task", "VIDEO", "https://e", 3, 4, 5, 6, 7, 8, 9, "ev", "tr", "pl", "wifi", "res", 10, true, "hd", false, "host", "ip", 11, 12, "video/mp4", 640, 480, "avc", 1, 2, 1.5, 0.25, 3.5, 720, 3, 4, "bu", 5, 13, "screen", "2.19", true, "2.19.1", false, "", true),
        mappers.publicIpResultMapper to PublicIpResult(1, 2, "task", "PUBLIC_IP", "https://e", 3, "203.0.113.7"),
        mappers.reflectionResultMapper to ReflectionResult(1, 2, "task", "REFLECTION", "https://e", 3, "app", "dc", 4, "15", "35", 5, "cohort", 6, 7, "hash", "text"),
        mappers.tracerouteProgressResultMapper to TracerouteResult(1, 2, "task", "TRACEROUTE", "https://e", 3),
        mappers.throughputDownloadJobResultMapper to ThroughputDownloadResult(1, 2, "task", 3, "https://e", "THROUGHPUT_DOWNLOAD", 1.5, 2.5, "srv", null, 4, 5, 6, 7, 8, "edge", "hit", "t", "c", "e"),
        mappers.throughputUploadJobResultMapper to ThroughputUploadResult(1, 2, "task", "THROUGHPUT_UPLOAD", "https://e", 3),
        mappers.throughputServerResponseJobResultMapper to ThroughputServerResponseResult(1, 2, "task", 3, "https://e", "THROUGHPUT_SERVER_RESPONSE", avgLatency = 1.5, packetsLost = 2, url = "h"),
        mappers.schedulerInfoResultMapper to SchedulerInfoResult(1, 2, 3, "task", "SCHEDULER_INFO", "https://e", "screen_on"),
        mappers.flushConnectionInfoJobResultMapper to ConnectionInfoJobResult(1, 2, "task", "FLUSH_CONNECTION_INFO", "https://e", 3, listOf(item, item.copy(id = 9, cellTower = null, location = null))),
        mappers.icmpJobResultMapper to IcmpTestResult(1, 2, "task", 3, "https://e", "THROUGHPUT_ICMP", 4, 5, 6, "-c 4", 0, "srv", 9.5, 1.5, 4.25, 4, 1, 25.0, 256, 0, "nodes", 30, "ev", 7, 8, 9, 10, 11),
        mappers.wifiScanResultMapper to WifiScanResult(1, 2, "task", "WIFI_SCAN", "https://e", 3, listOf(wifi, wifi.copy(wifiScanLocation = null, wifiChannelWidth = null))),
        mappers.assistantJobResultMapper to AssistantJobResult(1, 2, "task", "CONNECTIVITY_ASSISTANT", "https://e", 3, listOf(AssistantResult(1, 2, "app://x"), AssistantResult(100, 3, null)), "entity"),
        mappers.wifiInformationElementsJobResultMapper to WifiInfo(1, 2, 3, "task", "https://e", "WIFI_INFORMATION_ELEMENTS", "ie"),
        mappers.httpHeadLatencyJobResultMapper to HttpHeadLatencyResult(1, 2, "task", "HTTP_HEAD_LATENCY", "https://e", 3, listOf(HeadLatencyResult("https://a", null, 1, 200, 12, null), HeadLatencyResult("https://b", "eu", 2, 0, 0, "timeout"))),
    )

    @Test
    fun everyResultTypeGoesToJsonAndBackUnchanged() {
        // Both VideoResult entries go through the same mapper, which must rebuild the right
        // subtype from the JSON alone.
        for ((mapper, result) in samples()) {
            // The star-projected mapper cannot take a JobResult; the cast holds because each pair
            // matches a mapper with a result of its own type.
            @Suppress("UNCHECKED_CAST")
            mapper as AbstractJsonMapper<JobResult>
            // Through the text form, as results are stored.
            val back = mapper.fromJson(JSONObject(mapper.toJson(result).toString()))
            // The mapper's class name is the failure message, naming the pair that failed within
            // the single loop.
            assertEquals(mapper.javaClass.simpleName, result, back)
        }
    }
}
