/*
 * Each code carries a fixed integer, which records such as MeasurementRecord store in place of the
 * enum; 0 means no error.
 */
package speedtest

/** The outcome of a throughput test, or the step at which it failed. */
enum class ErrorCode(val value: Int) {
    NO_ERROR(0),
    ERROR(1),
    CONNECTION_CHANGED(2),
    TIMEOUT(3),
    INCORRECT_URL(4),
    CONNECTION_CONFIG_ERROR(5),
    DNS_ERROR(6),
    REMOTE_CONNECTION_FAILURE(7),
    READ_EXCEPTION(8),
    ERROR_RETRIEVING_BYTECOUNT(9),
    OUT_OF_MEMORY_ERROR(10),
    TLS_NOT_AVAILABLE(11),
    SSL_INIT_FAILURE(12),
    TIMEOUT_CONNECTING_TO_REMOTE(13),
    INPUT_NOT_SUPPORTED(14),
}
