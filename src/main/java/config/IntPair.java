/*
 * An immutable holder whose two public final fields are set once by the constructor. Either field
 * may be null.
 */
package config;

/** A speed-test server: the URL to download and its host. */
public class IntPair {
    public final String url;
    public final String host;

    public IntPair(String url, String host) {
        this.url = url;
        this.host = host;
    }
}
