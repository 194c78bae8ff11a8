/*
 * Runs a one-off move of legacy task and key-value data into the current stores when the
 * permission checker reports it is needed, then starts the SDK if consent is given and a secret is
 * stored. It builds the migrator and task mapper lazily and keeps them on the shared service
 * locator, so later runs reuse them. After a successful migration the old database is closed and
 * deleted, and config is reloaded before consent is checked.
 */
package command

import app.migration.LegacyMigration
import app.migration.LegacyTaskStore
import app.triggers.LegacyKeyValueRepository
import app.telephony.ServiceLocator
import app.data.TaskDataSource
import app.jobresult.mapper.TaskRequestMapper

class DatabaseMigrationCommand(
    private val serviceLocator: ServiceLocator
) : Command {

    override fun run() = with(serviceLocator) {
        if (permissionChecker.needsMigration) {
            // The migrator is built only once and stored on the locator, so this null check stops
            // later runs from rebuilding it.
            if (databaseMigrator == null) {
                val databaseHelper = serviceLocator.databaseHelper
                val dataSource = TaskDataSource(databaseHelper)

                val legacyKeyValueRepository =
                    LegacyKeyValueRepository(
                        dataSource,
                        legacyKeyValueTable,
                    )
                // The mapper is created only if absent, which makes the !! below hold.
                if (taskMapper == null) taskMapper = TaskRequestMapper(serviceLocator)
                val legacyTaskStore =
                    LegacyTaskStore(
                        dataSource,
                        taskMapper!!,
                        taskRequestSource,
                    )
                databaseMigrator =
                    LegacyMigration(
                        legacyTaskStore,
                        taskRepository,
                        legacyKeyValueRepository,
                        keyValueStore,
                        sdkInSdkPreferencesRepository,
                        serviceLocator.databaseHelper
                    )
            }

            val migrator = databaseMigrator!!
            val context = getApplication().applicationContext
            val databaseMigrated = migrator.migrateIfRequired(context)
            if (databaseMigrated) {
                // The old database is no longer needed once its data has been migrated
                val databaseHelper = serviceLocator.databaseHelper
                // Failures in closing or deleting the file are swallowed, so the config reload and
                // refresh below still run.
                try {
                    databaseHelper.close()
                    context.deleteDatabase(databaseHelper.databaseName)
                } catch (e: Exception) {
                }
                configRepository.reload()
                configStore.refresh()
            }

            val consentGiven = consentRepository.isGdprConsentGiven
            val sdkSecret = keyValueStore.sharedPreferences.getString("sdk_secret", null)
            if (consentGiven && sdkSecret != null) {
                InitialiseSdkCommand(serviceLocator, sdkSecret).run()
            }
        }
    }
}
