/*
 * Converts a connection result between a JSONObject and a ConnectionInfoItem in both directions.
 * fromJson first takes the shared fields from readBaseFields. It then reads required values with
 * the JSONObject getters and optional ones through JsonFieldReader, and builds the item. The cell
 * tower and location strings are turned into objects by their parse methods. toJson starts from
 * the object that super.toJson returns and adds the connection keys to it, nesting the cell tower
 * and location as their own toJson output. A round trip works only while both methods use the same
 * key strings.
 */
package app.mapper

import app.connection.CellTowerInfo
import app.converter.AbstractJsonMapper
import app.result.ConnectionInfoItem
import app.result.LocationInfo
import app.json.JsonFieldReader
import org.json.JSONObject

/**
 * Fields read with getString, getInt, getLong or getBoolean are required: a missing key throws
 * JSONException. Fields read through JsonFieldReader are typed nullable.
 */
class ConnectionResultJsonMapper : AbstractJsonMapper<ConnectionInfoItem>() {

    override fun fromJson(input: JSONObject): ConnectionInfoItem {
        "mapFrom() called with input : $input"
        // base supplies the id, taskId, taskName, jobType, dataEndpoint and time arguments of the
        // item built below, so those keys are never read directly in this method.
        val base = readBaseFields(input)

        //read fields not included in base class
        val connectionId = input.getString("CONNECTION_ID")
        // The start and end times are nullable, so a connection that has not ended yet can still
        // be read without throwing.
        val connectionStartTime: Long? =
            JsonFieldReader.readLong("CONNECTION_START_TIME", input)
        val connectionEndTime: Long? =
            JsonFieldReader.readLong("CONNECTION_END_TIME", input)
        val connectionType: Int? = JsonFieldReader.readInt("DEVICE_CONNECTION_TYPE", input)
        val connectionMobileSubtype: Int? =
            JsonFieldReader.readInt("DEVICE_CONNECTION_MOBILE_SUBTYPE", input)
        val connectionWifiBssid: String? =
            JsonFieldReader.readString("DEVICE_CONNECTION_WIFI_BSSID", input)
        // The cell tower is kept as a raw string here and is only turned into a CellTowerInfo by
        // CellTowerInfo.parse when the item is built.
        val connectionCellTower: String? =
            JsonFieldReader.readString("DEVICE_CONNECTION_CELL_TOWER", input)
        val appVersion = input.getString("APP_VRS_CODE")
        val sdkVersionCode = input.getString("DC_VRS_CODE")
        // getInt also throws JSONException when the value cannot be coerced to an int. For
        // example, a non-numeric string under DB_VRS_CODE fails the whole mapping.
        val dbVersion = input.getInt("DB_VRS_CODE")
        val androidVersion = input.getString("ANDROID_VRS")
        val androidSdk = input.getInt("ANDROID_SDK")
        val clientVersionCode = input.getLong("CLIENT_VRS_CODE")
        val cohortId = input.getString("COHORT_ID")
        val reportConfigRevision = input.getInt("REPORT_CONFIG_REVISION")
        val reportConfigId = input.getInt("REPORT_CONFIG_ID")
        val reportConfigHash = input.getString("CONFIG_HASH")
        // The roaming flag is required here, while every other DEVICE_CONNECTION_ field is
        // optional. toJson always writes this key, so items it produced read back without error.
        val connectionIsRoaming = input.getBoolean("DEVICE_CONNECTION_IS_ROAMING")
        // Like the cell tower, the location arrives as a string and is handed to
        // LocationInfo.parse below.
        val connectionLocation: String? = JsonFieldReader.readString("JOB_RESULT_DEVICE_CONNECTION_LOCATION", input)
        val connectionNetworkIdSim: String? =
            JsonFieldReader.readString("JOB_RESULT_DEVICE_CONNECTION_NETWORK_ID_SIM", input)
        val connectionNetworkNameSim: String? =
            JsonFieldReader.readString("JOB_RESULT_DEVICE_CONNECTION_NETWORK_NAME_SIM", input)
        val connectionNrState: Int? = JsonFieldReader.readInt("JOB_RESULT_DEVICE_CONNECTION_NR_STATE", input)
        val connectionLastTaskTime: Long? = JsonFieldReader.readLong("JOB_RESULT_DEVICE_CONNECTION_LAST_TASK_TIME", input)

        // Several values change name on the way in: DEVICE_CONNECTION_NETWORK_ID_SIM becomes
        // simId, DC_VRS_CODE becomes dcVrsCode, and JOB_RESULT_DEVICE_CONNECTION_NR_STATE becomes
        // nrState.
        return ConnectionInfoItem(
            id = base.resultId,
            taskId = base.taskId,
            taskName = base.taskName,
            jobType = base.jobType,
            dataEndpoint = base.dataEndpoint,
            time = base.timeOfResult,

            appVrsCode = appVersion,
            dcVrsCode = sdkVersionCode,
            dbVrsCode = dbVersion,
            androidVrs = androidVersion,
            androidSdk = androidSdk,
            clientVrsCode = clientVersionCode,
            cohortId = cohortId,
            reportConfigRevision = reportConfigRevision,
            reportConfigId = reportConfigId,
            configHash = reportConfigHash,

            connectionId = connectionId,
            connectionType = connectionType,
            mobileSubtype = connectionMobileSubtype,
            cellTower = CellTowerInfo.parse(connectionCellTower),
            wifiBssid = connectionWifiBssid,
            connectionStartTime = connectionStartTime,
            connectionEndTime = connectionEndTime,
            isRoaming = connectionIsRoaming,
            location = LocationInfo.parse(connectionLocation),
            simId = connectionNetworkIdSim,
            simName = connectionNetworkNameSim,
            nrState = connectionNrState,
            lastTaskTime = connectionLastTaskTime,
        )
    }

