package app.converter

import app.assistant.AssistantJobResult
import app.assistant.JobResultJsonConverter
import app.job.JobResult
import app.json.HttpHeadLatencyItemMapper
import app.recipe.AssistantResult
import app.result.DownloadResult
import app.result.HttpHeadLatencyResult
import app.result.IcmpTestResult
import app.result.ReflectionResult
import app.result.SchedulerInfoResult
import app.result.ThroughputDownloadResult
import app.result.UdpResult
import app.result.UploadResult
import app.result.VideoResult
import app.result.WifiInfo
import net.galdatix.HeadLatencyResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JobResultMappersTest {

    /** Each mapper with a result of its type, every field set to a value of its own. */
    private fun samples(): List<Pair<AbstractJsonMapper<*>, JobResult>> = listOf(
        DownloadResultConverter() to DownloadResult(1, 2, "task", "DOWNLOAD_SPEED", "https://e", 3, 4, 5, 6, 7, 8, "1,2", "3,4", "cdn", "1.2.3.4", "host", 2, 1, "ev", 9),
        UploadResultConverter() to UploadResult(1, 2, "task", "UPLOAD_SPEED", "https://e", 3, 4, 5, 6, 7, null, "1", "2", "ip", "host", 3, "cdn", 0, null, 1, 11, 12, 13),
        VideoResultConverter() to VideoResult.PositionUpdate(1, 2, "task", "VIDEO", "https://e", 3, 40, 50),
        VideoResultConverter() to VideoResult.FinalResult(1, 2, "task", "VIDEO", "https://e", 3, 4, 5, 6, 7, 8, 9, "ev", "tr", "pl", "wifi", "res", 10, true, "hd", false, "host", "ip", 11, 12, "video/mp4", 640, 480, "avc", 1, 2, 1.5, 0.25, 3.5, 720, 3, 4, "bu", 5, 13, "screen", "2.19", true, "2.19.1", false, "", true),
        WifiResultConverter() to WifiInfo(1, 2, 3, "task", "https://e", "WIFI_INFORMATION_ELEMENTS", "ie"),
        ReflectionResultMapper() to ReflectionResult(1, 2, "task", "REFLECTION", "https://e", 3, "app", "dc", 4, "15", "35", 5, "cohort", 6, 7, "hash", "text"),
        ThroughputDownloadResultMapper() to ThroughputDownloadResult(1, 2, "task", 3, "https://e", "THROUGHPUT_DOWNLOAD", 1.5, 2.5, "srv", null, 4, 5, 6, 7, 8, "edge", "hit", "t", "c", "e"),
        TriggerJobResultMapper() to SchedulerInfoResult(1, 2, 3, "task", "SCHEDULER_INFO", "https://e", "screen_on"),
        IcmpTestResultMapper() to IcmpTestResult(1, 2, "task", 3, "https://e", "THROUGHPUT_ICMP", 4, 5, 6, "-c 4", 0, "srv", 9.5, 1.5, 4.25, 4, 1, 25.0, 256, 0, "nodes", 30, "ev", 7, 8, 9, 10, 11),
        HttpHeadLatencyResultMapper(HttpHeadLatencyItemMapper()) to HttpHeadLatencyResult(1, 2, "task", "HTTP_HEAD_LATENCY", "https://e", 3, listOf(HeadLatencyResult("https://a", null, 1, 200, 12, null), HeadLatencyResult("https://b", "eu", 2, 0, 0, "timeout"))),
        JobResultJsonConverter(0) to AssistantJobResult(1, 2, "task", "CONNECTIVITY_ASSISTANT", "https://e", 3, listOf(AssistantResult(1, 2, "app://x"), AssistantResult(100, 3, null)), "entity"),
        JobResultJsonConverter(1) to UdpResult(1, 2, "task", "UDP", "https://e", 3, 4, 5, 6, 0.5f, "prov", "ip", "host", "s", "r", "t", true, "ev", "test"),
    )

    @Test
    fun everyResultTypeGoesToJsonAndBackUnchanged() {
        for ((mapper, result) in samples()) {
            @Suppress("UNCHECKED_CAST")
            mapper as AbstractJsonMapper<JobResult>
            // Through the text form, as results are stored.
            val back = mapper.fromJson(JSONObject(mapper.toJson(result).toString()))
            assertEquals(mapper.javaClass.simpleName, result, back)
        }
    }
}
