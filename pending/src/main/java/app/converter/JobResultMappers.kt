package app.converter

import app.assistant.JobResultJsonConverter
import app.json.HttpHeadLatencyItemMapper
import app.mapper.ConnectionResultJsonMapper

/**
 * Builds one instance of every mapper when constructed. Code that shares one JobResultMappers
 * shares these instances rather than getting new ones per call.
 */
class JobResultMappers(
) {
    val coreResultMapper = CoreResultMapper(CoreResultFieldMapper())

    val dailyResultMapper = DailyResultMapper()

    val udpProgressResultMapper = UdpProgressResultMapper()

    val latencyResultMapper = LatencyResultMapper(CallStateTriggerType())

    val downloadResultMapper = DownloadResultMapper()

    val uploadResultMapper = UploadResultMapper()

    val videoResultMapper = VideoResultMapper()

    val publicIpResultMapper = PublicIpResultMapper()

    val reflectionResultMapper = ReflectionResultMapper()

    val tracerouteProgressResultMapper = TracerouteProgressResultMapper()

    val throughputDownloadJobResultMapper = ThroughputDownloadResultMapper()

    val throughputUploadJobResultMapper = ThroughputUploadJobResultMapper()

    val throughputServerResponseJobResultMapper = LocationTriggerType()

    val schedulerInfoResultMapper = TriggerJobResultMapper()

    /**
     * Each mapper that takes a helper gets its own new helper instance, so no helper is shared
     * between mappers.
     */
    val flushConnectionInfoJobResultMapper = FlushConnectionInfoJobResultMapper(ConnectionResultJsonMapper())

    val icmpJobResultMapper = IcmpJobResultMapper()

    val wifiScanResultMapper = WifiScanResultMapper(ConnectionReportConverter())
    
    val assistantJobResultMapper = JobResultJsonConverter(0)
    
    val wifiInformationElementsJobResultMapper = WifiInformationElementsJobResultMapper()
    
    val httpHeadLatencyJobResultMapper = HttpHeadLatencyJobResultMapper(HttpHeadLatencyItemMapper())
}
