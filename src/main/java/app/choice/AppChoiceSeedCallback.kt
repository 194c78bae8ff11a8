/*
 * Seeds the app_choice table with three named rows and their positions when Room first creates the
 * database.
 */
package app.choice

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

class AppChoiceSeedCallback : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "INSERT INTO app_choice (name, position) VALUES ('Youtube','0'), ('Chrome','1'), ('Google Maps','2')"
        )
    }
}
