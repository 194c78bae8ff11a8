/*
 * Runs HttpsUrlDownloader against the HttpFileServer stub on a loopback port, serving a 5000-byte
 * file from a temporary folder, and records every callback in lists. Results are read right after
 * download() returns, so the test relies on the call reporting before it returns. The tests cover
 * progress, retries after dropped connections, and how a missing host and a missing file are
 * reported.
 */
package network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import fileserver.HttpFileServer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import source.DownloadResult;
import source.Downloader;
import source.ThreadMonitor;

@RunWith(RobolectricTestRunner.class)
public class HttpsUrlDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpFileServer server;
    private final byte[] content = new byte[5000];
    private final List<DownloadResult> results = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();
    private final HttpsUrlDownloader downloader = new HttpsUrlDownloader(new ThreadMonitor());

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < content.length; i++) {
            // (byte) i wraps every 256, giving a repeating pattern in which a misplaced chunk
            // fails the comparison.
            content[i] = (byte) i;
        }
        Files.write(new File(folder.getRoot(), "file.bin").toPath(), content);
        // Port 0 lets the system pick a free port, which url() reads back.
        server = new HttpFileServer(folder.getRoot(), 0);
        downloader.setCallback(new Downloader.DownloadCallback() {
            @Override
            public void onResult(DownloadResult result) {
                results.add(result);
            }

            @Override
            public void onProgress(int totalBytes) {
                progress.add(totalBytes);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    @Test
    public void fetchesAFileReportingTheRunningByteCount() {
        downloader.download(url("/file.bin"), new HashMap<>(), 0);
        assertArrayEquals(content, ((DownloadResult.SuccessResult) results.get(0)).getData());
        // Progress is cumulative: the first report comes at 1024 bytes and the last equals the
        // file size.
        assertEquals(1024, (int) progress.get(0));
        assertEquals(5000, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void retriesDroppedConnectionsThenGivesUp() {
        // Three dropped connections still end in success, so the downloader retries at least three
        // times; 100 drops exhaust its retries and yield the shared FailureResult.
        server.dropNextConnections(3);
        downloader.download(url("/file.bin"), new HashMap<>(), 0);
        assertArrayEquals(content, ((DownloadResult.SuccessResult) results.get(0)).getData());

        server.dropNextConnections(100);
        downloader.download(url("/file.bin"), new HashMap<>(), 0);
        assertSame(DownloadResult.FailureResult.INSTANCE, results.get(1));
    }

    @Test
    public void failsAtOnceOnAMissingHostAndPassesOtherErrorsOn() {
        // A host under .invalid never resolves, and that gives FailureResult rather than an
        // ExceptionResult.
        downloader.download("http://missing-host.invalid/file.bin", new HashMap<>(), 0);
        assertSame(DownloadResult.FailureResult.INSTANCE, results.get(0));
        downloader.download(url("/absent.bin"), new HashMap<>(), 0);
        // A 404 reply comes back as an ExceptionResult holding a FileNotFoundException.
        assertEquals(java.io.FileNotFoundException.class, ((DownloadResult.ExceptionResult) results.get(1)).getE().getClass());
    }
}
