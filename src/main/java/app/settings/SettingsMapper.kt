/*
 * Maps settings data into a SpeedTestConfig and reads a settings JSON file from app storage. The
 * class keeps one untyped dependency, set by whichever constructor ran, and each method casts it
 * to the type it needs. getSettingsFile and readSettingsJson need the Context constructor. The
 * error path of toSpeedTestConfig needs the CrashReporter constructor. toSpeedTestConfig fills a
 * fresh config through mapBasics, mapExtras and mapThresholds, then copies the version, cache and
 * retry fields and parses the test profile.
 */
package app.settings

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.util.Locale
import java.util.Scanner
import speedtest.TestProfile
import config.IntPair
import config.SpeedTestConfig
import config.AppSettingsData
import config.PairItem
import app.crash.CrashReporter
import app.util.FeatureFlags
import org.json.JSONObject
import datausage.DataUsageLimitsRepository
import util.closeQuietly

class SettingsMapper {

    /**
     * Exactly one constructor sets this, and its runtime type decides which methods can run
     * without a ClassCastException.
     */
    lateinit var dependency: Any

    constructor(context: Context) {
        dependency = context
    }

    constructor(dataUsageLimitsRepository: DataUsageLimitsRepository) {
        dependency = dataUsageLimitsRepository
    }

    constructor(crashReporter: CrashReporter) {
        dependency = crashReporter
    }

    fun getSettingsFile(): File {
        val filesDir = (dependency as Context).filesDir
        var dir: File? = File(filesDir, ".com.google.firebase.crashlytics")
        // mkdirs is tried only when the directory is missing.
        if (!dir!!.exists() && !dir.mkdirs()) {
            dir = null // Directory could not be created; fall back to a path without a parent.
        }
        // With a null parent, java.io.File treats the name alone as a relative path.
        return File(dir, "com.crashlytics.settings.json")
    }

    /**
     * Any exception during mapping, including an unknown speedTestType, is reported, and a default
     * SpeedTestConfig is returned instead of a partly filled one.
     */
    fun toSpeedTestConfig(input: AppSettingsData): SpeedTestConfig = try {
        SpeedTestConfig().apply {
            // The three helpers and the assignments below write disjoint fields, so their order
            // does not change the result.
            mapBasics(input, this)
            mapExtras(input, this)
            mapThresholds(input, this)

            settingsVersion = input.settingsVersion
            cacheDuration = input.cacheDuration
            retryAttempts = input.retryAttempts
            retryDelay = input.retryDelay
            // Locale.US keeps uppercasing independent of the device locale. enumValueOf throws
            // when the uppercased name, such as "abc" becoming "ABC", matches no TestProfile
            // constant.
            speedTestType = enumValueOf<TestProfile>(input.features.speedTestType.uppercase(Locale.US))
        }
    } catch (e: Exception) {
        (dependency as CrashReporter).report(e, "SpeedTestConfigMapper: Cannot mapTo speedTestConfig object")
        SpeedTestConfig()
    }

    fun mapBasics(settings: AppSettingsData, config: SpeedTestConfig) {
        config.identifier = settings.identifier
        config.featureTags = settings.features.featureTags.toPairs()
        config.bundleId = settings.bundleId
        config.url = settings.url
        config.reportsUrl = settings.reportsUrl
        config.ndkReportsUrl = settings.ndkReportsUrl
        config.updateRequired = settings.updateRequired
    }

    fun mapExtras(settings: AppSettingsData, config: SpeedTestConfig) {
        config.crashReporting = settings.crashReporting
        config.featureNames = settings.features.featureNames.toPairs()
        config.exceptionThreshold = settings.exceptionThreshold
        config.minDelay = settings.minDelay
        config.onboarding = settings.onboarding
        config.sampleRate = settings.sampleRate
        config.displayVersion = settings.displayVersion
    }

    fun mapThresholds(settings: AppSettingsData, config: SpeedTestConfig) {
        config.featureLabels = settings.features.featureLabels.toPairs()
        config.appVersion = settings.appVersion
        config.sessionDuration = settings.sessionDuration
        config.maxCustomExceptions = settings.maxCustomExceptions
        config.logBufferSize = settings.logBufferSize
        // Only feature indices 0, 1, 2, 3, 8 and 13 are copied into the config.
        config.feature0 = FeatureFlags.isEnabled(0, settings.features)
        config.feature1 = FeatureFlags.isEnabled(1, settings.features)
        config.feature2 = FeatureFlags.isEnabled(2, settings.features)
        config.feature3 = FeatureFlags.isEnabled(3, settings.features)
        config.feature8 = FeatureFlags.isEnabled(8, settings.features)
        config.feature13 = FeatureFlags.isEnabled(13, settings.features)
    }

    /**
     * Each PairItem's v becomes the first IntPair argument and k the second. A null list maps to
     * null and an empty list to an empty ArrayList.
     */
    fun List<PairItem>?.toPairs(): ArrayList<IntPair>? = this?.map { 
        IntPair(it.v, it.k) 
    }?.toCollection(ArrayList())

    fun readSettingsJson(): JSONObject? {
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
        var stream: FileInputStream? = null
        var result: JSONObject?
        try {
            val settingsFile: File = getSettingsFile()
            if (settingsFile.exists()) {
                stream = FileInputStream(settingsFile)
                // The \A delimiter makes Scanner return the whole file as one token. An empty file
                // gives no token, so parsing fails and lands in the catch.
                result = JSONObject(Scanner(stream).useDelimiter("\\A").let { sc -> if (sc.hasNext()) sc.next() else "" })
                return result
            }
            Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)
            return null
        } catch (e: Exception) {
            // Any failure returns null, the same as a missing file. This covers an unreadable
            // file, malformed JSON, or a dependency that is not a Context.
            return null
        } finally {
            // Runs on every return path; stream is still null when the file did not exist.
            closeQuietly(stream)
        }
    }
}
