/*
 * Holds the fetch helper and the VideoResourceGetter implementations. A getter formats a URL and
 * may fetch its text through fetchText. It then pulls a location out of JSON with
 * ResponsePathParser and passes it to a BaseRemoteResource to build the resource. A missing
 * network, failed download or missing path ends in null.
 */
package resolver

import app.player.VideoResourceGetter
import app.telephony.monitor.NetworkDependencies
import app.util.BaseRemoteResource
import org.json.JSONObject
import player.BaseResource
import source.DownloadResult
import source.Downloader

// The platforms' stream resolvers. Each formats the platform's URL format with the resource name
// (and the quality and video source where the format asks for them), then, where the stream is
// resolved remotely, reads the stream's location from the answer.

/** Reads the text at a URL with the given headers, or null when the network is off or it fails. */
fun fetchText(network: NetworkDependencies, executor: Downloader, url: String, headers: HashMap<String, String>): String? {
    // Nothing is fetched unless network state may be read and the active network reports
    // connected.
    val connected = network.settings.canReadNetworkState() && network.connectivityManager?.activeNetworkInfo?.isConnected == true
    if (!connected) return null
    var text: String? = null
    // The callback keeps only a success result's bytes, as text; any other result leaves text
    // null.
    executor.setCallback(object : Downloader.DownloadCallback {
        override fun onResult(result: DownloadResult) {
            if (result is DownloadResult.SuccessResult) text = String(result.data)
        }

        override fun onProgress(totalBytes: Int) {}
    })
    executor.download(url, headers, 0)
    // Returns whatever the callback stored by the time download returned. The callback is cleared
    // afterwards, so the downloader no longer points at this call.
    executor.setCallback(null)
    return text
}

/** A base URL that resolved locations are relative to. */
class CustomRemoteResource(private val baseResourceUrl: String) : BaseRemoteResource() {
    /**
     * The location is appended as plain text: base "cdn/" and location "v.m3u8" give "cdn/v.m3u8",
     * and nothing adds a slash.
     */
    override fun resource(location: String) = super.resource(baseResourceUrl + location)
}

/** Finds a value in a JSON answer by its dotted path, such as "streams.0.url". */
class ResponsePathParser(private val path: String) {
    /**
     * Bad JSON, a missing key, a non-numeric index or a step into a plain value throws inside
     * runCatching and gives null.
     */
    fun parse(json: String): String? = runCatching {
        var node: Any = JSONObject(json)
        // Empty segments are skipped. A segment indexes an array when the current node is one, and
        // is an object key otherwise. For example, "streams.0.url" on {"streams":[{"url":"u"}]}
        // gives "u".
        for (key in path.split('.').filter { it.isNotEmpty() }) {
            node = if (node is org.json.JSONArray) node.get(key.toInt()) else (node as JSONObject).get(key)
        }
        node.toString()
    }.getOrNull()
}

/** The stream is the formatted URL itself. */
class StaticResourceGetter(
    private val network: NetworkDependencies,
    private val executor: Downloader,
    private val quality: String,
    private val videoSource: String,
    private val baseResource: BaseRemoteResource,
    private val headers: HashMap<String, String>,
) : VideoResourceGetter {
    override fun getResource(resource: String, urlFormat: String): BaseResource =
        baseResource.resource(String.format(urlFormat, resource, quality, videoSource))
}

/** The stream is in the stream info that the formatted URL answers, under the stream info's path. */
class DynamicResourceGetter(
    private val network: NetworkDependencies,
    private val executor: Downloader,
    private val quality: String,
    private val videoSource: String,
    private val baseResource: BaseRemoteResource,
    private val streamInfo: String,
    private val headers: HashMap<String, String>,
) : VideoResourceGetter {
    /**
     * The formatted URL's answer is parsed with streamInfo as the path.
     */
    override fun getResource(resource: String, urlFormat: String): BaseResource? =
        fetchText(network, executor, String.format(urlFormat, resource, quality, videoSource), headers)
            ?.let { ResponsePathParser(streamInfo).parse(it) }?.let { baseResource.resource(it) }
}

/** The stream is in what the video-info endpoint answers for the resource, under the response path. */
class RemoteSourceResourceGetter(
    private val network: NetworkDependencies,
    private val executor: Downloader,
    private val quality: String,
    private val videoSource: String,
    private val baseResource: BaseRemoteResource,
    private val responsePath: ResponsePathParser,
    private val videoInfoEndpoint: String,
    private val headers: HashMap<String, String>,
) : VideoResourceGetter {
    /**
     * The page URL built from urlFormat fills the endpoint's first slot, followed by quality and
     * video source.
     */
    override fun getResource(resource: String, urlFormat: String): BaseResource? =
        fetchText(network, executor, String.format(videoInfoEndpoint, String.format(urlFormat, resource), quality, videoSource), headers)
            ?.let { responsePath.parse(it) }?.let { baseResource.resource(it) }
}
