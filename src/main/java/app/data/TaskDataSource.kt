/*
 * Generic reads and writes of a DatabaseTable's rows through one SQLiteOpenHelper. Each method is
 * synchronized on this instance, so callers that lock on the same object for a longer read stay
 * atomic with it. insert uses CONFLICT_REPLACE, so a row with an existing key replaces the old one
 * and gets a new row id; it returns -1 on error. delete with a column builds "column = ?" with the
 * value bound as text; with no column it clears the table. It returns the number of rows removed.
 */
package app.data

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.task.DatabaseTable

/** Reads and writes the rows of the SDK database's tables; callers lock on it for a whole read. */
class TaskDataSource(private val databaseHelper: SQLiteOpenHelper) {
    /**
     * The cursor is closed by use() even if table.read throws; rows come in SQLite's default
     * order.
     */
    @Synchronized
    fun <T> selectAll(table: DatabaseTable<T>): List<T> =
        databaseHelper.readableDatabase.query(table.tableName, null, null, null, null, null, null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) table.read(cursor) else null }.toList()
        }

    /** Writes the row, replacing the one with its key. */
    @Synchronized
    fun <T> insert(table: DatabaseTable<T>, row: T): Long =
        databaseHelper.writableDatabase.insertWithOnConflict(
            table.tableName, null, table.write(row), SQLiteDatabase.CONFLICT_REPLACE
        )

    /** Deletes the rows whose [column] holds [value]; all rows when [column] is null. */
    @Synchronized
    fun <T> delete(table: DatabaseTable<T>, column: String? = null, value: Long = 0): Int =
        databaseHelper.writableDatabase.delete(table.tableName, column?.let { "$it = ?" }, column?.let { arrayOf(value.toString()) })
}
