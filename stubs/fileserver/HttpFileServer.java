// Stand-in for the measurement file servers that the SDK downloads from: a small HTTP/1.1 file
// server on 127.0.0.1 that serves the files of one folder by GET. It can drop the next connections
// unanswered, as a failing network does. Start: java stubs/fileserver/HttpFileServer.java <folder> [port]
package fileserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public final class HttpFileServer implements AutoCloseable {
    private final File root;
    private final ServerSocket serverSocket;
    private final AtomicInteger connectionsToDrop = new AtomicInteger();

    public HttpFileServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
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
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                // headers are not used
            }
            if (requestLine == null || connectionsToDrop.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                return;
            }
            String[] parts = requestLine.split(" ");
            File file = new File(root, parts.length > 1 ? parts[1].replaceFirst("\\?.*", "") : "/").getCanonicalFile();
            OutputStream out = s.getOutputStream();
            if (!"GET".equals(parts[0])) {
                reply(out, "405 Method Not Allowed", new byte[0]);
            } else if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
                reply(out, "404 Not Found", new byte[0]);
            } else {
                reply(out, "200 OK", Files.readAllBytes(file.toPath()));
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static void reply(OutputStream out, String status, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: application/octet-stream\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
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
