/*
 * Four outcomes; only success carries bytes, and only the exception case carries its cause.
 */
package source

/** How a download ended. */
sealed class DownloadResult {
    object NotModifiedResult : DownloadResult()
    class SuccessResult(val data: ByteArray) : DownloadResult()
    object FailureResult : DownloadResult()
    class ExceptionResult(val e: Exception) : DownloadResult()
}
