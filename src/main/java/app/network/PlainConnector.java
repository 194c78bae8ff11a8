package app.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import config.IntPair;

import speedtest.Connector;

/**
 * Handles standard (non-SSL) HTTP connections to a specified endpoint.
 */
public class PlainConnector implements Connector {
    public URL url;
    public IntPair config;

    /**
     * Constructs a new PlainConnector for non-secure HTTP communication.
     *
     * @param config connector configuration holding the host and the full URL.
     */
    public PlainConnector(IntPair config) {
        this.config = config;
        try {
            // A malformed URL leaves url null. openConnection then catches the resulting
            // NullPointerException and returns null.
            this.url = new URL(config.url);
        } catch (MalformedURLException ex) {
            // url stays null
        }
    }

    /**
     * Creates an HTTP connection with fixed timeouts, requesting identity encoding.
     *
     * @return the configured HttpURLConnection, or null if it could not be opened.
     */
    @Override
    public HttpURLConnection openConnection() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            // Allows 2 s to connect and 1 s for each blocking read.
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(1000);
            // Asks for identity encoding so that the bytes read are not compressed in transit.
            conn.setRequestProperty("Accept-Encoding", "identity");
        } catch (IOException | NullPointerException | IllegalStateException e) {
            // whatever was opened so far is returned
        }
        return conn;
    }

    @Override
    public String getUrl() { return config.url; }

    @Override
    public String getHost() { return config.host; }
}
