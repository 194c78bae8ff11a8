/*
 * A Room database holding speed-test results and app choices, at schema version 1 with no exported
 * schema.
 */
package app.choice;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import results.SpeedTestResult;

/** The app's own database: stored speed tests and the app choices AppChoiceSeedCallback seeds. */
@Database(entities = {SpeedTestResult.class, AppChoice.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // Room generates the implementation of this DAO.
    public abstract SpeedTestDao speedTestDao();
}
