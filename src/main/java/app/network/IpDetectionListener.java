package app.network;

import connectivity.IpDetectionCallback;

/**
 * Listener for IP/host detection events, updates the result and records events.
 */
public final class IpDetectionListener implements IpDetectionCallback {
    public final DownloadTest test;

    /**
     * Handles successful detection of IP and host by updating the result
     * and sending a corresponding event to the test's event store.
     *
     * @param ip   The IP address to record in the test result
     * @param host The host address to record in the test result
     */
    @Override
    public final void onIpDetected(String ip, String host) {
        // The result fields are set before the event is sent.
        test.result.ip = ip;
        test.result.host = host;
        test.sendEvent("IP_HOST_DETECTED", null);
    }

    /**
     * Handles errors that occur during IP detection by logging
     * an IP host error event to the test's event store.
     */
    @Override
    public final void onIpError() {
        // An error leaves the ip and host already stored in the result unchanged and only records
        // the event.
        test.sendEvent("IP_HOST_ERROR", null);
    }

    /**
     * Constructs a new IpDetectionListener bound to the specified test.
     *
     * @param test The {@link DownloadTest} instance that this listener will update
     */
    public IpDetectionListener(DownloadTest test) {
        this.test = test;
    }

}
