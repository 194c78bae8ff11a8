/*
 * Turns a DeviceReport into one JSONObject and back again. toJson starts from the parent mapper's
 * object, adds the scalar keys, and writes each nested section as the text returned by its
 * toJsonString(). The companion fromJson reads the shared base fields through
 * AbstractJsonMapper.readBaseFields and then the scalars. It re-parses each section's text with a
 * fresh JSONObject, so a blank or unparsable section parsed here becomes null rather than failing
 * the report. The instance fromJson override forwards to the companion, and a field round-trips
 * only while the key written in toJson equals the key read in fromJson.
 */
package app.converter

import model.BatteryStatus
import model.CellInfoCdma
import model.CellInfoGsm
import model.CellInfoLte
import model.CellInfoWcdma
import model.DataUsage
import model.DeviceConnection
import model.DeviceInfo
import model.DeviceSettings
import model.DhcpStatus
import model.EsimStatus
import model.LastPublicIp
import model.LightSensor
import app.result.LocationInfo
import model.LocationSettings
import model.NetworkCapability
import model.PermissionState
import model.PhysicalChannelConfig
import model.SubscriptionStatus
import model.DeviceReport
import model.ScreenStatus
import model.ServiceState
import model.SignalStrengthFields
import model.SimCarrier
import model.SystemStatus
import model.TelephonyData
import model.TelephonyDisplayInfo
import model.WifiStatus
import org.json.JSONException
import org.json.JSONObject
import app.json.JsonFieldReader

/**
 * Converts a DeviceReport to and from one flat JSONObject. Scalar fields sit at the top level,
 * but each nested section is stored as a JSON text string under its own key and is re-parsed on
 * read.
 */
class ReportJsonCodec : AbstractJsonMapper<DeviceReport>() {

