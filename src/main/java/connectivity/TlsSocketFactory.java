/*
 * Builds a TLS context once per instance and passes every socket factory call to that context's
 * factory unchanged. The static trustManagers field is read only in the constructor, so changing
 * it affects factories made afterwards, not existing ones. Because the field is volatile, a value
 * set on one thread is seen by a constructor running on another.
 */
package connectivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * The speed tests' TLS sockets, from a TLS context with the platform's trust managers, or with
 * {@link #trustManagers} when set.
 */
public final class TlsSocketFactory extends SSLSocketFactory {
    /** The trust managers of new factories; null for the platform's. */
    public static volatile TrustManager[] trustManagers;

    /**
     * Fixed at construction; every override below delegates to it.
     */
    private final SSLSocketFactory delegate;

    public TlsSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers and a null random source let the platform choose its defaults. A null
        // trustManagers array means the platform's default trust managers, per SSLContext.init.
        context.init(null, trustManagers, null);
        delegate = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // The cipher suite lists are the context's own, passed through unchanged.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Returns an unconnected socket, which the caller connects later.
     */
    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
