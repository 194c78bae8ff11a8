/*
 * Fetches a URL with a GET request and reports the outcome through a settable callback rather than
 * a return value. download tags the current thread and opens and connects the connection. A 304
 * becomes a not-modified result; any other response has its whole body read into memory, with byte
 * counts reported as progress. Timeout, TLS, connect and most socket errors retry by calling
 * download again recursively. Unknown hosts and unreachable routes fail at once, and any other
 * exception is passed on as an exception result. setCallback must come before download, because
 * while the callback is null every result and progress report is dropped.
 */
package network

import app.telephony.AppLogger
import source.DownloadResult
import source.Downloader
import source.ThreadMonitor
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLException

/**
 * Downloads content from the network.
 *
 * @param trafficStatTagger Tagger to tag traffic stats
 */
class HttpsUrlDownloader(private val trafficStatTagger: ThreadMonitor) : Downloader {

    private var callback: Downloader.DownloadCallback? = null

    override fun download(url: String, headers: HashMap<String, String>, attemptNumber: Int) {
        var connection: HttpURLConnection? = null
        try {
            trafficStatTagger.tagThread(Thread.currentThread())
            connection = openHttpsConnection(url, headers)
            // Reading responseCode sends the request and waits for the status line, so a 304 is
            // recognised before any body is read.
            if (connection.responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                callback?.onResult(DownloadResult.NotModifiedResult)
                return
            }

            val body = readResponseBody(connection)

            // attemptNumber counts from zero here, so the log shows a count starting at 1.
            AppLogger.log("Download success on attempt ${attemptNumber + 1} to $url", "HttpsUrlDownloader")
            callback?.onResult(DownloadResult.SuccessResult(body.toByteArray()))
        } catch (e: Exception) {
            // && binds tighter than ||, so NoRouteToHostException is kept out of the retry branch
            // even though it is a SocketException, and falls through to the immediate-failure
            // branch below.
            if (e is SocketException && e !is NoRouteToHostException || e is SocketTimeoutException ||
                e is SSLException || e is ConnectException) {
                // A first call with 0 tries attempts 0, 1, 2 and 3, which is four requests in
                // total, before a retryable error is reported as a failure.
                if (attemptNumber == 3) {
                    callback?.onResult(DownloadResult.FailureResult)
                } else {
                    download(url, headers, attemptNumber + 1)
                }
            } else if (e is UnknownHostException || e is NoRouteToHostException) {
                callback?.onResult(DownloadResult.FailureResult)
            } else {
                // Any other error is passed on as it is.
                callback?.onResult(DownloadResult.ExceptionResult(e))
            }
        } finally {
            // Runs at every recursion level. A retry tags the same thread again before the outer
            // call untags it. The connection is released on every path, a 304 or an error included.
            connection?.disconnect()
            trafficStatTagger.untagThread(Thread.currentThread())
        }
    }

    private fun openHttpsConnection(url: String, headers: HashMap<String, String>):
            HttpURLConnection {
        val connection: HttpURLConnection =
            if (url.startsWith("https")) {
                URL(url).openConnection() as HttpsURLConnection
            } else {
                URL(url).openConnection() as HttpURLConnection
            }
        connection.requestMethod = "GET"
        // 60000 ms gives 60 seconds each for connecting and for waiting between reads.
        connection.connectTimeout = 60000
        connection.readTimeout = 60000
        headers.forEach {
            connection.setRequestProperty(it.key, it.value)
        }
        connection.connect()
        return connection
    }

    private fun readResponseBody(connection: HttpURLConnection): ByteArrayOutputStream {
        val body = ByteArrayOutputStream()
        BufferedInputStream(connection.inputStream).use { input ->
            input.available()
            val buffer = ByteArray(1024)
            var read = 0
            do {
                read = input.read(buffer)
                if (read > 0) {
                    body.write(buffer, 0, read)
                }
                // Progress is reported after every read, including the final read that returns -1,
                // so the total size is reported twice at the end.
                callback?.onProgress(body.size())
            } while (read != -1)
        }
        return body
    }

    override fun setCallback(newCallback: Downloader.DownloadCallback?) {
        callback = newCallback
    }
}
