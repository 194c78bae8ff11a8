/*
 * Turns a log file of JSON values into one JSON report that pairs those logs with device and app
 * details, and appends the report to an output file. writeReport reads the whole input, parses it
 * as an array, and gathers device facts from the collector, the SDK and the config. It then writes
 * the device details and the logs as a single object. A parse failure goes to the crash reporter
 * and nothing is written, while I/O errors from reading or writing propagate to the caller.
 */
package diagnostics.report

import app.telephony.DeviceInfoCollector
import app.telephony.DeviceSdk
import app.crash.CrashReporter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.repository.ConfigRepository

internal class MlvisReportWriter(
    private val deviceInfoCollector: DeviceInfoCollector,
    private val configRepository: ConfigRepository,
    private val deviceSdk: DeviceSdk,
    private val crashReporter: CrashReporter
) {

    private val sdkVersion = "86.3.3"

    @Throws(IOException::class, JSONException::class)
    fun writeReport(
        outputMlvisFile: File,
        inputMlvisLogFile: File
    ) {
        // Reads the entire log file into memory as UTF-8 text.
        val inputContent = inputMlvisLogFile.inputStream().use { it.readBytes().toString(Charsets.UTF_8) }

        // Wrapping lets content such as {..},{..} parse as a two-element array, and an empty file
        // becomes "[]", an empty log list.
        val inputJsonContent = "[$inputContent]"

        // Only parsing is guarded here, so on failure the output file is left untouched.
        val logJsonArray = try {
            JSONArray(inputJsonContent)
        } catch (throwable: Exception) {
            crashReporter.report(throwable, "Failed to convert Mlvis log messages to JSON Array")
            return
        }

        val deviceInfo = deviceInfoCollector.collectDeviceInfo()

        val reportSettings = configRepository.config().reportSettings

        val device = JSONObject().apply {
            put("resettableId", deviceInfo.resettableId)
            put("platform", "Android_${deviceSdk.releaseVersion}")
            put("manufacturer", deviceInfo.manufacturer)
            put("chipset", deviceInfo.chipset)
            put("sdkVersion", sdkVersion)
            put("operatingSystem", deviceSdk.sdkVersion)
            put("packageName", deviceInfo.packageName)
            put("applicationVersion", deviceInfo.applicationVersion)
            put("applicationBuild", deviceInfo.applicationBuild)
            put("report", reportSettings.report)
        }

        val json = JSONObject().apply {
            put("device", device)
            put("logs", logJsonArray)
        }

        // Append mode adds this object after whatever the file already holds, with no separator,
        // so repeated calls concatenate objects.
        FileWriter(outputMlvisFile, true).use { mlvisFileWriter -> mlvisFileWriter.write(json.toString()) }
    }
}
