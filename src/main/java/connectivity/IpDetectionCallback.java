/*
 * A success carries both the address and the host, while a failure carries no details.
 */
package connectivity;

/** Hears the IP address and host of the server a test connected to. */
public interface IpDetectionCallback {
    void onIpDetected(String ip, String host);

    void onIpError();
}
