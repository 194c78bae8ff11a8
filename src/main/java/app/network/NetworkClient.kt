/*
 * Runs one download through a Downloader and folds its outcome into the DownloadResult above,
 * which the callback gets along with byte-count progress. An empty body and a not-modified reply
 * both come out as Empty, a plain failure as Error, and a thrown exception by its type.
 * NetworkFactory gives each client a fresh HttpsUrlDownloader with its own ThreadMonitor.
 */
package app.network

import network.HttpsUrlDownloader
import source.Downloader
import source.ThreadMonitor
import java.io.IOException
import java.net.SocketTimeoutException

/** How a download through [NetworkClient] ended. */
sealed class DownloadResult {
    class Success(val data: ByteArray) : DownloadResult()
    object Error : DownloadResult()
    object Timeout : DownloadResult()
    class Unknown(val exception: Exception) : DownloadResult()
    class Empty : DownloadResult()
}

/** Downloads a URL on the calling thread through [HttpsUrlDownloader] and tells its callback how it ended. */
class NetworkClient(private val downloader: Downloader) {
    interface Callback {
        fun onDownloadProgress(totalBytesDownloaded: Int)
        fun onDownloadResult(result: DownloadResult)
    }

    fun download(url: String, callback: Callback) {
        downloader.setCallback(object : Downloader.DownloadCallback {
            override fun onProgress(totalBytes: Int) = callback.onDownloadProgress(totalBytes)

            // SocketTimeoutException is itself an IOException, so its branch must come first or
            // timeouts would be reported as Error; any exception that isn't an IOException is kept
            // in Unknown.
            override fun onResult(result: source.DownloadResult) = callback.onDownloadResult(
                when (result) {
                    is source.DownloadResult.SuccessResult ->
                        if (result.data.isEmpty()) DownloadResult.Empty() else DownloadResult.Success(result.data)
                    source.DownloadResult.NotModifiedResult -> DownloadResult.Empty()
                    source.DownloadResult.FailureResult -> DownloadResult.Error
                    is source.DownloadResult.ExceptionResult -> when (result.e) {
                        is SocketTimeoutException -> DownloadResult.Timeout
                        is IOException -> DownloadResult.Error
                        else -> DownloadResult.Unknown(result.e)
                    }
                }
            )
        })
        // The download is sent with an empty header map.
        downloader.download(url, HashMap(), 0)
    }
}

class NetworkFactory {
    fun createNetworkClient() = NetworkClient(HttpsUrlDownloader(ThreadMonitor()))
}

/** The back end's addresses, a setting: where the config comes from and where reports go. */
class Endpoints(val configUrl: String, val reportUrl: String)
