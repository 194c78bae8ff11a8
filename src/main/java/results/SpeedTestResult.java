/*
 * Room entity for one row of the speed_test table; every public field is a column.
 */
package results;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One stored speed test: when and where it ran, over which network, its speed and latency. */
@Entity(tableName = "speed_test")
public class SpeedTestResult {
    /**
     * When left at 0, Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long time;
    public String location;
    public boolean cellular;
    public double downloadSpeed;
    public String serverHost;
    public int serverPort;
    public long latency;
}
