/*
 * Gathers one ready-made mapper per kind of job result, so code that writes or restores results
 * can take the matching converter from a single holder. Every mapper is built once, when the
 * holder is constructed, and is then reused. The constructor takes no arguments, and the mappers
 * that need a helper mapper get a fresh one created inline.
 */
package app.converter

import app.assistant.JobResultJsonConverter
import app.json.HttpHeadLatencyItemMapper
import app.mapper.ConnectionResultJsonMapper

class JobResultMappers(
) {
    val coreResultMapper = CoreResultMapper()

    val dailyResultMapper = DailyResultMapper()

    /**
     * The same converter class backs udpProgressResultMapper and assistantJobResultMapper; only
     * the integer passed in differs, 1 here and 0 below.
     */
    val udpProgressResultMapper = JobResultJsonConverter(1)

    val latencyResultMapper = LatencyResultMapper()

    val downloadResultMapper = DownloadResultConverter()

    val uploadResultMapper = UploadResultConverter()

    val videoResultMapper = VideoResultConverter()

    val publicIpResultMapper = PublicIpResultMapper()

    val reflectionResultMapper = ReflectionResultMapper()

    val tracerouteProgressResultMapper = TracerouteProgressResultMapper()

    val throughputDownloadJobResultMapper = ThroughputDownloadResultMapper()

    val throughputUploadJobResultMapper = ThroughputUploadJobResultMapper()

    val throughputServerResponseJobResultMapper = ThroughputServerResponseResultMapper()

    val schedulerInfoResultMapper = TriggerJobResultMapper()

    val flushConnectionInfoJobResultMapper = FlushConnectionInfoResultMapper(ConnectionResultJsonMapper())

    val icmpJobResultMapper = IcmpTestResultMapper()

    val wifiScanResultMapper = WifiScanResultMapper(ConnectionReportConverter())
    
    val assistantJobResultMapper = JobResultJsonConverter(0)
    
    val wifiInformationElementsJobResultMapper = WifiResultConverter()
    
    val httpHeadLatencyJobResultMapper = HttpHeadLatencyResultMapper(HttpHeadLatencyItemMapper())
}
