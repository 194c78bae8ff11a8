/*
 * Room DAO over the speed_test table. Room generates the abstract queries. measure is the only
 * hand-written method: it times a plain TCP connect to the result's server and touches no table.
 */
package app.choice;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import results.SpeedTestResult;

/** Reads the stored speed tests, and measures a result's latency to its server. */
@Dao
public abstract class SpeedTestDao {
    /**
     * time is inclusive, and results come newest first.
     */
    @Query("SELECT * FROM speed_test WHERE time >= :time ORDER BY time DESC")
    public abstract List<SpeedTestResult> getAllFromTime(long time);

    /**
     * Null when the table is empty; with tied speeds any one of the tied rows may come back.
     */
    @Query("SELECT * FROM speed_test ORDER BY downloadSpeed DESC LIMIT 1")
    public abstract SpeedTestResult getBestResult();

    @Query("SELECT * FROM speed_test ORDER BY downloadSpeed ASC LIMIT 1")
    public abstract SpeedTestResult getWorstResult();

    @Query("SELECT COUNT(*) FROM speed_test")
    public abstract long getCount();

    @Query("SELECT COUNT(DISTINCT location) FROM speed_test")
    public abstract long getDistinctLocationCount();

    /**
     * SQLite treats a nonzero cellular column as true, so this counts the rows with a nonzero
     * value there.
     */
    @Query("SELECT COUNT(*) FROM speed_test WHERE cellular")
    public abstract long getCellTestCount();

    @Delete
    public abstract void delete(SpeedTestResult result);

    /** Milliseconds to open a connection to the result's server, or -1 when it can't be reached. */
    public long measure(SpeedTestResult result) {
        // nanoTime is monotonic, so clock changes can't skew the elapsed time. The clock starts
        // before InetSocketAddress resolves the host, so DNS lookup time is counted too.
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            // The 5000 ms timeout ends the wait with SocketTimeoutException, an IOException, which
            // gives -1.
            socket.connect(new InetSocketAddress(result.serverHost, result.serverPort), 5000);
            // Integer division truncates: 2,700,000 ns becomes 2 ms.
            return (System.nanoTime() - start) / 1_000_000L;
        } catch (IOException | IllegalArgumentException e) {
            return -1L;
        }
    }
}
