package app.network;

import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import config.IntPair;

import connectivity.TlsSocketFactory;

/**
 * Specialized connector for SSL/TLS endpoints, extending {@link PlainConnector}.
 * Applies {@link TlsSocketFactory} to the connections it opens.
 */
public final class SslConnector extends PlainConnector {
    /**
     * Constructs an SslConnector for secure HTTPS communication.
     *
     * @param config connector configuration holding the host and the URL.
     */
    public SslConnector(IntPair config) {
        super(config);
    }

    /**
     * Opens a secure connection using a custom socket factory.
     *
     * @return an HttpsURLConnection configured with TLS, or null if it could not be opened.
     */
    @Override
    public final HttpURLConnection openConnection() {
        // A URL that does not give an HttpsURLConnection throws ClassCastException here, which is
        // not caught. super may return null.
        HttpsURLConnection conn = (HttpsURLConnection) super.openConnection();
        try {
            // A null connection is caught and returned as null. If the factory cannot be built,
            // the connection keeps its default socket factory.
            conn.setSSLSocketFactory(new TlsSocketFactory());
        } catch (NullPointerException | NoSuchAlgorithmException | KeyManagementException e) {
            // the connection is returned as it is
        }
        return conn;
    }
}
