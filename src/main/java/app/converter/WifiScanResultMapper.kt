/*
 * Converts a Wi-Fi scan result to and from JSON. AbstractJsonMapper handles the base fields, and
 * the injected ConnectionReportConverter converts each scan item. toJson nests the items as an
 * array under WIFI_RESULT_ITEMS. fromJson reads that field as a string, parses it as an array, and
 * parses each element's string form into an object.
 */
package app.converter

import model.WifiScanItem
import app.result.WifiScanResult
import app.json.JsonFieldReader
import org.json.JSONArray
import org.json.JSONObject

class WifiScanResultMapper(private val itemMapper: ConnectionReportConverter) : AbstractJsonMapper<WifiScanResult>() {

    override fun toJson(input: WifiScanResult): JSONObject {
        val obj = super.toJson(input)

        val arr = JSONArray()

        input.items.forEach {
            arr.put(itemMapper.toJson(it))
        }

        return obj.apply {
            put("WIFI_RESULT_ITEMS", arr)
        }
    }

    override fun fromJson(input: JSONObject): WifiScanResult {
        val job = readBaseFields(input)

        // A null read skips the loop, giving an empty item list.
        val jsonArrayContent = JsonFieldReader.readString("WIFI_RESULT_ITEMS", input)
        val items = mutableListOf<WifiScanItem>()

        if (jsonArrayContent != null) {
            val arr = JSONArray(jsonArrayContent)
            for (i in 0 until arr.length()) {
                val itemObj = JSONObject(arr.getString(i))
                val item = itemMapper.fromJson(itemObj)
                items.add(item)
            }
        }

        return WifiScanResult(
            job.resultId, job.taskId, job.taskName, job.jobType, job.dataEndpoint, job.timeOfResult, items
        )
    }
}
