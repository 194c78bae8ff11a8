/*
 * Converts a list of DeviceConnection to a JSONArray and back. Each element goes through the
 * mapper passed to the constructor, and list order is kept in both directions.
 */
package app.mapper

import app.connection.DeviceConnection
import app.converter.Converter
import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON mapper for list of [DeviceConnection] entity objects.
 */
class DeviceConnectionListJsonMapper(
    deviceConnectionJsonMapper: DeviceConnectionJsonMapper
) : Converter<ArrayList<DeviceConnection>, JSONArray> {

    /**
     * The mapper is held only through the Converter interface, so only convertForward and
     * convertBackward are used on it.
     */
    val deviceConnectionMapper: Converter<DeviceConnection, JSONObject> = deviceConnectionJsonMapper

    override fun convertForward(input: ArrayList<DeviceConnection>): JSONArray {
        val array = JSONArray()
        input.forEach { deviceConnection ->
            array.put(deviceConnectionMapper.convertForward(deviceConnection))
        }
        return array
    }

    override fun convertBackward(input: JSONArray): ArrayList<DeviceConnection> {
        val result = arrayListOf<DeviceConnection>()
        // The length is read once, before the loop.
        val max = input.length()
        for (i in 0 until max) {
            // getJSONObject throws if an entry is not an object, so one bad entry fails the whole
            // list.
            val jsonItem = input.getJSONObject(i)
            val deviceConnection = deviceConnectionMapper.convertBackward(jsonItem)
            result.add(deviceConnection)
        }
        return result
    }
}
