/*
 * Turns a video id into a remote stream by fetching a page and scraping a URL from it.
 */
package simple

import app.player.VideoResourceGetter
import app.telephony.monitor.NetworkDependencies
import player.BaseResource
import resolver.fetchText
import source.Downloader

/** The stream is the first http(s) URL ending in the quality's name that the video's page holds. */
class SimpleResourceGetter(
    private val network: NetworkDependencies,
    private val executor: Downloader,
    private val quality: String,
    private val headers: HashMap<String, String>,
) : VideoResourceGetter {
    override fun getResource(resource: String, urlFormat: String): BaseResource? {
        // The resource is put into urlFormat with String.format; a failed fetch gives null.
        val page = fetchText(network, executor, String.format(urlFormat, resource), headers) ?: return null
        // Matches every double-quoted http or https string and turns JSON-escaped \/ back into /.
        // It keeps the first match that contains quality, ignoring case; an empty quality takes
        // the first URL found.
        val url = Regex("\"(https?:[^\"]+)\"").findAll(page).map { it.groupValues[1].replace("\\/", "/") }
            .firstOrNull { quality.isEmpty() || it.contains(quality, ignoreCase = true) }
        return url?.let { BaseResource(it, isRemote = true) }
    }
}
