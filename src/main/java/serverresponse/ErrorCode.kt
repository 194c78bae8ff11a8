/*
 * Outcome codes; value is the integer that the receiver stores as the test's status.
 */
package serverresponse

/** The outcome of a UDP server-response test. */
enum class ErrorCode(val value: Int) {
    COMPLETED(0),
    ERROR(1),
    SEND_PACKET_ERROR(2),
    TIMEOUT(3),
    DNS_ERROR(4),
    SOCKET_OPEN_FAILURE(5),
    CONNECTION_CHANGED(6),
}
