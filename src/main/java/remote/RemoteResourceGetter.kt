/*
 * Resolves a video item by asking a remote endpoint. The page URL built from the resource is
 * encoded and sent with the quality, the answer is decoded into the stream URL, and a live check
 * may reject it. Every failure along the way gives null instead of an exception.
 */
package remote

import app.livevideo.VideoUrlChecker
import app.player.VideoResourceGetter
import app.telephony.monitor.NetworkDependencies
import app.util.CodecUtils
import config.JobIdentifier
import platform.Platform
import player.BaseResource
import resolver.fetchText
import source.Downloader
import java.net.URLEncoder

/** The platform, requested quality and resource of the video item being tested. */
data class VideoPlatformConfig(val platform: Platform, val quality: String, val resource: String)

/**
 * Resolves a platform's video page into its stream through the remote URL endpoint: the endpoint
 * (a format, given the encoded page URL and the quality) answers the stream's URL in Base64. A
 * LIVE quality takes the stream only if the platform's live checker finds it live.
 */
class RemoteResourceGetter(
    private val network: NetworkDependencies,
    private val executor: Downloader,
    private val responseMapper: CodecUtils,
    private val platformConfig: VideoPlatformConfig,
    private val remoteUrlEndpoint: String,
    private val liveChecker: VideoUrlChecker?,
    private val jobIdentifier: JobIdentifier?,
    private val headers: HashMap<String, String>,
) : VideoResourceGetter {
    override fun getResource(resource: String, urlFormat: String): BaseResource? {
        // For example, urlFormat "page/%s" and resource "a b" give "page/a b", which is encoded as
        // "page%2Fa+b" so it fits in the endpoint's slot.
        val page = URLEncoder.encode(String.format(urlFormat, resource), "UTF-8")
        val answer = fetchText(network, executor, String.format(remoteUrlEndpoint, page, platformConfig.quality), headers) ?: return null
        // A decode error gives null rather than throwing.
        val url = runCatching { String(responseMapper.decode(answer.trim())) }.getOrNull() ?: return null
        // With no live checker the comparison is false, so a LIVE quality passes unchecked; only
        // an explicit false rejects it.
        if (platformConfig.quality.contains("LIVE") && liveChecker?.isLive(url) == false) return null
        return BaseResource(url, isRemote = true)
    }
}
