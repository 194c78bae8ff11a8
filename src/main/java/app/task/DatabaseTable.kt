/*
 * Describes a SQLite table and its row mapping: each concrete table supplies a name, ordered
 * column definitions, and a read and a write for one row type. createSql builds the schema from
 * the columns. read turns the cursor's current row into a TaskRequest, and write turns one into
 * ContentValues keyed by the same column names, so a written row reads back the same.
 */
package app.task

import android.content.ContentValues
import android.database.Cursor
import app.database.TaskRequest
import app.schedule.TransportProtocol

/** A table of rows of [T]: its schema, and how a row is read from a cursor and written as values. */
abstract class DatabaseTable<T>(val tableName: String, private val columns: List<Pair<String, String>>) {
    /**
     * Joins each pair as name then type, in list order. For example, table tasks with columns id
     * INTEGER PRIMARY KEY and name TEXT gives CREATE TABLE IF NOT EXISTS tasks (id INTEGER PRIMARY
     * KEY, name TEXT). Because of IF NOT EXISTS, running it on an existing table changes nothing,
     * even when the columns differ.
     */
    fun createSql(): String =
        "CREATE TABLE IF NOT EXISTS $tableName (" + columns.joinToString(", ") { "${it.first} ${it.second}" } + ")"

    abstract fun read(cursor: Cursor): T

    abstract fun write(row: T): ContentValues
}

/** The SDK's stored tasks, one column per TaskRequest field. */
object TaskRequestTable : DatabaseTable<TaskRequest>(
    "tasks",
    listOf(
        "id" to "INTEGER PRIMARY KEY", "name" to "TEXT", "description" to "TEXT", "categories" to "TEXT",
        "other_categories" to "TEXT", "end_time" to "INTEGER", "max_duration" to "INTEGER", "gap" to "INTEGER",
        "parallelism" to "INTEGER", "job_ids" to "TEXT", "transport_protocol" to "TEXT", "start_time" to "INTEGER",
        "interval" to "INTEGER", "min_interval" to "INTEGER", "max_interval" to "INTEGER", "retry_count" to "INTEGER",
        "state" to "TEXT", "is_enabled" to "INTEGER", "is_background" to "INTEGER", "is_foreground" to "INTEGER",
        "is_active" to "INTEGER", "is_paused" to "INTEGER", "device_id" to "TEXT",
        "is_notification_enabled" to "INTEGER", "data_limit_kilobytes" to "INTEGER", "data_limit_days" to "INTEGER",
        "is_assistant_allowed" to "INTEGER", "assistant_mode" to "INTEGER", "tags" to "TEXT", "version" to "INTEGER",
        "device_location_json" to "TEXT", "notes" to "TEXT",
    )
) {
    /**
     * Reads the cursor's current row by column name, so the query may return columns in any order.
     * A missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    override fun read(cursor: Cursor): TaskRequest {
        // A NULL text cell becomes an empty string, so the request never holds null text.
        fun string(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column)) ?: ""
        fun long(column: String) = cursor.getLong(cursor.getColumnIndexOrThrow(column))
        fun int(column: String) = cursor.getInt(cursor.getColumnIndexOrThrow(column))
        // Booleans are stored as integers: any nonzero value reads as true, and 0 reads as false.
        fun boolean(column: String) = int(column) != 0
        // The arguments are positional, so their order must follow TaskRequest's constructor
        // parameters.
        return TaskRequest(
            long("id"), string("name"), string("description"), string("categories"), string("other_categories"),
            long("end_time"), long("max_duration"), long("gap"), int("parallelism"), string("job_ids"),
            TransportProtocol.fromString(string("transport_protocol")), long("start_time"), long("interval"),
            long("min_interval"), long("max_interval"), int("retry_count"), string("state"), boolean("is_enabled"),
            boolean("is_background"), boolean("is_foreground"), boolean("is_active"), boolean("is_paused"),
            string("device_id"), boolean("is_notification_enabled"), long("data_limit_kilobytes"),
            long("data_limit_days"), boolean("is_assistant_allowed"), int("assistant_mode"), string("tags"),
            int("version"), string("device_location_json"), string("notes"),
        )
    }

    override fun write(row: TaskRequest) = ContentValues().apply {
        put("id", row.id); put("name", row.name); put("description", row.description)
        put("categories", row.categories); put("other_categories", row.otherCategories)
        put("end_time", row.endTime); put("max_duration", row.maxDuration); put("gap", row.gap)
        put("parallelism", row.parallelism); put("job_ids", row.jobIds)
        // The protocol is stored by its enum name and read back through fromString, which ignores
        // case and gives UNKNOWN for an empty or unknown name.
        put("transport_protocol", row.transportProtocol.name); put("start_time", row.startTime)
        put("interval", row.interval); put("min_interval", row.minInterval); put("max_interval", row.maxInterval)
        // Booleans go in as Boolean values, which SQLite stores as 1 and 0, matching read's
        // nonzero test.
        put("retry_count", row.retryCount); put("state", row.state); put("is_enabled", row.isEnabled)
        put("is_background", row.isBackground); put("is_foreground", row.isForeground)
        put("is_active", row.isActive); put("is_paused", row.isPaused); put("device_id", row.deviceId)
        put("is_notification_enabled", row.isNotificationEnabled)
        put("data_limit_kilobytes", row.dataLimitKilobytes); put("data_limit_days", row.dataLimitDays)
        put("is_assistant_allowed", row.isAssistantAllowed); put("assistant_mode", row.assistantMode)
        put("tags", row.tags); put("version", row.version); put("device_location_json", row.deviceLocationJson)
        put("notes", row.notes)
    }
}
