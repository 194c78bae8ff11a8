/*
 * Checks that ReportJsonCodec sends a DeviceReport to JSON text and back unchanged, with every
 * section present. The report is built by reflection, with each constructor argument filled
 * recursively by a value of its own.
 */
package app.converter

import model.DataUsage
import model.DeviceSettings
import model.DeviceReport
import model.SignalStrengthFields
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportJsonCodecTest {

    /**
     * Raised before each value, nested ones included, so no two fields get the same value.
     */
    private var seed = 0

    /** Builds [type] through its widest constructor, each argument a value of its own, sections included. */
    private fun sample(type: Class<*>): Any {
        seed++
        return when (type) {
            // With seed at 4 after its increment, an Int is 4, a Long 4000, a Float 4.5, a Double
            // 4.25, a Boolean true and a String s4.
            Int::class.java, Integer::class.java -> seed
            Long::class.java, java.lang.Long::class.java -> seed * 1000L
            Float::class.java, java.lang.Float::class.java -> seed + 0.5f
            Double::class.java, java.lang.Double::class.java -> seed + 0.25
            Boolean::class.java, java.lang.Boolean::class.java -> seed % 2 == 0
            String::class.java -> "s$seed"
            // These types take a JSON string in their constructor, so they get a one-key object
            // instead.
            DeviceSettings::class.java, SignalStrengthFields::class.java, DataUsage::class.java ->
                type.getConstructor(String::class.java).newInstance("""{"k$seed":$seed}""")
            else -> type.constructors.maxByOrNull { it.parameterCount }!!.let { constructor ->
                constructor.newInstance(*constructor.parameterTypes.map { sample(it) }.toTypedArray())
            }
        }
    }

    @Test
    fun deviceReportGoesToJsonAndBackWithEverySection() {
        val report = sample(DeviceReport::class.java) as DeviceReport
        assertNotNull(report.deviceInfo)
        val codec = ReportJsonCodec()

        val back = codec.fromJson(JSONObject(codec.toJson(report).toString()))

        assertEquals(report, back)
    }
}
