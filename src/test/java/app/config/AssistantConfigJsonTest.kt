/*
 * Checks that AssistantConfigJson writes SdkDataUsageLimits to JSON and reads it back. Each
 * missing or unreadable field is filled from a fallback, and the whole fallback is returned when
 * there is no JSON.
 */
package app.config

import app.sdk.AssistantMode
import app.sdk.SdkDataUsageLimits
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssistantConfigJsonTest {

    @Test
    fun dataUsageLimitsToJsonAndBackWithFallbackForWhatIsMissing() {
        val limits = SdkDataUsageLimits(500, 7, AssistantMode.ENABLED)
        val fallback = SdkDataUsageLimits()

        // The JSON is reparsed from its text, so the read works from a string rather than from the
        // same object.
        val json = AssistantConfigJson.toJson(limits)
        assertEquals(limits, AssistantConfigJson.fromJson(JSONObject(json.toString()), fallback))

        // Missing fields and an unknown mode take the fallback's values.
        assertEquals(
            SdkDataUsageLimits(300, 0, AssistantMode.DISABLED),
            AssistantConfigJson.fromJson(JSONObject("""{"kilobytes":300,"app_status_mode":9}"""), fallback))
        assertEquals(fallback, AssistantConfigJson.fromJson(null, fallback))
    }
}
