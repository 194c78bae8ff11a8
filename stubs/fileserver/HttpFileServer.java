// Stand-in for the measurement file servers that the SDK downloads from and uploads to: a small
// HTTP/1.1 file server on 127.0.0.1 that serves the files of one folder by GET and HEAD, takes
// uploads by POST or PUT (it reads the body and answers with the number of bytes it got), and
// speaks TLS when given an SSLContext (see SelfSignedTls). It can drop the next connections
// unanswered, as a failing network does, and limit its sending rate, as a slow network does. As
// the video test's media server it serves DASH manifests and HLS playlists with their types.
// Start: java stubs/fileserver/HttpFileServer.java <folder> [port]
package fileserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.SSLContext;

public final class HttpFileServer implements AutoCloseable {
    private final File root;
    private final ServerSocket serverSocket;
    private final AtomicInteger connectionsToDrop = new AtomicInteger();
    private volatile long bytesPerSecond;

    public HttpFileServer(File root, int port) throws IOException {
        this(root, port, null);
    }

    /** With {@code tls} not null the server answers HTTPS only. */
    public HttpFileServer(File root, int port, SSLContext tls) throws IOException {
        this.root = root.getCanonicalFile();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        this.serverSocket = tls == null ? new ServerSocket(port, 50, loopback)
                : tls.getServerSocketFactory().createServerSocket(port, 50, loopback);
        Thread acceptor = new Thread(this::accept, "http-file-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The next {@code count} connections are closed before any answer. */
    public void dropNextConnections(int count) {
        connectionsToDrop.set(count);
    }

    /** Bodies are sent at most this fast; 0 sends at full speed. */
    public void limitRate(long bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            long contentLength = 0;
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    contentLength = Long.parseLong(line.substring(15).trim());
                }
            }
            if (requestLine == null || connectionsToDrop.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                return;
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String path = parts.length > 1 ? parts[1].replaceFirst("\\?.*", "") : "/";
            File file = new File(root, path).getCanonicalFile();
            OutputStream out = s.getOutputStream();
            if (method.equals("POST") || method.equals("PUT")) {
                long received = 0;
                byte[] buffer = new byte[8192];
                for (int n; received < contentLength && (n = in.read(buffer, 0, (int) Math.min(buffer.length, contentLength - received))) != -1; ) {
                    received += n;
                }
                reply(out, "200 OK", "text/plain", String.valueOf(received).getBytes(StandardCharsets.US_ASCII), true);
            } else if (!method.equals("GET") && !method.equals("HEAD")) {
                reply(out, "405 Method Not Allowed", "text/plain", new byte[0], true);
            } else if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
                reply(out, "404 Not Found", "text/plain", new byte[0], true);
            } else {
                reply(out, "200 OK", contentType(file.getName()), Files.readAllBytes(file.toPath()), method.equals("GET"));
            }
        } catch (IOException | InterruptedException ignored) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static String contentType(String name) {
        if (name.endsWith(".mpd")) return "application/dash+xml";
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (name.endsWith(".html")) return "text/html";
        return "application/octet-stream";
    }

    private void reply(OutputStream out, String status, String type, byte[] body, boolean withBody)
            throws IOException, InterruptedException {
        // Header names go in lower case, as HTTP/2 servers send them (names match regardless of case).
        String head = "HTTP/1.1 " + status + "\r\ncontent-type: " + type + "\r\ncontent-length: "
                + body.length + "\r\nconnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (withBody) {
            long rate = bytesPerSecond;
            int chunk = rate > 0 ? (int) Math.max(1, rate / 100) : body.length;
            for (int off = 0; off < body.length; off += chunk) {
                out.write(body, off, Math.min(chunk, body.length - off));
                if (rate > 0) {
                    out.flush();
                    Thread.sleep(10);
                }
            }
        }
        out.flush();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    public static void main(String[] args) throws Exception {
        HttpFileServer server = new HttpFileServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + server.root + " on http://127.0.0.1:" + server.getPort() + "/");
        Thread.currentThread().join();
    }
}
