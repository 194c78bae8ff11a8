/*
 * Supplies a speed test's HTTP connections, with their target URL and host.
 */
package speedtest;

import java.net.HttpURLConnection;

/** Opens the connections of a speed test to its server. */
public interface Connector {
    HttpURLConnection openConnection();

    String getUrl();

    String getHost();
}