    /**
     * fromJson lives in the companion so a report can be rebuilt without a codec instance; the
     * instance override at the bottom reaches it through Companion.
     */
    companion object {
        /**
         * Builds the report from three kinds of read. Required top-level scalars use getString,
         * getLong or getInt; they sit outside any try, so a missing key throws JSONException out
         * of this call. Raw text fields go through JsonFieldReader. Each nested section is read as
         * text and parsed in its own try, so one bad section yields null while the rest of the
         * report still loads.
         */
        fun fromJson(json: JSONObject): DeviceReport {
            // Supplies the six shared values that go first into the DeviceReport constructor:
            // result id, task id, task name, job type, data endpoint and time of result. Whatever
            // it does on missing keys happens before any report-specific key is read.
            val base = AbstractJsonMapper.readBaseFields(json)

            // These scalar keys use the strict org.json getters. A stored report that lacks any of
            // them, for example one with no CONFIG_HASH, makes fromJson throw JSONException to its
            // caller instead of returning a partial report. Their types differ: CLIENT_VRS_CODE is
            // read as Long, DC_VRS_CODE as String and DB_VRS_CODE as Int.
            val device_sdk_int = json.getString("device_sdk_int")
            val android_vrs = json.getString("ANDROID_VRS")
            val app_version_str = json.getString("app_version")
            val client_vrs_code = json.getLong("CLIENT_VRS_CODE")
            val dc_vrs_code = json.getString("DC_VRS_CODE")
            val db_vrs_code = json.getInt("DB_VRS_CODE")
            val report_config_revision = json.getInt("REPORT_CONFIG_REVISION")
            val report_config_id = json.getInt("REPORT_CONFIG_ID")
            val config_hash = json.getString("CONFIG_HASH")
            val cohort_id = json.getString("COHORT_ID")
            // CELLS_INFO is kept as raw text and handed to the report unparsed. toJson writes
            // item.cellsInfo back under the same key, so its inner format is whatever the producer
            // stored.
            val cells_info = JsonFieldReader.readString("CELLS_INFO", json)
            // optInt makes this key optional. An object without NETWORK_CONNECTION_TYPE yields -1,
            // so a stored -1 and an absent key read back the same.
            val network_connection_type = json.optInt("NETWORK_CONNECTION_TYPE", -1)
            
            // Nested object parsing
            val service_state_str = JsonFieldReader.readString("SERVICE_STATE", json)
            // The same pattern repeats for every section parsed inline below. Null or blank text
            // such as "" or "   " skips parsing and gives null. Otherwise JSONObject(text) throws
            // JSONException on malformed input. Only JSONException is caught, and the catch
            // evaluates to null. Here is_manual and is_roaming use getBoolean, so text like
            // {"is_roaming":true} without is_manual throws inside the try and service_state ends
            // up null.
            val service_state = if (!service_state_str.isNullOrBlank()) try {
                val obj = JSONObject(service_state_str)
                // Arguments are positional and must follow ServiceState's constructor order.
                // Neighbours often share a type, such as the two operator strings, so a swap still
                // compiles but puts values in the wrong fields.
                ServiceState(
                    obj.getBoolean("is_manual"),
                    JsonFieldReader.readString("operator_alpha_long", obj),
                    JsonFieldReader.readString("operator_numeric", obj),
                    obj.getBoolean("is_roaming"),
                    JsonFieldReader.readInt("state", obj),
                    JsonFieldReader.readBoolean("is_using_carrier_aggregation", obj),
                    JsonFieldReader.readString("service_state_content", obj),
                    JsonFieldReader.readString("cell_bandwidths", obj),
                    JsonFieldReader.readLong("service_state_update_time", obj),
                    JsonFieldReader.readString("network_registration_info", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $service_state_str"
                null
            } else null

            val permission_state_str = JsonFieldReader.readString("PERMISSION_STATE", json)
            // has_read_phone_state, has_fine_location and has_coarse_location are read with
            // getInt, so if any of them is missing the whole PermissionState is null, not just
            // that flag. The other two flags are handled by JsonFieldReader instead.
            val permission_state = if (!permission_state_str.isNullOrBlank()) try {
                val obj = JSONObject(permission_state_str)
                PermissionState(
                    obj.getInt("has_read_phone_state"),
                    JsonFieldReader.readInt("has_read_basic_phone_state", obj),
                    obj.getInt("has_fine_location"),
                    obj.getInt("has_coarse_location"),
                    JsonFieldReader.readInt("has_access_background_location", obj)
                )
            } catch (e: JSONException) {
                e.toString()
                null
            } else null

            // LOCATION_DATA is not wrapped in the local try/catch. The raw text goes straight to
            // LocationInfo.parse, so behaviour on blank or malformed text is decided there.
            val location_data = LocationInfo.parse(JsonFieldReader.readString("LOCATION_DATA", json))
            
            val location_settings_str = JsonFieldReader.readString("LOCATION_SETTINGS", json)
            val location_settings = if (!location_settings_str.isNullOrBlank()) try {
                val obj = JSONObject(location_settings_str)
                // The section holds a single flag. toJson builds this same one-key object inline,
                // so renaming location_enabled has to be done in both places.
                LocationSettings(JsonFieldReader.readBoolean("location_enabled", obj))
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $location_settings_str"
                null
            } else null

            val subscriptions_str = JsonFieldReader.readString("SUBSCRIPTIONS", json)
            // Unlike SERVICE_STATE, no field in this section uses a strict org.json getter.
            // Whether a missing key nulls the section therefore depends only on JsonFieldReader
            // and on the text parsing as an object.
            val subscriptions = if (!subscriptions_str.isNullOrBlank()) try {
                val obj = JSONObject(subscriptions_str)
                SubscriptionStatus(
                    JsonFieldReader.readInt("active_count", obj),
                    JsonFieldReader.readString("carrier_name", obj),
                    JsonFieldReader.readInt("data_roaming", obj),
                    JsonFieldReader.readString("display_name", obj),
                    JsonFieldReader.readInt("subscription_id", obj),
                    JsonFieldReader.readBoolean("is_data_sim", obj),
                    JsonFieldReader.readBoolean("is_default_sim", obj),
                    JsonFieldReader.readBoolean("is_sms_sim", obj),
                    JsonFieldReader.readBoolean("is_voice_sim", obj),
                    JsonFieldReader.readString("mccmnc_list", obj),
                    JsonFieldReader.readString("network_id", obj),
                    JsonFieldReader.readInt("slot_index", obj),
                    JsonFieldReader.readInt("card_id", obj),
                    JsonFieldReader.readBoolean("is_embedded", obj),
                    JsonFieldReader.readInt("active_data_id", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $subscriptions_str"
                null
            } else null

            val telephony_data_str = JsonFieldReader.readString("TELEPHONY_DATA", json)
            // call_state, data_activity, data_state and is_network_roaming use strict getters, so
            // a TELEPHONY_DATA object missing any one of them becomes null as a whole. sim_state,
            // sim_group_id_level1 and access_point_name are read again, independently, from the
            // SIM_CARRIER section.
            val telephony_data = if (!telephony_data_str.isNullOrBlank()) try {
                val obj = JSONObject(telephony_data_str)
                TelephonyData(
                    obj.getInt("call_state"),
                    obj.getInt("data_activity"),
                    obj.getInt("data_state"),
                    obj.getBoolean("is_network_roaming"),
                    JsonFieldReader.readString("network_operator", obj),
                    JsonFieldReader.readString("sim_operator", obj),
                    JsonFieldReader.readString("network_operator_name", obj),
                    JsonFieldReader.readString("sim_operator_name", obj),
                    JsonFieldReader.readInt("network_type", obj),
                    JsonFieldReader.readInt("voice_network_type", obj),
                    JsonFieldReader.readInt("active_modem_count", obj),
                    JsonFieldReader.readInt("supported_modem_count", obj),
                    JsonFieldReader.readBoolean("is_data_capable", obj),
                    JsonFieldReader.readBoolean("is_data_connection_allowed", obj),
                    JsonFieldReader.readString("data_disabled_reasons", obj),
                    JsonFieldReader.readBoolean("capability_slicing_supported", obj),
                    JsonFieldReader.readString("equivalent_home_plmns", obj),
                    JsonFieldReader.readBoolean("is_active_network_metered", obj),
                    JsonFieldReader.readInt("restrict_background_status", obj),
                    JsonFieldReader.readInt("sim_state", obj),
                    JsonFieldReader.readString("sim_group_id_level1", obj),
                    JsonFieldReader.readString("access_point_name", obj),
                    JsonFieldReader.readString("dns_servers", obj),
                    JsonFieldReader.readString("premium_capability_available_for_purchase", obj),
                    JsonFieldReader.readBoolean("is_data_enabled", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $telephony_data_str"
                null
            } else null

            // EXPERIMENTAL, like CELLS_INFO, is passed through as text without parsing, and toJson
            // writes it back verbatim.
            val experimental = JsonFieldReader.readString("EXPERIMENTAL", json)
            
            val system_status_str = JsonFieldReader.readString("SYSTEM_STATUS", json)
            // Every field here goes through JsonFieldReader. The section still becomes null on
            // blank text or on a JSONException from parsing.
            val system_status = if (!system_status_str.isNullOrBlank()) try {
                val obj = JSONObject(system_status_str)
                SystemStatus(
                    JsonFieldReader.readBoolean("foreground_app_process", obj),
                    JsonFieldReader.readBoolean("is_device_idle", obj),
                    JsonFieldReader.readBoolean("is_power_save_mode", obj),
                    JsonFieldReader.readBoolean("is_app_inactive", obj),
                    JsonFieldReader.readInt("app_standby_bucket", obj),
                    JsonFieldReader.readBoolean("is_ignoring_battery_optimizations", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $system_status_str"
                null
            } else null

            val wifi_status_str = JsonFieldReader.readString("WIFI_STATUS", json)
            // frequency and freq are two distinct keys feeding two separate constructor arguments.
            // JSONObject matches keys exactly and case-sensitively, so each must be spelled as the
            // writer of this section spells it.
            val wifi_status = if (!wifi_status_str.isNullOrBlank()) try {
                val obj = JSONObject(wifi_status_str)
                WifiStatus(
                    JsonFieldReader.readString("bssid", obj),
                    JsonFieldReader.readInt("frequency", obj),
                    JsonFieldReader.readString("ssid", obj),
                    JsonFieldReader.readBoolean("is_hidden_ssid", obj),
                    JsonFieldReader.readInt("link_psd", obj),
                    JsonFieldReader.readInt("rssi", obj),
                    JsonFieldReader.readInt("ip", obj),
                    JsonFieldReader.readString("supplicant_state", obj),
                    JsonFieldReader.readString("capabilities", obj),
                    JsonFieldReader.readInt("center_fq_0", obj),
                    JsonFieldReader.readInt("center_fq_1", obj),
                    JsonFieldReader.readInt("channel_width", obj),
                    JsonFieldReader.readInt("freq", obj),
                    JsonFieldReader.readBoolean("is_80211mc_responder", obj),
                    JsonFieldReader.readBoolean("is_passpoint", obj),
                    JsonFieldReader.readInt("level", obj),
                    JsonFieldReader.readString("operator_name", obj),
                    JsonFieldReader.readString("venue_name", obj),
                    JsonFieldReader.readLong("scan_age", obj),
                    JsonFieldReader.readBoolean("wifi_on", obj),
                    JsonFieldReader.readInt("wifi_standard", obj),
                    JsonFieldReader.readInt("subscription_id", obj),
                    JsonFieldReader.readInt("wifi_tx_link_speed_mbps", obj),
                    JsonFieldReader.readInt("wifi_rx_link_speed_mbps", obj),
                    JsonFieldReader.readString("wifi_provisioner_carrier_name", obj),
                    JsonFieldReader.readInt("wifi_current_security_type", obj),
                    JsonFieldReader.readString("wifi_info_string", obj),
                    JsonFieldReader.readLong("wifi_obtaining_ip_address_duration", obj),
                    JsonFieldReader.readLong("wifi_authenticating_duration", obj),
                    JsonFieldReader.readString("wifi_last_bssid", obj),
                    JsonFieldReader.readLong("wifi_last_bssid_timestamp", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $wifi_status_str"
                null
            } else null

            val dhcp_status_str = JsonFieldReader.readString("DHCP_STATUS", json)
            // All DhcpStatus values are read as Int through JsonFieldReader. A bad DHCP_STATUS
            // text nulls only this section.
            val dhcp_status = if (!dhcp_status_str.isNullOrBlank()) try {
                val obj = JSONObject(dhcp_status_str)
                DhcpStatus(
                    JsonFieldReader.readInt("dns1", obj),
                    JsonFieldReader.readInt("dns2", obj),
                    JsonFieldReader.readInt("gateway", obj),
                    JsonFieldReader.readInt("dhcp_ip", obj),
                    JsonFieldReader.readInt("lease_dur", obj),
                    JsonFieldReader.readInt("netmask", obj),
                    JsonFieldReader.readInt("server_address", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $dhcp_status_str"
                null
            } else null

            val network_capability_str = JsonFieldReader.readString("NETWORK_CAPABILITY", json)
            // Keys are case-sensitive, so a mixed-case entry such as is_eims_emergencyReachable
            // must match the stored key exactly or that value is not found. The list is long and
            // mostly Boolean, so keeping it aligned with the NetworkCapability constructor order
            // is the main risk when editing.
            val network_capability = if (!network_capability_str.isNullOrBlank()) try {
                val obj = JSONObject(network_capability_str)
                NetworkCapability(
                    JsonFieldReader.readBoolean("is_captive_portal", obj),
                    JsonFieldReader.readBoolean("is_cbs_reachable", obj),
                    JsonFieldReader.readBoolean("is_dun_emergency_reachable", obj),
                    JsonFieldReader.readBoolean("is_eims_emergencyReachable", obj),
                    JsonFieldReader.readBoolean("is_running_foreground", obj),
                    JsonFieldReader.readBoolean("is_fota_reachable", obj),
                    JsonFieldReader.readBoolean("is_ia_reachable", obj),
                    JsonFieldReader.readBoolean("is_ims_reachable", obj),
                    JsonFieldReader.readBoolean("is_internet_reachable", obj),
                    JsonFieldReader.readBoolean("is_mms_reachable", obj),
                    JsonFieldReader.readBoolean("is_not_congested", obj),
                    JsonFieldReader.readBoolean("is_not_metered", obj),
                    JsonFieldReader.readBoolean("is_not_restricted", obj),
                    JsonFieldReader.readBoolean("is_not_roaming", obj),
                    JsonFieldReader.readBoolean("is_not_suspended", obj),
                    JsonFieldReader.readBoolean("is_not_vpn", obj),
                    JsonFieldReader.readBoolean("is_rcs_reachable", obj),
                    JsonFieldReader.readBoolean("is_supl_reachable", obj),
                    JsonFieldReader.readBoolean("is_trusted", obj),
                    JsonFieldReader.readBoolean("is_validated", obj),
                    JsonFieldReader.readBoolean("is_wifi_p2p_reachable", obj),
                    JsonFieldReader.readBoolean("is_xcap_reachable", obj),
                    JsonFieldReader.readBoolean("is_transport_bluetooth", obj),
                    JsonFieldReader.readBoolean("is_transport_cellular", obj),
                    JsonFieldReader.readBoolean("is_transport_ethernet", obj),
                    JsonFieldReader.readBoolean("is_transport_lowpan", obj),
                    JsonFieldReader.readBoolean("is_transport_vpn", obj),
                    JsonFieldReader.readBoolean("is_transport_wifi", obj),
                    JsonFieldReader.readBoolean("is_transport_wifi_aware", obj),
                    JsonFieldReader.readInt("upstream_bandwidth_kbps", obj),
                    JsonFieldReader.readInt("downstream_bandwidth_kbps", obj),
                    JsonFieldReader.readBoolean("is_network_enterprise", obj),
                    JsonFieldReader.readBoolean("is_connected_to_head_unit", obj),
                    JsonFieldReader.readString("capabilities", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $network_capability_str"
                null
            } else null

            val battery_status_str = JsonFieldReader.readString("BATTERY_STATUS", json)
            // The battery current and counter values are read as Long and the rest as Int, String
            // or Boolean. Each reader must match its constructor parameter type.
            val battery_status = if (!battery_status_str.isNullOrBlank()) try {
                val obj = JSONObject(battery_status_str)
                BatteryStatus(
                    JsonFieldReader.readInt("current_battery_level", obj),
                    JsonFieldReader.readInt("current_battery_scale", obj),
                    JsonFieldReader.readInt("current_battery_plugged", obj),
                    JsonFieldReader.readInt("current_battery_status", obj),
                    JsonFieldReader.readString("current_battery_technology", obj),
                    JsonFieldReader.readInt("current_battery_temperature", obj),
                    JsonFieldReader.readInt("current_battery_health", obj),
                    JsonFieldReader.readInt("current_battery_voltage", obj),
                    JsonFieldReader.readBoolean("current_battery_present", obj),
                    JsonFieldReader.readLong("battery_current_average", obj),
                    JsonFieldReader.readLong("battery_current_now", obj),
                    JsonFieldReader.readLong("battery_charge_counter", obj),
                    JsonFieldReader.readLong("battery_energy_counter", obj),
                    JsonFieldReader.readInt("battery_charging_cycle_count", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $battery_status_str"
                null
            } else null

            val cell_info_gsm_str = JsonFieldReader.readString("CELL_INFO_GSM", json)
            // The GSM, LTE, CDMA and WCDMA sections are independent: each has its own key and its
            // own try. A report can carry any combination of them, and one malformed section
            // leaves the others untouched.
            val cell_info_gsm = if (!cell_info_gsm_str.isNullOrBlank()) try {
                val obj = JSONObject(cell_info_gsm_str)
                CellInfoGsm(
                    JsonFieldReader.readInt("gsm_cid", obj),
                    JsonFieldReader.readInt("gsm_lac", obj),
                    JsonFieldReader.readInt("gsm_mcc", obj),
                    JsonFieldReader.readInt("gsm_mnc", obj),
                    JsonFieldReader.readInt("gsm_arfcn", obj),
                    JsonFieldReader.readInt("gsm_bsic", obj),
                    JsonFieldReader.readInt("gsm_asu", obj),
                    JsonFieldReader.readInt("gsm_dbm", obj),
                    JsonFieldReader.readInt("gsm_level", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $cell_info_gsm_str"
                null
            } else null

            val cell_info_lte_str = JsonFieldReader.readString("CELL_INFO_LTE", json)
            // lte_mnc is read before lte_mcc, the reverse of the GSM and WCDMA sections. Keep each
            // list aligned with its own constructor rather than with the neighbouring sections.
            val cell_info_lte = if (!cell_info_lte_str.isNullOrBlank()) try {
                val obj = JSONObject(cell_info_lte_str)
                CellInfoLte(
                    JsonFieldReader.readInt("lte_ci", obj),
                    JsonFieldReader.readInt("lte_pci", obj),
                    JsonFieldReader.readInt("lte_tac", obj),
                    JsonFieldReader.readInt("lte_mnc", obj),
                    JsonFieldReader.readInt("lte_mcc", obj),
                    JsonFieldReader.readInt("lte_earfcn", obj),
                    JsonFieldReader.readInt("lte_asu", obj),
                    JsonFieldReader.readInt("lte_dbm", obj),
                    JsonFieldReader.readInt("lte_level", obj),
                    JsonFieldReader.readInt("lte_rsrq", obj),
                    JsonFieldReader.readInt("lte_rssnr", obj),
                    JsonFieldReader.readInt("lte_timing_advance", obj),
                    JsonFieldReader.readInt("lte_cell_info_connection_status", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $cell_info_lte_str"
                null
            } else null

            val cell_info_cdma_str = JsonFieldReader.readString("CELL_INFO_CDMA", json)
            val cell_info_cdma = if (!cell_info_cdma_str.isNullOrBlank()) try {
                val obj = JSONObject(cell_info_cdma_str)
                CellInfoCdma(
                    JsonFieldReader.readInt("cdma_bsid", obj),
                    JsonFieldReader.readInt("cdma_sys_id", obj),
                    JsonFieldReader.readInt("cdma_net_id", obj),
                    JsonFieldReader.readInt("cdma_lat", obj),
                    JsonFieldReader.readInt("cdma_lng", obj),
                    JsonFieldReader.readInt("cdma_asu", obj),
                    JsonFieldReader.readInt("cdma_dbm", obj),
                    JsonFieldReader.readInt("cdma_ecio", obj),
                    JsonFieldReader.readInt("cdma_level", obj),
                    JsonFieldReader.readInt("cdma_evdo_dbm", obj),
                    JsonFieldReader.readInt("cdma_evdo_ecio", obj),
                    JsonFieldReader.readInt("cdma_evdo_level", obj),
                    JsonFieldReader.readInt("cdma_evdo_snr", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $cell_info_cdma_str"
                null
            } else null

            val cell_info_wcdma_str = JsonFieldReader.readString("CELL_INFO_WCDMA", json)
            // The signal keys here carry a cs_ prefix while the identity keys do not. Both forms
            // must stay as written to match stored data.
            val cell_info_wcdma = if (!cell_info_wcdma_str.isNullOrBlank()) try {
                val obj = JSONObject(cell_info_wcdma_str)
                CellInfoWcdma(
                    JsonFieldReader.readInt("wcdma_cid", obj),
                    JsonFieldReader.readInt("wcdma_lac", obj),
                    JsonFieldReader.readInt("wcdma_mcc", obj),
                    JsonFieldReader.readInt("wcdma_mnc", obj),
                    JsonFieldReader.readInt("wcdma_psc", obj),
                    JsonFieldReader.readInt("wcdma_uarfcn", obj),
                    JsonFieldReader.readInt("cs_wcdma_asu", obj),
                    JsonFieldReader.readInt("cs_wcdma_dbm", obj),
                    JsonFieldReader.readInt("cs_wcdma_level", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $cell_info_wcdma_str"
                null
            } else null

            val sim_carrier_str = JsonFieldReader.readString("SIM_CARRIER", json)
            // sim_state, sim_group_id_level1 and access_point_name appear here inside
            // SIM_CARRIER's own object. They are parsed, and can turn out null, independently of
            // the copies in TELEPHONY_DATA.
            val sim_carrier = if (!sim_carrier_str.isNullOrBlank()) try {
                val obj = JSONObject(sim_carrier_str)
                SimCarrier(
                    JsonFieldReader.readInt("sim_carrier_id", obj),
                    JsonFieldReader.readString("sim_carrier_name", obj),
                    JsonFieldReader.readInt("sim_specific_carrier_id", obj),
                    JsonFieldReader.readString("sim_specific_carrier_name", obj),
                    JsonFieldReader.readInt("sim_state", obj),
                    JsonFieldReader.readString("sim_group_id_level1", obj),
                    JsonFieldReader.readString("access_point_name", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $sim_carrier_str"
                null
            } else null

            val screen_status_str = JsonFieldReader.readString("SCREEN_STATUS", json)
            // A blank SCREEN_STATUS yields null, not a ScreenStatus filled with default flags.
            val screen_status = if (!screen_status_str.isNullOrBlank()) try {
                val obj = JSONObject(screen_status_str)
                ScreenStatus(
                    JsonFieldReader.readBoolean("is_screen_on", obj),
                    JsonFieldReader.readBoolean("is_screen_locked", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $screen_status_str"
                null
            } else null

            val esim_status_str = JsonFieldReader.readString("ESIM_STATUS", json)
            val esim_status = if (!esim_status_str.isNullOrBlank()) try {
                val obj = JSONObject(esim_status_str)
                EsimStatus(
                    JsonFieldReader.readBoolean("esim_is_enabled", obj),
                    JsonFieldReader.readString("esim_os_version", obj),
                    JsonFieldReader.readInt("esim_card_id_for_default_euicc", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $esim_status_str"
                null
            } else null

            // These three sections are handed as raw text to parser objects nested in their own
            // types, bypassing the local try/catch. Their handling of blank or malformed text
            // depends on those parsers, and any exception they throw leaves fromJson.
            val device_settings = DeviceSettings.DeviceSettingsParser.parse(JsonFieldReader.readString("DEVICE_SETTINGS", json))
            val signal_strength_fields = SignalStrengthFields.SignalStrengthParser.parse(JsonFieldReader.readString("SIGNAL_STRENGTH_FIELDS", json))
            val data_usage = DataUsage.DataUsageParser.parse(JsonFieldReader.readString("DATA_USAGE", json))

            val telephony_display_info_str = JsonFieldReader.readString("TELEPHONY_DISPLAY_INFO", json)
            // display_network_type_update_time is read as Long; the two network type values are
            // Ints.
            val telephony_display_info = if (!telephony_display_info_str.isNullOrBlank()) try {
                val obj = JSONObject(telephony_display_info_str)
                TelephonyDisplayInfo(
                    JsonFieldReader.readInt("display_network_type_int", obj),
                    JsonFieldReader.readInt("display_override_network_type_int", obj),
                    JsonFieldReader.readLong("display_network_type_update_time", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $telephony_display_info_str"
                null
            } else null

            val last_public_ip_str = JsonFieldReader.readString("LAST_PUBLIC_IP", json)
            // last_public_ip and last_public_ips are separate String keys, with a Long timestamp
            // read between them.
            val last_public_ip = if (!last_public_ip_str.isNullOrBlank()) try {
                val obj = JSONObject(last_public_ip_str)
                LastPublicIp(
                    JsonFieldReader.readString("last_public_ip", obj),
                    JsonFieldReader.readLong("last_public_ip_timestamp", obj),
                    JsonFieldReader.readString("last_public_ips", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $last_public_ip_str"
                null
            } else null

            val physical_channel_config_str = JsonFieldReader.readString("TELEPHONY_PHYSICAL_CHANNEL_CONFIG", json)
            // The JSON key TELEPHONY_PHYSICAL_CHANNEL_CONFIG differs from the local name. toJson
            // writes this same key, and that is what pairs the two sides.
            val physical_channel_config = if (!physical_channel_config_str.isNullOrBlank()) try {
                val obj = JSONObject(physical_channel_config_str)
                PhysicalChannelConfig(
                    JsonFieldReader.readString("physical_channel_config_string", obj),
                    JsonFieldReader.readLong("physical_channel_config_timestamp", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $physical_channel_config_str"
                null
            } else null

            // ELAPSED_REAL_TIME goes through JsonFieldReader, but AUDIO_MODE uses the strict
            // getInt. A report without AUDIO_MODE therefore fails as a whole with JSONException,
            // even after every earlier section has parsed.
            val elapsed_real_time = JsonFieldReader.readLong("ELAPSED_REAL_TIME", json)
            val audio_mode = json.getInt("AUDIO_MODE")

            val device_connection_str = JsonFieldReader.readString("DEVICE_CONNECTION", json)
            // DEVICE_CONNECTION pairs an id string with a start time read as Long.
            val device_connection = if (!device_connection_str.isNullOrBlank()) try {
                val obj = JSONObject(device_connection_str)
                DeviceConnection(
                    JsonFieldReader.readString("connection_id", obj),
                    JsonFieldReader.readLong("connection_start_time", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $device_connection_str"
                null
            } else null

            val device_info_str = JsonFieldReader.readString("DEVICE_INFO", json)
            val device_info = if (!device_info_str.isNullOrBlank()) try {
                val obj = JSONObject(device_info_str)
                // Keys inside DEVICE_INFO are upper-case, unlike the other nested objects. They
                // are still matched exactly, so the writer must use the same spelling.
                DeviceInfo(
                    JsonFieldReader.readLong("DEVICE_STORAGE_FREE_BYTES", obj),
                    JsonFieldReader.readLong("DEVICE_STORAGE_USED_BYTES", obj),
                    JsonFieldReader.readLong("DEVICE_RAM_FREE_BYTES", obj),
                    JsonFieldReader.readLong("DEVICE_RAM_USED_BYTES", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $device_info_str"
                null
            } else null

            val light_sensor_str = JsonFieldReader.readString("LIGHT_SENSOR", json)
            val light_sensor = if (!light_sensor_str.isNullOrBlank()) try {
                val obj = JSONObject(light_sensor_str)
                // light is read as a Float through readFloat, the only float read in this codec;
                // light_acc is an Int.
                LightSensor(
                    JsonFieldReader.readInt("light_acc", obj),
                    JsonFieldReader.readFloat("light", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $light_sensor_str"
                null
            } else null

            // Every value is held in a local until the constructor call, so the order of reads
            // above has no effect on the result.
            val is_connected = JsonFieldReader.readBoolean("IS_CONNECTED", json)

            // The constructor is positional, and its order is not the read order. app_version_str
            // comes before android_vrs, and cells_info and network_connection_type sit between
            // device_settings and system_status. The six base fields go first, and every argument
            // must line up with DeviceReport's parameter list.
            return DeviceReport(
                base.resultId,
                base.taskId,
                base.taskName,
                base.jobType,
                base.dataEndpoint,
                base.timeOfResult,
                device_sdk_int,
                app_version_str,
                client_vrs_code,
                dc_vrs_code,
                android_vrs,
                db_vrs_code,
                report_config_revision,
                report_config_id,
                config_hash,
                cohort_id,
                service_state,
                permission_state,
                location_data,
                location_settings,
                subscriptions,
                telephony_data,
                device_settings,
                cells_info,
                network_connection_type,
                system_status,
                experimental,
                wifi_status,
                dhcp_status,
                network_capability,
                battery_status,
                cell_info_gsm,
                cell_info_lte,
                cell_info_cdma,
                cell_info_wcdma,
                sim_carrier,
                screen_status,
                esim_status,
                signal_strength_fields,
                telephony_display_info,
                last_public_ip,
                data_usage,
                physical_channel_config,
                elapsed_real_time,
                audio_mode,
                device_connection,
                device_info,
                light_sensor,
                is_connected
            )
        }
    }

    /**
     * Produces the flat object that the companion fromJson reads. It starts from
     * super.toJson(item), adds the scalar keys, then writes each section as text. Nullable
     * sections pass null through the safe-call chain, and JsonFieldReader.put decides what a null
     * leaves in the object.
     */
    override fun toJson(item: DeviceReport): JSONObject {
        // The parent mapper's keys share one namespace with the keys added here. JSONObject.put
        // replaces an existing value, so a later put of the same key keeps only the last value.
        val json = super.toJson(item)
        json.put("app_version", item.appVersion)
        // Scalar keys must be spelled exactly as fromJson reads them, including case:
        // device_sdk_int and app_version are lower-case, while CLIENT_VRS_CODE and ANDROID_VRS are
        // upper-case.
        json.put("device_sdk_int", item.deviceSdkInt)
        json.put("app_version", item.appVersion)
        json.put("CLIENT_VRS_CODE", item.clientVrsCode)
        json.put("DC_VRS_CODE", item.dcVrsCode)
        json.put("ANDROID_VRS", item.androidVrs)
        json.put("DB_VRS_CODE", item.dbVrsCode)
        json.put("REPORT_CONFIG_REVISION", item.reportConfigRevision)
        json.put("REPORT_CONFIG_ID", item.reportConfigId)
        json.put("CONFIG_HASH", item.configHash)
        json.put("COHORT_ID", item.cohortId)
        // Sections are stored as strings from toJsonString(), not as nested JSONObjects. That
        // matches the readString plus JSONObject(text) read in fromJson.
        JsonFieldReader.put(json, "SERVICE_STATE", item.serviceState?.toJsonString())
        JsonFieldReader.put(json, "PERMISSION_STATE", item.permissionState?.toJsonString())
        JsonFieldReader.put(json, "LOCATION_DATA", item.locationData?.toJsonString())
        // LocationSettings is serialized inline: a one-key JSONObject is built and turned to text
        // with toString(). fromJson parses that text back with JSONObject(text) and reads the same
        // location_enabled key.
        JsonFieldReader.put(json, "LOCATION_SETTINGS", item.locationSettings?.let { settings -> JSONObject().apply { JsonFieldReader.put(this, "location_enabled", settings.locationEnabled) }.toString() })
        JsonFieldReader.put(json, "SUBSCRIPTIONS", item.subscriptions?.toJsonString())
        JsonFieldReader.put(json, "TELEPHONY_DATA", item.telephonyData?.toJsonString())
        // CELLS_INFO and EXPERIMENTAL are plain strings on the item. They are written as-is,
        // matching the unparsed reads in fromJson.
        JsonFieldReader.put(json, "CELLS_INFO", item.cellsInfo)
        // Read back with optInt and a default of -1, so if this put leaves the key absent,
        // fromJson yields -1.
        JsonFieldReader.put(json, "NETWORK_CONNECTION_TYPE", item.networkConnectionType)
        JsonFieldReader.put(json, "SYSTEM_STATUS", item.systemStatus?.toJsonString())
        JsonFieldReader.put(json, "EXPERIMENTAL", item.experimental)
        JsonFieldReader.put(json, "WIFI_STATUS", item.wifiStatus?.toJsonString())
        JsonFieldReader.put(json, "DHCP_STATUS", item.dhcpStatus?.toJsonString())
        JsonFieldReader.put(json, "NETWORK_CAPABILITY", item.networkCapability?.toJsonString())
        JsonFieldReader.put(json, "BATTERY_STATUS", item.batteryStatus?.toJsonString())
        JsonFieldReader.put(json, "CELL_INFO_GSM", item.cellInfoGsm?.toJsonString())
        JsonFieldReader.put(json, "CELL_INFO_LTE", item.cellInfoLte?.toJsonString())
        JsonFieldReader.put(json, "CELL_INFO_CDMA", item.cellInfoCdma?.toJsonString())
        JsonFieldReader.put(json, "CELL_INFO_WCDMA", item.cellInfoWcdma?.toJsonString())
        JsonFieldReader.put(json, "SIM_CARRIER", item.simCarrier?.toJsonString())
        JsonFieldReader.put(json, "SCREEN_STATUS", item.screenStatus?.toJsonString())
        JsonFieldReader.put(json, "ESIM_STATUS", item.esimStatus?.toJsonString())
        // Device settings, signal strength and data usage are written with toJsonString() but read
        // back through their own parser objects, so those parsers must accept that text.
        JsonFieldReader.put(json, "DEVICE_SETTINGS", item.deviceSettings?.toJsonString())
        JsonFieldReader.put(json, "SIGNAL_STRENGTH_FIELDS", item.signalStrengthFields?.toJsonString())
        JsonFieldReader.put(json, "DATA_USAGE", item.dataUsage?.toJsonString())
        JsonFieldReader.put(json, "TELEPHONY_DISPLAY_INFO", item.telephonyDisplayInfo?.toJsonString())
        JsonFieldReader.put(json, "LAST_PUBLIC_IP", item.lastPublicIp?.toJsonString())
        JsonFieldReader.put(json, "TELEPHONY_PHYSICAL_CHANNEL_CONFIG", item.physicalChannelConfig?.toJsonString())
        JsonFieldReader.put(json, "ELAPSED_REAL_TIME", item.elapsedRealTime)
        // AUDIO_MODE is written with json.put. fromJson reads it with the strict getInt, where a
        // missing key would fail the whole parse.
        json.put("AUDIO_MODE", item.audioMode)
        JsonFieldReader.put(json, "DEVICE_CONNECTION", item.deviceConnection?.toJsonString())
        JsonFieldReader.put(json, "DEVICE_INFO", item.deviceInfo?.toJsonString())
        JsonFieldReader.put(json, "LIGHT_SENSOR", item.lightSensor?.toJsonString())
        // Key order inside a JSONObject carries no meaning, so the order of puts here does not
        // have to follow the order of reads in fromJson.
        JsonFieldReader.put(json, "IS_CONNECTED", item.isConnected)
        return json
    }

    // Delegates to the companion parser; a plain call here would resolve to this override itself.
    override fun fromJson(json: JSONObject): DeviceReport = Companion.fromJson(json)
}
