/*
 * Copies data from legacy stores into the current ones. migrateIfRequired first checks that the
 * legacy helper's database file exists under the context's database path. If it does, it copies a
 * fixed list of keys and then all scheduled tasks. A key is copied only when the legacy store
 * returns a non-null string. Tasks are read and converted while holding a lock on the data source,
 * then saved one by one after the lock is released.
 */
package app.migration

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import app.preferences.SdkPreferences
import app.repository.TaskRepository
import app.telephony.KeyValueStore
import app.triggers.LegacyKeyValueRepository

internal class LegacyMigration(
    private val legacyTaskRepository: LegacyTaskStore,
    private val taskRepository: TaskRepository,
    private val legacyKeyValueRepository: LegacyKeyValueRepository,
    private val keyValueRepository: KeyValueStore,
    private val sdkInSdkPreferenceRepository: SdkPreferences,
    internal val legacyDatabaseHelper: SQLiteOpenHelper
) {

    fun migrateField(fieldKey: String) {
        "migrateField() called with: fieldKey = $fieldKey"
        legacyKeyValueRepository
            .getString(fieldKey, null)?.let { legacyValue ->
                keyValueRepository.putString(fieldKey, legacyValue)
            }
    }

    fun migrateTasks() {
        // The lock covers only reading and converting; saving happens outside it.
        val legacyTaskList = synchronized(legacyTaskRepository.dataSource) {
            legacyTaskRepository.dataSource
                .selectAll(legacyTaskRepository.scheduledTasksTable)
                .map { legacyTaskRepository.taskMapper.convertForward(it) }
        }
        "Legacy Task list: $legacyTaskList"

        for (task in legacyTaskList) {
            taskRepository.save(task)
        }
    }

    /** Moves the legacy key values and tasks into the new store when a legacy database is there. */
    fun migrateIfRequired(context: Context): Boolean {
        // It returns true whenever the file exists, even if no key had a value and no task was
        // found.
        if (!context.getDatabasePath(legacyDatabaseHelper.databaseName).exists()) return false
        migrateFields()
        migrateTasks()
        return true
    }

    fun migrateFields() {
        // Each key is written under the same name it had in the legacy store.
        listOf(
            "sdk_secret",
            "DEVICE_ID_TIME",
            "gdpr_consent_given",
            "last_public_ip",
            "last_public_ip_time",
            "last_public_ips",
            "key_last_location",
            "sdk_config_json-back",
            "last_intensive_task_run_time",
            "last_wifi_bssid",
            "last_wifi_bssid_timestamp",
            "device_connection_list",
            "back"
        ).forEach(::migrateField)
    }
}
