package app.model

import app.network.DownloadTestConfig
import config.ThroughputTestConfig
import net.galdatix.HeadLatencyEndpoint
import serverresponse.ServerResponseTestConfig

/** The measurement jobs' settings; the servers they name are settings too. */
data class TestConfig(
    val downloadTestConfig: DownloadTestConfig = DownloadTestConfig(),
    val throughputTestConfig: ThroughputTestConfig = ThroughputTestConfig(),
    val serverResponseTestConfig: ServerResponseTestConfig = ServerResponseTestConfig(),
    val httpHeadLatencyEndpoints: List<HeadLatencyEndpoint> = emptyList(),
)