    override fun toJson(input: ConnectionInfoItem): JSONObject {
        // super.toJson writes the base fields, and the connection fields are added to that same
        // object.
        val base: JSONObject = super.toJson(input)
        "mapTo() called with input : $input"

        // apply mutates the object from super.toJson in place, so the base keys and the keys added
        // here share one JSONObject.
        base.apply {
            put("APP_VRS_CODE", input.appVrsCode)
            put("DC_VRS_CODE", input.dcVrsCode)
            // dbVrsCode is written as an int, matching the getInt used when it is read back in
            // fromJson.
            put("DB_VRS_CODE", input.dbVrsCode)
            put("ANDROID_VRS", input.androidVrs)
            put("ANDROID_SDK", input.androidSdk)
            put("CLIENT_VRS_CODE", input.clientVrsCode)
            put("COHORT_ID", input.cohortId)
            put("REPORT_CONFIG_REVISION", input.reportConfigRevision)
            put("REPORT_CONFIG_ID", input.reportConfigId)
            put("CONFIG_HASH", input.configHash)

            // The id and roaming flag are always written with put. Every other connection field
            // goes through JsonFieldReader.put.
            put("CONNECTION_ID", input.connectionId)
            put("DEVICE_CONNECTION_IS_ROAMING", input.isRoaming)
            // The two times go through JsonFieldReader.put because they are nullable, the same as
            // on the read side.
            JsonFieldReader.put(this, "CONNECTION_START_TIME", input.connectionStartTime)
            JsonFieldReader.put(this, "CONNECTION_END_TIME", input.connectionEndTime)
            JsonFieldReader.put(this, "DEVICE_CONNECTION_TYPE", input.connectionType)
            JsonFieldReader.put(this, "DEVICE_CONNECTION_MOBILE_SUBTYPE", input.mobileSubtype)
            JsonFieldReader.put(this, "DEVICE_CONNECTION_WIFI_BSSID", input.wifiBssid)
            // The cell tower is nested as the JSONObject from its own toJson, or passed as null
            // when the item has no cell tower.
            JsonFieldReader.put(
                this,
                "DEVICE_CONNECTION_CELL_TOWER",
                input.cellTower?.toJson()
            )
            // The location is nested the same way as the cell tower.
            JsonFieldReader.put(this, "JOB_RESULT_DEVICE_CONNECTION_LOCATION", input.location?.toJson())
            JsonFieldReader.put(this, "JOB_RESULT_DEVICE_CONNECTION_NETWORK_ID_SIM", input.simId)
            JsonFieldReader.put(this, "JOB_RESULT_DEVICE_CONNECTION_NETWORK_NAME_SIM", input.simName)

            // The NR state and last task time use the JOB_RESULT_ prefixed keys, which are the
            // same strings fromJson reads.
            JsonFieldReader.put(this, "JOB_RESULT_DEVICE_CONNECTION_NR_STATE", input.nrState)
            JsonFieldReader.put(this, "JOB_RESULT_DEVICE_CONNECTION_LAST_TASK_TIME", input.lastTaskTime)
        }
        // The returned object is the one super.toJson created, now holding both the base and the
        // connection fields.
        return base
    }
}
