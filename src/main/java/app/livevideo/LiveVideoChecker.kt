/*
 * Decides whether a URL serves a live stream, in two stages. First it opens a plain connection
 * with the current thread tagged for traffic stats, keeps only the status code and headers, and
 * then disconnects and untags even when opening fails. A content type other than DASH, or a 301,
 * 302 or 303 status, ends the check with false. Otherwise it installs a callback on the shared
 * downloader, starts a download and blocks the calling thread on a latch for up to 2 seconds. It
 * then clears the callback and returns the flag.
 */
package app.livevideo

import app.download.DownloadResponse
import app.request.SettingsFetcher
import source.DownloadResult
import source.Downloader
import java.net.HttpURLConnection
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class LiveVideoChecker(
    val downloader: Downloader,
    val connectionDetailsFetcher: SettingsFetcher
) : VideoUrlChecker {

    override fun isLive(url: String): Boolean {
        var connection: HttpURLConnection? = null
        val result: DownloadResponse = try {
            // The current thread stays registered while the connection is open
            connectionDetailsFetcher.trafficStatTagger.tagThread(Thread.currentThread())
            connection = SettingsFetcher.openConnection(url)
            DownloadResponse(
                connection.responseCode,
                connection.headerFields
            )
        } catch (exception: Exception) {
            // Any failure while connecting leaves both fields null, so the header lookup below
            // yields "Unknown" and the method returns false before any download starts.
            DownloadResponse(null, null)
        } finally {
            connection?.disconnect()
            connectionDetailsFetcher.trafficStatTagger.untagThread(Thread.currentThread())
        }

        // Only the first value of the header is compared, and a missing header map or header falls
        // back to "Unknown".
        val contentType = result.headers?.get("content-type")?.get(0) ?: "Unknown"

        if (contentType != "application/dash+xml") {
            "Facebook live video wrong response content type: $contentType"
            return false
        }
        val statusCode = result.statusCode
        // This check only runs after a DASH content type was seen, so the status here comes from a
        // connection that answered.
        if (statusCode != HttpURLConnection.HTTP_MOVED_PERM && statusCode != HttpURLConnection.HTTP_MOVED_TEMP && statusCode != HttpURLConnection.HTTP_SEE_OTHER) {
            var isLive = true
            val downloadFinished = CountDownLatch(1)
            downloader.setCallback(
                object : Downloader.DownloadCallback {
                    override fun onResult(result: DownloadResult) {
                        if (result is DownloadResult.SuccessResult) {
                            val data = result.data
                            // The body is decoded with the platform default charset, and the
                            // marker may appear anywhere in it.
                            if (String(data).contains("FBWasLive")) {
                                isLive = false
                                downloadFinished.countDown()
                                return
                            }
                        }
                        // A result that is neither success nor exception leaves isLive true and
                        // only releases the latch.
                        if (result is DownloadResult.ExceptionResult) {
                            isLive = false
                        }
                        downloadFinished.countDown()
                    }

                    override fun onProgress(progress: Int) {}
                },
            )
            try {
                // A download that throws counts as not live, like a failed one; if no completion
                // arrives, the wait below lasts its full 2 seconds.
                downloader.download(url, HashMap(), 0)
            } catch (exception: Exception) {
                isLive = false
                downloadFinished.countDown()
            }
            // On timeout isLive keeps its current value, which is true unless a completion or a
            // thrown download already changed it.
            downloadFinished.await(2000L, TimeUnit.MILLISECONDS)
            // Clearing the callback means a completion that arrives after the timeout no longer
            // reaches this latch or flag.
            downloader.setCallback(null)
            return isLive
        }
        "Facebook live video redirected with response code: $statusCode"
        return false
    }
}
