/*
 * Keeps the current Config in a volatile field that readers take without locking. The back end's
 * JSON is mirrored into the key-value store, so a new instance starts from it. The config is the
 * default, one set from a ConfigResult, or one parsed again from storage.
 */
package app.repository

import app.mapper.ConfigMapper
import app.model.Config
import app.model.ConfigResult
import app.telephony.KeyValueStore

/**
 * Holds the SDK's current config. With a key-value store it keeps the back end's config JSON under
 * "sdk_config_json-back" and each initialiser's last update time under its tag; the stored config
 * is read when the repository is created, and reload reads it again.
 */
open class ConfigRepository @JvmOverloads constructor(private val keyValueStore: KeyValueStore? = null) {
    @Volatile
    var config: Config = Config()

    @Volatile
    private var configSet = false

    init {
        // Runs in the constructor, so with valid stored JSON the first read already sees the
        // stored config.
        reload()
    }

    fun config(): Config = config

    fun getTaskSchedulerConfig() = config.taskSchedulerConfig

    /**
     * True once any config has been set on this instance, or whenever stored JSON exists, even
     * JSON that failed to parse.
     */
    fun hasConfig(): Boolean = configSet || keyValueStore?.getString(CONFIG_KEY, null) != null

    fun setDefaultConfig() {
        // Changes memory only; the stored JSON stays, so the next reload brings the back-end
        // config back.
        config = Config()
        configSet = true
    }

    fun setConfig(result: ConfigResult.Success) {
        config = result.config
        configSet = true
        // Empty JSON is not written, so the previously stored config stays what reload and
        // hasConfig see.
        if (result.config.json.isNotEmpty()) keyValueStore?.putString(CONFIG_KEY, result.config.json)
    }

    fun setLastUpdateTime(tag: String, timeMs: Long) {
        // Without a store, or without its sharedPreferences, the time is dropped.
        keyValueStore?.sharedPreferences?.edit()?.putLong(tag, timeMs)?.apply()
    }

    /** Reads the stored config JSON again, as after a migration moved it in. */
    fun reload() {
        val json = keyValueStore?.getString(CONFIG_KEY, null) ?: return
        (ConfigMapper().map(json) as? ConfigResult.Success)?.let { config = it.config; configSet = true }
    }

    companion object {
        const val CONFIG_KEY = "sdk_config_json-back"
    }
}
