/*
 * Results and progress come through the callback given to setCallback, not as a return value from
 * download.
 */
package source

/** Fetches a URL and hands the result and the progress to its callback. */
interface Downloader {
    fun download(url: String, headers: HashMap<String, String>, attemptNumber: Int)
    fun setCallback(newCallback: DownloadCallback?)

    interface DownloadCallback {
        fun onResult(result: DownloadResult)
        fun onProgress(totalBytes: Int)
    }
}
