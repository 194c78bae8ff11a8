// Stand-in for the SDK's back end: a small HTTP server on 127.0.0.1 that serves the config file by
// GET /config, answers HEAD (the latency job's endpoint), and takes device reports by POST /report,
// keeping each body it received (in memory, and as report-<n>.json in its folder when it has one)
// so that a run can read them back.
// Start: java stubs/backend/BackEndServer.java <config.json> [port] [report folder]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackEndServer implements AutoCloseable {
    private final HttpServer server;
    private final File reportFolder;
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private volatile String config;

    public BackEndServer(String config, int port, File reportFolder) throws IOException {
        this.config = config;
        this.reportFolder = reportFolder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /** The report bodies received, oldest first. */
    public List<String> getReports() {
        return reports;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 200;
        if (method.equals("HEAD")) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        } else if (method.equals("GET") && path.equals("/config")) {
            body = config.getBytes(StandardCharsets.UTF_8);
        } else if (method.equals("POST") && path.equals("/report")) {
            String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reports.add(report);
            if (reportFolder != null) {
                Files.writeString(new File(reportFolder, "report-" + reports.size() + ".json").toPath(), report);
            }
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String config = Files.readString(new File(args[0]).toPath());
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        File folder = args.length > 2 ? new File(args[2]) : null;
        BackEndServer server = new BackEndServer(config, port, folder);
        System.out.println("Back end at " + server.url("/config") + " and " + server.url("/report"));
    }
}
