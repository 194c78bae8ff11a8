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

    companion object {
        fun fromJson(json: JSONObject): DeviceReport {
            val base = AbstractJsonMapper.readBaseFields(json)

            // These required fields use org.json get* calls. They throw JSONException when the key
            // is missing or its value can't be converted, and nothing in fromJson catches that, so
            // the whole item fails to parse.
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
            val cells_info = JsonFieldReader.getStringOrNull("CELLS_INFO", json)
            // optInt returns -1 when the key is absent or not numeric, so a missing connection
            // type reads back as -1 rather than failing.
            val network_connection_type = json.optInt("NETWORK_CONNECTION_TYPE", -1)
            
            // Nested object parsing
            val service_state_str = JsonFieldReader.getStringOrNull("SERVICE_STATE", json)
            // Sections share one pattern. Null or blank text gives null without parsing. Otherwise
            // the text must hold a JSON object, for example
            // "{\"is_manual\":false,\"is_roaming\":true}". Text that is not an object, such as
            // "[]" or malformed input, makes JSONObject throw JSONException, which the catch below
            // turns into null.
            val service_state = if (!service_state_str.isNullOrBlank()) try {
                val obj = JSONObject(service_state_str)
                // is_manual and is_roaming use getBoolean and so are required. If either is
                // missing, the JSONException lands in the catch and the whole ServiceState becomes
                // null, not just those two fields.
                ServiceState(
                    obj.getBoolean("is_manual"),
                    JsonFieldReader.getStringOrNull("operator_alpha_long", obj),
                    JsonFieldReader.getStringOrNull("operator_numeric", obj),
                    obj.getBoolean("is_roaming"),
                    JsonFieldReader.getIntOrNull("state", obj),
                    JsonFieldReader.getBooleanOrNull("is_using_carrier_aggregation", obj),
                    JsonFieldReader.getStringOrNull("service_state_content", obj),
                    JsonFieldReader.getStringOrNull("cell_bandwidths", obj),
                    JsonFieldReader.getLongOrNull("service_state_update_time", obj),
                    JsonFieldReader.getStringOrNull("network_registration_info", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $service_state_str"
                // A section that fails to parse, or lacks a required inner field, becomes null
                // instead of failing the item. Only JSONException is caught, so any other
                // exception still escapes fromJson.
                null
            } else null

            val permission_state_str = JsonFieldReader.getStringOrNull("PERMISSION_STATE", json)
            val permission_state = if (!permission_state_str.isNullOrBlank()) try {
                val obj = JSONObject(permission_state_str)
                // has_read_phone_state, has_fine_location and has_coarse_location are required
                // through getInt. If any is absent, the whole PermissionState is dropped to null.
                PermissionState(
                    obj.getInt("has_read_phone_state"),
                    JsonFieldReader.getIntOrNull("has_read_basic_phone_state", obj),
                    obj.getInt("has_fine_location"),
                    obj.getInt("has_coarse_location"),
                    JsonFieldReader.getIntOrNull("has_access_background_location", obj)
                )
            } catch (e: JSONException) {
                e.toString()
                null
            } else null

            // The raw text, null or blank included, goes straight to the parser, so its empty and
            // invalid input handling is decided there, not here.
            val location_data = LocationInfo.parse(JsonFieldReader.getStringOrNull("LOCATION_DATA", json))
            
            val location_settings_str = JsonFieldReader.getStringOrNull("LOCATION_SETTINGS", json)
            val location_settings = if (!location_settings_str.isNullOrBlank()) try {
                val obj = JSONObject(location_settings_str)
                // A section of "{}" is not blank, so it yields LocationSettings(null) rather than
                // a null section.
                LocationSettings(JsonFieldReader.getBooleanOrNull("location_enabled", obj))
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $location_settings_str"
                null
            } else null

            val subscriptions_str = JsonFieldReader.getStringOrNull("SUBSCRIPTIONS", json)
            val subscriptions = if (!subscriptions_str.isNullOrBlank()) try {
                val obj = JSONObject(subscriptions_str)
                SubscriptionStatus(
                    JsonFieldReader.getIntOrNull("active_count", obj),
                    JsonFieldReader.getStringOrNull("carrier_name", obj),
                    JsonFieldReader.getIntOrNull("data_roaming", obj),
                    JsonFieldReader.getStringOrNull("display_name", obj),
                    JsonFieldReader.getIntOrNull("subscription_id", obj),
                    JsonFieldReader.getBooleanOrNull("is_data_sim", obj),
                    JsonFieldReader.getBooleanOrNull("is_default_sim", obj),
                    JsonFieldReader.getBooleanOrNull("is_sms_sim", obj),
                    JsonFieldReader.getBooleanOrNull("is_voice_sim", obj),
                    JsonFieldReader.getStringOrNull("mccmnc_list", obj),
                    JsonFieldReader.getStringOrNull("network_id", obj),
                    JsonFieldReader.getIntOrNull("slot_index", obj),
                    JsonFieldReader.getIntOrNull("card_id", obj),
                    JsonFieldReader.getBooleanOrNull("is_embedded", obj),
                    JsonFieldReader.getIntOrNull("active_data_id", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $subscriptions_str"
                null
            } else null

            val telephony_data_str = JsonFieldReader.getStringOrNull("TELEPHONY_DATA", json)
            val telephony_data = if (!telephony_data_str.isNullOrBlank()) try {
                val obj = JSONObject(telephony_data_str)
                // call_state, data_activity, data_state and is_network_roaming are required
                // through get*. A report missing any of them loses the entire TelephonyData
                // section.
                TelephonyData(
                    obj.getInt("call_state"),
                    obj.getInt("data_activity"),
                    obj.getInt("data_state"),
                    obj.getBoolean("is_network_roaming"),
                    JsonFieldReader.getStringOrNull("network_operator", obj),
                    JsonFieldReader.getStringOrNull("sim_operator", obj),
                    JsonFieldReader.getStringOrNull("network_operator_name", obj),
                    JsonFieldReader.getStringOrNull("sim_operator_name", obj),
                    JsonFieldReader.getIntOrNull("network_type", obj),
                    JsonFieldReader.getIntOrNull("voice_network_type", obj),
                    JsonFieldReader.getIntOrNull("active_modem_count", obj),
                    JsonFieldReader.getIntOrNull("supported_modem_count", obj),
                    JsonFieldReader.getBooleanOrNull("is_data_capable", obj),
                    JsonFieldReader.getBooleanOrNull("is_data_connection_allowed", obj),
                    JsonFieldReader.getStringOrNull("data_disabled_reasons", obj),
                    JsonFieldReader.getBooleanOrNull("capability_slicing_supported", obj),
                    JsonFieldReader.getStringOrNull("equivalent_home_plmns", obj),
                    JsonFieldReader.getBooleanOrNull("is_active_network_metered", obj),
                    JsonFieldReader.getIntOrNull("restrict_background_status", obj),
                    JsonFieldReader.getIntOrNull("sim_state", obj),
                    JsonFieldReader.getStringOrNull("sim_group_id_level1", obj),
                    JsonFieldReader.getStringOrNull("access_point_name", obj),
                    JsonFieldReader.getStringOrNull("dns_servers", obj),
                    JsonFieldReader.getStringOrNull("premium_capability_available_for_purchase", obj),
                    JsonFieldReader.getBooleanOrNull("is_data_enabled", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $telephony_data_str"
                null
            } else null

            // Kept as raw text, not parsed, and written back unchanged by toJson.
            val experimental = JsonFieldReader.getStringOrNull("EXPERIMENTAL", json)
            
            val system_status_str = JsonFieldReader.getStringOrNull("SYSTEM_STATUS", json)
            val system_status = if (!system_status_str.isNullOrBlank()) try {
                val obj = JSONObject(system_status_str)
                SystemStatus(
                    JsonFieldReader.getBooleanOrNull("foreground_app_process", obj),
                    JsonFieldReader.getBooleanOrNull("is_device_idle", obj),
                    JsonFieldReader.getBooleanOrNull("is_power_save_mode", obj),
                    JsonFieldReader.getBooleanOrNull("is_app_inactive", obj),
                    JsonFieldReader.getIntOrNull("app_standby_bucket", obj),
                    JsonFieldReader.getBooleanOrNull("is_ignoring_battery_optimizations", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $system_status_str"
                null
            } else null

            val wifi_status_str = JsonFieldReader.getStringOrNull("WIFI_STATUS", json)
            val wifi_status = if (!wifi_status_str.isNullOrBlank()) try {
                val obj = JSONObject(wifi_status_str)
                WifiStatus(
                    JsonFieldReader.getStringOrNull("bssid", obj),
                    JsonFieldReader.getIntOrNull("frequency", obj),
                    JsonFieldReader.getStringOrNull("ssid", obj),
                    JsonFieldReader.getBooleanOrNull("is_hidden_ssid", obj),
                    JsonFieldReader.getIntOrNull("link_psd", obj),
                    JsonFieldReader.getIntOrNull("rssi", obj),
                    JsonFieldReader.getIntOrNull("ip", obj),
                    JsonFieldReader.getStringOrNull("supplicant_state", obj),
                    JsonFieldReader.getStringOrNull("capabilities", obj),
                    JsonFieldReader.getIntOrNull("center_fq_0", obj),
                    JsonFieldReader.getIntOrNull("center_fq_1", obj),
                    JsonFieldReader.getIntOrNull("channel_width", obj),
                    JsonFieldReader.getIntOrNull("freq", obj),
                    JsonFieldReader.getBooleanOrNull("is_80211mc_responder", obj),
                    JsonFieldReader.getBooleanOrNull("is_passpoint", obj),
                    JsonFieldReader.getIntOrNull("level", obj),
                    JsonFieldReader.getStringOrNull("operator_name", obj),
                    JsonFieldReader.getStringOrNull("venue_name", obj),
                    JsonFieldReader.getLongOrNull("scan_age", obj),
                    JsonFieldReader.getBooleanOrNull("wifi_on", obj),
                    JsonFieldReader.getIntOrNull("wifi_standard", obj),
                    JsonFieldReader.getIntOrNull("subscription_id", obj),
                    JsonFieldReader.getIntOrNull("wifi_tx_link_speed_mbps", obj),
                    JsonFieldReader.getIntOrNull("wifi_rx_link_speed_mbps", obj),
                    JsonFieldReader.getStringOrNull("wifi_provisioner_carrier_name", obj),
                    JsonFieldReader.getIntOrNull("wifi_current_security_type", obj),
                    JsonFieldReader.getStringOrNull("wifi_info_string", obj),
                    JsonFieldReader.getLongOrNull("wifi_obtaining_ip_address_duration", obj),
                    JsonFieldReader.getLongOrNull("wifi_authenticating_duration", obj),
                    JsonFieldReader.getStringOrNull("wifi_last_bssid", obj),
                    JsonFieldReader.getLongOrNull("wifi_last_bssid_timestamp", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $wifi_status_str"
                null
            } else null

            val dhcp_status_str = JsonFieldReader.getStringOrNull("DHCP_STATUS", json)
            val dhcp_status = if (!dhcp_status_str.isNullOrBlank()) try {
                val obj = JSONObject(dhcp_status_str)
                DhcpStatus(
                    JsonFieldReader.getIntOrNull("dns1", obj),
                    JsonFieldReader.getIntOrNull("dns2", obj),
                    JsonFieldReader.getIntOrNull("gateway", obj),
                    JsonFieldReader.getIntOrNull("dhcp_ip", obj),
                    JsonFieldReader.getIntOrNull("lease_dur", obj),
                    JsonFieldReader.getIntOrNull("netmask", obj),
                    JsonFieldReader.getIntOrNull("server_address", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $dhcp_status_str"
                null
            } else null

            val network_capability_str = JsonFieldReader.getStringOrNull("NETWORK_CAPABILITY", json)
            val network_capability = if (!network_capability_str.isNullOrBlank()) try {
                val obj = JSONObject(network_capability_str)
                NetworkCapability(
                    JsonFieldReader.getBooleanOrNull("is_captive_portal", obj),
                    JsonFieldReader.getBooleanOrNull("is_cbs_reachable", obj),
                    JsonFieldReader.getBooleanOrNull("is_dun_emergency_reachable", obj),
                    JsonFieldReader.getBooleanOrNull("is_eims_emergencyReachable", obj),
                    JsonFieldReader.getBooleanOrNull("is_running_foreground", obj),
                    JsonFieldReader.getBooleanOrNull("is_fota_reachable", obj),
                    JsonFieldReader.getBooleanOrNull("is_ia_reachable", obj),
                    JsonFieldReader.getBooleanOrNull("is_ims_reachable", obj),
                    JsonFieldReader.getBooleanOrNull("is_internet_reachable", obj),
                    JsonFieldReader.getBooleanOrNull("is_mms_reachable", obj),
                    JsonFieldReader.getBooleanOrNull("is_not_congested", obj),
                    JsonFieldReader.getBooleanOrNull("is_not_metered", obj),
                    JsonFieldReader.getBooleanOrNull("is_not_restricted", obj),
                    JsonFieldReader.getBooleanOrNull("is_not_roaming", obj),
                    JsonFieldReader.getBooleanOrNull("is_not_suspended", obj),
                    JsonFieldReader.getBooleanOrNull("is_not_vpn", obj),
                    JsonFieldReader.getBooleanOrNull("is_rcs_reachable", obj),
                    JsonFieldReader.getBooleanOrNull("is_supl_reachable", obj),
                    JsonFieldReader.getBooleanOrNull("is_trusted", obj),
                    JsonFieldReader.getBooleanOrNull("is_validated", obj),
                    JsonFieldReader.getBooleanOrNull("is_wifi_p2p_reachable", obj),
                    JsonFieldReader.getBooleanOrNull("is_xcap_reachable", obj),
                    JsonFieldReader.getBooleanOrNull("is_transport_bluetooth", obj),
                    JsonFieldReader.getBooleanOrNull("is_transport_cellular", obj),
                    JsonFieldReader.getBooleanOrNull("is_transport_ethernet", obj),
                    JsonFieldReader.getBooleanOrNull("is_transport_lowpan", obj),
                    JsonFieldReader.getBooleanOrNull("is_transport_vpn", obj),
                    JsonFieldReader.getBooleanOrNull("is_transport_wifi", obj),
                    JsonFieldReader.getBooleanOrNull("is_transport_wifi_aware", obj),
                    JsonFieldReader.getIntOrNull("upstream_bandwidth_kbps", obj),
                    JsonFieldReader.getIntOrNull("downstream_bandwidth_kbps", obj),
                    JsonFieldReader.getBooleanOrNull("is_network_enterprise", obj),
                    JsonFieldReader.getBooleanOrNull("is_connected_to_head_unit", obj),
                    JsonFieldReader.getStringOrNull("capabilities", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $network_capability_str"
                null
            } else null

            val battery_status_str = JsonFieldReader.getStringOrNull("BATTERY_STATUS", json)
            val battery_status = if (!battery_status_str.isNullOrBlank()) try {
                val obj = JSONObject(battery_status_str)
                BatteryStatus(
                    JsonFieldReader.getIntOrNull("current_battery_level", obj),
                    JsonFieldReader.getIntOrNull("current_battery_scale", obj),
                    JsonFieldReader.getIntOrNull("current_battery_plugged", obj),
                    JsonFieldReader.getIntOrNull("current_battery_status", obj),
                    JsonFieldReader.getStringOrNull("current_battery_technology", obj),
                    JsonFieldReader.getIntOrNull("current_battery_temperature", obj),
                    JsonFieldReader.getIntOrNull("current_battery_health", obj),
                    JsonFieldReader.getIntOrNull("current_battery_voltage", obj),
                    JsonFieldReader.getBooleanOrNull("current_battery_present", obj),
                    JsonFieldReader.getLongOrNull("battery_current_average", obj),
                    JsonFieldReader.getLongOrNull("battery_current_now", obj),
                    JsonFieldReader.getLongOrNull("battery_charge_counter", obj),
                    JsonFieldReader.getLongOrNull("battery_energy_counter", obj),
                    JsonFieldReader.getIntOrNull("battery_charging_cycle_count", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $battery_status_str"
                null
            } else null

            val cell_info_gsm_str = JsonFieldReader.getStringOrNull("CELL_INFO_GSM", json)
            val cell_info_gsm = if (!cell_info_gsm_str.isNullOrBlank()) try {
                val obj = JSONObject(cell_info_gsm_str)
                CellInfoGsm(
                    JsonFieldReader.getIntOrNull("gsm_cid", obj),
                    JsonFieldReader.getIntOrNull("gsm_lac", obj),
                    JsonFieldReader.getIntOrNull("gsm_mcc", obj),
                    JsonFieldReader.getIntOrNull("gsm_mnc", obj),
                    JsonFieldReader.getIntOrNull("gsm_arfcn", obj),
                    JsonFieldReader.getIntOrNull("gsm_bsic", obj),
                    JsonFieldReader.getIntOrNull("gsm_asu", obj),
                    JsonFieldReader.getIntOrNull("gsm_dbm", obj),
                    JsonFieldReader.getIntOrNull("gsm_level", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $cell_info_gsm_str"
                null
            } else null

            val cell_info_lte_str = JsonFieldReader.getStringOrNull("CELL_INFO_LTE", json)
            val cell_info_lte = if (!cell_info_lte_str.isNullOrBlank()) try {
                val obj = JSONObject(cell_info_lte_str)
                CellInfoLte(
                    JsonFieldReader.getIntOrNull("lte_ci", obj),
                    JsonFieldReader.getIntOrNull("lte_pci", obj),
                    JsonFieldReader.getIntOrNull("lte_tac", obj),
                    JsonFieldReader.getIntOrNull("lte_mnc", obj),
                    JsonFieldReader.getIntOrNull("lte_mcc", obj),
                    JsonFieldReader.getIntOrNull("lte_earfcn", obj),
                    JsonFieldReader.getIntOrNull("lte_asu", obj),
                    JsonFieldReader.getIntOrNull("lte_dbm", obj),
                    JsonFieldReader.getIntOrNull("lte_level", obj),
                    JsonFieldReader.getIntOrNull("lte_rsrq", obj),
                    JsonFieldReader.getIntOrNull("lte_rssnr", obj),
                    JsonFieldReader.getIntOrNull("lte_timing_advance", obj),
                    JsonFieldReader.getIntOrNull("lte_cell_info_connection_status", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $cell_info_lte_str"
                null
            } else null

            val cell_info_cdma_str = JsonFieldReader.getStringOrNull("CELL_INFO_CDMA", json)
            val cell_info_cdma = if (!cell_info_cdma_str.isNullOrBlank()) try {
                val obj = JSONObject(cell_info_cdma_str)
                CellInfoCdma(
                    JsonFieldReader.getIntOrNull("cdma_bsid", obj),
                    JsonFieldReader.getIntOrNull("cdma_sys_id", obj),
                    JsonFieldReader.getIntOrNull("cdma_net_id", obj),
                    JsonFieldReader.getIntOrNull("cdma_lat", obj),
                    JsonFieldReader.getIntOrNull("cdma_lng", obj),
                    JsonFieldReader.getIntOrNull("cdma_asu", obj),
                    JsonFieldReader.getIntOrNull("cdma_dbm", obj),
                    JsonFieldReader.getIntOrNull("cdma_ecio", obj),
                    JsonFieldReader.getIntOrNull("cdma_level", obj),
                    JsonFieldReader.getIntOrNull("cdma_evdo_dbm", obj),
                    JsonFieldReader.getIntOrNull("cdma_evdo_ecio", obj),
                    JsonFieldReader.getIntOrNull("cdma_evdo_level", obj),
                    JsonFieldReader.getIntOrNull("cdma_evdo_snr", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $cell_info_cdma_str"
                null
            } else null

            val cell_info_wcdma_str = JsonFieldReader.getStringOrNull("CELL_INFO_WCDMA", json)
            val cell_info_wcdma = if (!cell_info_wcdma_str.isNullOrBlank()) try {
                val obj = JSONObject(cell_info_wcdma_str)
                CellInfoWcdma(
                    JsonFieldReader.getIntOrNull("wcdma_cid", obj),
                    JsonFieldReader.getIntOrNull("wcdma_lac", obj),
                    JsonFieldReader.getIntOrNull("wcdma_mcc", obj),
                    JsonFieldReader.getIntOrNull("wcdma_mnc", obj),
                    JsonFieldReader.getIntOrNull("wcdma_psc", obj),
                    JsonFieldReader.getIntOrNull("wcdma_uarfcn", obj),
                    JsonFieldReader.getIntOrNull("cs_wcdma_asu", obj),
                    JsonFieldReader.getIntOrNull("cs_wcdma_dbm", obj),
                    JsonFieldReader.getIntOrNull("cs_wcdma_level", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $cell_info_wcdma_str"
                null
            } else null

            val sim_carrier_str = JsonFieldReader.getStringOrNull("SIM_CARRIER", json)
            val sim_carrier = if (!sim_carrier_str.isNullOrBlank()) try {
                val obj = JSONObject(sim_carrier_str)
                // sim_state, sim_group_id_level1 and access_point_name also appear in
                // TELEPHONY_DATA. Each section is parsed from its own string, so the same key
                // names never collide.
                SimCarrier(
                    JsonFieldReader.getIntOrNull("sim_carrier_id", obj),
                    JsonFieldReader.getStringOrNull("sim_carrier_name", obj),
                    JsonFieldReader.getIntOrNull("sim_specific_carrier_id", obj),
                    JsonFieldReader.getStringOrNull("sim_specific_carrier_name", obj),
                    JsonFieldReader.getIntOrNull("sim_state", obj),
                    JsonFieldReader.getStringOrNull("sim_group_id_level1", obj),
                    JsonFieldReader.getStringOrNull("access_point_name", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $sim_carrier_str"
                null
            } else null

            val screen_status_str = JsonFieldReader.getStringOrNull("SCREEN_STATUS", json)
            val screen_status = if (!screen_status_str.isNullOrBlank()) try {
                val obj = JSONObject(screen_status_str)
                ScreenStatus(
                    JsonFieldReader.getBooleanOrNull("is_screen_on", obj),
                    JsonFieldReader.getBooleanOrNull("is_screen_locked", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $screen_status_str"
                null
            } else null

            val esim_status_str = JsonFieldReader.getStringOrNull("ESIM_STATUS", json)
            val esim_status = if (!esim_status_str.isNullOrBlank()) try {
                val obj = JSONObject(esim_status_str)
                EsimStatus(
                    JsonFieldReader.getBooleanOrNull("esim_is_enabled", obj),
                    JsonFieldReader.getStringOrNull("esim_os_version", obj),
                    JsonFieldReader.getIntOrNull("esim_card_id_for_default_euicc", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $esim_status_str"
                null
            } else null

            // These three sections hand the possibly null text to their own parsers, so null,
            // blank and malformed input are handled there.
            val device_settings = DeviceSettings.DeviceSettingsParser.parse(JsonFieldReader.getStringOrNull("DEVICE_SETTINGS", json))
            val signal_strength_fields = SignalStrengthFields.SignalStrengthParser.parse(JsonFieldReader.getStringOrNull("SIGNAL_STRENGTH_FIELDS", json))
            val data_usage = DataUsage.DataUsageParser.parse(JsonFieldReader.getStringOrNull("DATA_USAGE", json))

            val telephony_display_info_str = JsonFieldReader.getStringOrNull("TELEPHONY_DISPLAY_INFO", json)
            val telephony_display_info = if (!telephony_display_info_str.isNullOrBlank()) try {
                val obj = JSONObject(telephony_display_info_str)
                TelephonyDisplayInfo(
                    JsonFieldReader.getIntOrNull("display_network_type_int", obj),
                    JsonFieldReader.getIntOrNull("display_override_network_type_int", obj),
                    JsonFieldReader.getLongOrNull("display_network_type_update_time", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $telephony_display_info_str"
                null
            } else null

            val last_public_ip_str = JsonFieldReader.getStringOrNull("LAST_PUBLIC_IP", json)
            val last_public_ip = if (!last_public_ip_str.isNullOrBlank()) try {
                val obj = JSONObject(last_public_ip_str)
                LastPublicIp(
                    JsonFieldReader.getStringOrNull("last_public_ip", obj),
                    JsonFieldReader.getLongOrNull("last_public_ip_timestamp", obj),
                    JsonFieldReader.getStringOrNull("last_public_ips", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $last_public_ip_str"
                null
            } else null

            val physical_channel_config_str = JsonFieldReader.getStringOrNull("TELEPHONY_PHYSICAL_CHANNEL_CONFIG", json)
            val physical_channel_config = if (!physical_channel_config_str.isNullOrBlank()) try {
                val obj = JSONObject(physical_channel_config_str)
                PhysicalChannelConfig(
                    JsonFieldReader.getStringOrNull("physical_channel_config_string", obj),
                    JsonFieldReader.getLongOrNull("physical_channel_config_timestamp", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $physical_channel_config_str"
                null
            } else null

            val elapsed_real_time = JsonFieldReader.getLongOrNull("ELAPSED_REAL_TIME", json)
            // AUDIO_MODE is required and is read only after every section above. If it is missing,
            // fromJson throws here and all the section parsing already done is discarded.
            val audio_mode = json.getInt("AUDIO_MODE")

            val device_connection_str = JsonFieldReader.getStringOrNull("DEVICE_CONNECTION", json)
            val device_connection = if (!device_connection_str.isNullOrBlank()) try {
                val obj = JSONObject(device_connection_str)
                DeviceConnection(
                    JsonFieldReader.getStringOrNull("connection_id", obj),
                    JsonFieldReader.getLongOrNull("connection_start_time", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $device_connection_str"
                null
            } else null

            val device_info_str = JsonFieldReader.getStringOrNull("DEVICE_INFO", json)
            val device_info = if (!device_info_str.isNullOrBlank()) try {
                val obj = JSONObject(device_info_str)
                // Keys in this section are upper case, unlike the other sections. JSON keys are
                // case-sensitive, so the writer must use exactly these names.
                DeviceInfo(
                    JsonFieldReader.getLongOrNull("DEVICE_STORAGE_FREE_BYTES", obj),
                    JsonFieldReader.getLongOrNull("DEVICE_STORAGE_USED_BYTES", obj),
                    JsonFieldReader.getLongOrNull("DEVICE_RAM_FREE_BYTES", obj),
                    JsonFieldReader.getLongOrNull("DEVICE_RAM_USED_BYTES", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $device_info_str"
                null
            } else null

            val light_sensor_str = JsonFieldReader.getStringOrNull("LIGHT_SENSOR", json)
            val light_sensor = if (!light_sensor_str.isNullOrBlank()) try {
                val obj = JSONObject(light_sensor_str)
                LightSensor(
                    JsonFieldReader.getIntOrNull("light_acc", obj),
                    JsonFieldReader.getFloatOrNull("light", obj)
                )
            } catch (e: JSONException) {
                "Trying to parse invalid JSON: $light_sensor_str"
                null
            } else null

            val is_connected = JsonFieldReader.getBooleanOrNull("IS_CONNECTED", json)

            // Arguments are positional. Several neighbours share a type, such as device_sdk_int
            // and app_version_str, or dc_vrs_code and android_vrs, which are both String. A swap
            // would still compile and would silently store values in the wrong fields. This order
            // also differs from the order the values are read above.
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
     * Writes the layout fromJson reads. Top-level scalars go under the same keys, and nested
     * sections go as JSON text strings that fromJson re-parses with JSONObject(...).
     */
    override fun toJson(item: DeviceReport): JSONObject {
        // Base fields come from the superclass first. The keys added below go into the same
        // object, and put replaces any value already stored under a key.
        val json = super.toJson(item)
        json.put("app_version", item.appVersion)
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
        // matches the getStringOrNull plus JSONObject(text) read in fromJson.
        JsonFieldReader.putIfNotNull(json, "SERVICE_STATE", item.serviceState?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "PERMISSION_STATE", item.permissionState?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "LOCATION_DATA", item.locationData?.toJsonString())
        // Built inline with only location_enabled. JSONObject().toString() is at least "{}" and
        // never blank, so any non-null LocationSettings always comes back as a LocationSettings on
        // read, even when locationEnabled is null.
        JsonFieldReader.putIfNotNull(json, "LOCATION_SETTINGS", item.locationSettings?.let { settings -> JSONObject().apply { JsonFieldReader.putIfNotNull(this, "location_enabled", settings.locationEnabled) }.toString() })
        JsonFieldReader.putIfNotNull(json, "SUBSCRIPTIONS", item.subscriptions?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "TELEPHONY_DATA", item.telephonyData?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "CELLS_INFO", item.cellsInfo)
        // fromJson substitutes -1 when this key is absent, so after a round trip an unset value
        // reads back as -1.
        JsonFieldReader.putIfNotNull(json, "NETWORK_CONNECTION_TYPE", item.networkConnectionType)
        JsonFieldReader.putIfNotNull(json, "SYSTEM_STATUS", item.systemStatus?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "EXPERIMENTAL", item.experimental)
        JsonFieldReader.putIfNotNull(json, "WIFI_STATUS", item.wifiStatus?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "DHCP_STATUS", item.dhcpStatus?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "NETWORK_CAPABILITY", item.networkCapability?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "BATTERY_STATUS", item.batteryStatus?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "CELL_INFO_GSM", item.cellInfoGsm?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "CELL_INFO_LTE", item.cellInfoLte?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "CELL_INFO_CDMA", item.cellInfoCdma?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "CELL_INFO_WCDMA", item.cellInfoWcdma?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "SIM_CARRIER", item.simCarrier?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "SCREEN_STATUS", item.screenStatus?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "ESIM_STATUS", item.esimStatus?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "DEVICE_SETTINGS", item.deviceSettings?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "SIGNAL_STRENGTH_FIELDS", item.signalStrengthFields?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "DATA_USAGE", item.dataUsage?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "TELEPHONY_DISPLAY_INFO", item.telephonyDisplayInfo?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "LAST_PUBLIC_IP", item.lastPublicIp?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "TELEPHONY_PHYSICAL_CHANNEL_CONFIG", item.physicalChannelConfig?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "ELAPSED_REAL_TIME", item.elapsedRealTime)
        // Written unconditionally because fromJson reads AUDIO_MODE with getInt and fails the
        // whole item without it.
        json.put("AUDIO_MODE", item.audioMode)
        JsonFieldReader.putIfNotNull(json, "DEVICE_CONNECTION", item.deviceConnection?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "DEVICE_INFO", item.deviceInfo?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "LIGHT_SENSOR", item.lightSensor?.toJsonString())
        JsonFieldReader.putIfNotNull(json, "IS_CONNECTED", item.isConnected)
        return json
    }

    // Delegates to the companion parser; a plain call here would resolve to this override itself.
    override fun fromJson(json: JSONObject): DeviceReport = Companion.fromJson(json)
}
