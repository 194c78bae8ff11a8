package app.download

/** The status code and header fields of an HTTP response; both null when no response came. */
class DownloadResponse(val statusCode: Int?, val headers: Map<String, List<String>>?)
