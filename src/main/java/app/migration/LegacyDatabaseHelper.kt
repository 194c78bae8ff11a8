/*
 * Opens a legacy SQLite database by name and version; its create and upgrade hooks do nothing, so
 * no tables are built or changed.
 */
package app.migration

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class LegacyDatabaseHelper(
    context: Application,
    databaseName: String,
    version: Int
) : SQLiteOpenHelper(context, databaseName, null, version) {

    override fun onCreate(database: SQLiteDatabase) = Unit

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

}
