/*
 * Keeps a stored task scheduler configuration present and turns it into scheduled tasks.
 * initialise stores a default config when none exists, then calls rescheduleTasks, which builds
 * one Task per stored task request through the factory, schedules them and refreshes triggers.
 * applyConfig parses incoming JSON, adds any default task requests missing by name and stores the
 * result. Only when the hash is empty or differs from the stored one does it update feature
 * toggles, reschedule and save the measurement value. Parse failures are logged and sent to the
 * crash reporter.
 */
package app.config

import app.converter.TaskFactory
import app.crash.CrashReporter
import app.feature.FeatureToggler
import app.mapper.ConfigMapper
import app.model.ConfigResult
import app.model.DEFAULT_TASK_ITEM_CONFIGS
import app.model.TaskConfig
import app.model.TaskSchedulerConfig
import app.preferences.SdkInSdkPreferencesRepository
import app.repository.ConfigRepository
import app.repository.DateTimeRepository
import app.repository.TaskRepository
import app.request.TaskRequest
import app.telephony.AppLogger
import org.json.JSONObject

/**
 * Initialise back configuration
 */
class BackConfigInitialiser(
    private val configMapper: ConfigMapper,
    override val configRepository: ConfigRepository,
    private val taskScheduler: TaskRepository,
    private val triggerRegistry: TaskRepository,
    override val dateTimeRepository: DateTimeRepository,
    private val crashReporter: CrashReporter,
    private val taskItemConfigMapper: TaskFactory,
    private val featureToggler: FeatureToggler,
    private val sdkInSdkPreferencesRepository: SdkInSdkPreferencesRepository
) : ConfigInitialiserBase(configRepository, dateTimeRepository) {
    override val tag: String
        get() = TAG

    override fun initialise() {
        // Ensure we have a valid config.
        if (configRepository.hasConfig().not()) {
            // Set the default configuration.
            configRepository.setDefaultConfig()
        }
        // Schedule required tasks.
        rescheduleTasks()
    }

    override fun applyConfig(configJson: String) {
        // Parse the configuration
        val configResult = configMapper.map(configJson)
        if (configResult is ConfigResult.Success) {
            // Get the current configuration to check if the config hash has changed.
            AppLogger.log(JSONObject(configJson).toString(4), "BackConfigInitialiser")
            // Read before setConfig below replaces the stored config, so the hash comparison sees
            // the previous hash rather than the new one.
            val existingConfig = configRepository.config
            val config = configResult.config

            // Re-add any default task item config that the new config does not contain.
            val defaultTaskSchedulerConfig = TaskSchedulerConfig(TaskConfig(), DEFAULT_TASK_ITEM_CONFIGS, true)
            // Entries from the new config come first and win on a name match, and a default is
            // appended only when no entry shares its name, so new [a] with defaults [a, b] gives
            // [a, b] with the new a.
            val taskItemConfigs = ArrayList<TaskRequest>()
            taskItemConfigs.addAll(config.taskSchedulerConfig.taskItemConfigs)
            for (defaultItem in defaultTaskSchedulerConfig.taskItemConfigs) {
                if (!taskItemConfigs.any { it.name == defaultItem.name }) {
                    defaultItem.name + " is not present. Re-adding."
                    taskItemConfigs.add(defaultItem)
                }
            }
            val configWithDefaults = config.copy(
                taskSchedulerConfig = config.taskSchedulerConfig.copy(taskItemConfigs = taskItemConfigs)
            )
            val newConfigResult = ConfigResult.Success(configWithDefaults)
            configRepository.setConfig(newConfigResult)

            // Only reschedule if the config hash is empty or has changed.
            if (config.configHash.isEmpty() || config.configHash != existingConfig.configHash) {
                // An empty hash always counts as changed, so such a config reschedules on every
                // apply but never records an update time.
                val newConfig = newConfigResult.config
                if (newConfig.configHash.isNotEmpty()) {
                    recordUpdateTime()
                }
                featureToggler.updateConfig(newConfig)
                // Runs after setConfig, since rescheduleTasks reads the scheduler config from the
                // repository rather than using newConfig.
                rescheduleTasks()
                val sdkInSdkValue = newConfig.measurementConfig.sdkInSdkConfig.value
                sdkInSdkPreferencesRepository.saveConfig(sdkInSdkValue)
            }
        }
        else if (configResult is ConfigResult.Failure) {
            AppLogger.log(configJson, "BackConfigInitialiser")
            crashReporter.report(configResult.error, "Unable to initialise config: $configJson")
        }
    }

    override fun recordUpdateTime() {
        val updateTimeInMs = dateTimeRepository.getCurrentTimeMillis()
        // Stored under this initialiser's tag, "back".
        configRepository.setLastUpdateTime(tag, updateTimeInMs)
    }

    /**
     * Reschedule the tasks based on the current configuration
     */
    fun rescheduleTasks() {
        val config = configRepository.getTaskSchedulerConfig()
        val tasks: List<Task> = config.taskItemConfigs.map {
            taskItemConfigMapper.createTask(it)
        }
        taskScheduler.scheduleTasks(tasks)
        // Triggers are refreshed only after the new task list has been scheduled.
        triggerRegistry.refreshTriggers()
    }

    override fun release() {}

    companion object {
        private val TAG = "back"
    }
}
