/*
 * Builds an MlvisReportWriter from a device-info collector, a config holding a weekly report
 * setting and a crash reporter that records messages. It then writes a report from a log file of
 * comma-separated JSON objects. The report holds those objects under logs and device details under
 * device. A log that does not parse leaves the last report file unchanged and produces one crash
 * report.
 */
package diagnostics.report

import android.content.Context
import android.os.Build
import app.crash.CrashReporter
import app.mapper.ConfigMapper
import app.model.ConfigResult
import app.repository.ConfigRepository
import app.repository.DateTimeRepository
import app.telephony.DeviceInfoCollector
import app.telephony.DeviceSdk
import app.telephony.KeyValueStore
import app.triggers.DeviceIdProvider
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The diagnostics report: the logged lines with the device, or nothing and a report when they are not JSON. */
@RunWith(RobolectricTestRunner::class)
class MlvisReportWriterTest {
    @Test
    fun writesTheReportFileFromLoggedLines() {
        val app = RuntimeEnvironment.getApplication()
        val reported = ArrayList<String>()
        val configs = ConfigRepository()
        // The cast fails the test unless the mapper accepts the JSON, and the config's report
        // value then appears in the device section.
        configs.setConfig(ConfigMapper().map("""{"report_settings": {"report": "weekly"}}""") as ConfigResult.Success)
        val ids = DeviceIdProvider(KeyValueStore(app.getSharedPreferences("ids", Context.MODE_PRIVATE)), DateTimeRepository())
        val writer = MlvisReportWriter(DeviceInfoCollector(app, ids), configs, DeviceSdk(), object : CrashReporter {
            override fun report(throwable: Throwable) {}
            override fun report(throwable: Throwable, message: String) { reported.add(message) }
        })
        val log = File(app.filesDir, "mlvis.log").apply { writeText("""{"line": 1},{"line": 2}""") }
        val out = File(app.filesDir, "mlvis.json")

        writer.writeReport(out, log)
        val report = JSONObject(out.readText())
        assertEquals(2, report.getJSONArray("logs").getJSONObject(1).getInt("line"))
        val device = report.getJSONObject("device")
        assertEquals(app.packageName, device.getString("packageName"))
        assertEquals(ids.getDeviceId(), device.getString("resettableId"))
        assertEquals("weekly", device.getString("report"))
        assertEquals("Android_" + Build.VERSION.RELEASE, device.getString("platform"))

        // With a log that is not JSON, the writer must leave the earlier report in place and pass
        // the failure once to the two-argument report.
        log.writeText("{broken")
        writer.writeReport(out, log)
        assertEquals(report.toString(), out.readText())
        assertEquals(1, reported.size)
    }
}
