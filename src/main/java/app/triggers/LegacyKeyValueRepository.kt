/*
 * Reads single values from the legacy key_values table through the task data source.
 */
package app.triggers

import android.content.ContentValues
import android.database.Cursor
import app.data.TaskDataSource
import app.task.DatabaseTable

/** The legacy database's key values, which DatabaseMigrationCommand moves into the SDK's preferences. */
class LegacyKeyValueRepository(private val dataSource: TaskDataSource, private val table: LegacyKeyValueTable) {
    /**
     * Reads the whole table and scans for the key, so cost grows with the number of rows. A
     * missing key gives default, but a key whose value was stored as null reads as an empty
     * string, not default.
     */
    fun getString(key: String, default: String?): String? =
        dataSource.selectAll(table).firstOrNull { it.first == key }?.second ?: default
}

/** The legacy database's key-value table. */
object LegacyKeyValueTable : DatabaseTable<Pair<String, String>>(
    "key_values", listOf("key" to "TEXT PRIMARY KEY", "value" to "TEXT")
) {
    /**
     * Column indexes follow the definition list: key first, value second.
     */
    override fun read(cursor: Cursor) = cursor.getString(0) to (cursor.getString(1) ?: "")

    override fun write(row: Pair<String, String>) = ContentValues().apply {
        put("key", row.first)
        put("value", row.second)
    }
}
