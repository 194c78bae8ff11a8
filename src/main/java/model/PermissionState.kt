/*
 * Holds the app's permission checks for phone state and location as Ints and turns them into JSON
 * object text.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's PermissionState section, stored as JSON text under its own key. */
data class PermissionState(
    val hasReadPhoneState: Int,
    val hasReadBasicPhoneState: Int?,
    val hasFineLocation: Int,
    val hasCoarseLocation: Int,
    val hasAccessBackgroundLocation: Int?,
) {
    /**
     * Phone state, fine and coarse location are non-null Ints and always carry a value; basic
     * phone state and background location are nullable and may be absent from a snapshot.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "has_read_phone_state", hasReadPhoneState)
        JsonFieldReader.put(this, "has_read_basic_phone_state", hasReadBasicPhoneState)
        JsonFieldReader.put(this, "has_fine_location", hasFineLocation)
        JsonFieldReader.put(this, "has_coarse_location", hasCoarseLocation)
        JsonFieldReader.put(this, "has_access_background_location", hasAccessBackgroundLocation)
    }.toString()
}
