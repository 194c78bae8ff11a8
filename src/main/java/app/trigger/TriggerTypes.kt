/*
 * Enums for each trigger family, where each constant carries the TriggerType that the family's
 * data source fires for. Code moves from a chosen variant to its event through the triggerType
 * field, not by name. Names can differ: BatteryStateTriggerType.LOW maps to BATTERY_LOW and
 * WifiScanTriggerType.WIFI_SCAN_AVAILABLE maps to WIFI_SCAN. CellGenerationDataSource builds its
 * triggerEvents from CellGenerationTriggerType.values(), so a constant added there also becomes
 * one of that source's events. Other sources write out their event lists by hand.
 */
package app.trigger

// The variants of each trigger family, each with the TriggerType it is built for.

enum class AudioStateTriggerType(val triggerType: TriggerType) {
    /**
     * Three on and not-on pairs, each variant mapped to a TriggerType of the same name.
     */
    AUDIO_ON_CALL(TriggerType.AUDIO_ON_CALL),
    AUDIO_NOT_ON_CALL(TriggerType.AUDIO_NOT_ON_CALL),
    AUDIO_ON_TELEPHONY_CALL(TriggerType.AUDIO_ON_TELEPHONY_CALL),
    AUDIO_NOT_ON_TELEPHONY_CALL(TriggerType.AUDIO_NOT_ON_TELEPHONY_CALL),
    AUDIO_ON_VOIP_CALL(TriggerType.AUDIO_ON_VOIP_CALL),
    AUDIO_NOT_ON_VOIP_CALL(TriggerType.AUDIO_NOT_ON_VOIP_CALL)
}

enum class BatteryStateTriggerType(val triggerType: TriggerType) {
    LOW(TriggerType.BATTERY_LOW), OK(TriggerType.BATTERY_OK)
}

enum class PowerConnectedTriggerType(val triggerType: TriggerType) {
    CONNECTED(TriggerType.POWER_CONNECTED), DISCONNECTED(TriggerType.POWER_DISCONNECTED)
}

enum class ScreenStateTriggerType(val triggerType: TriggerType) {
    SCREEN_ON(TriggerType.SCREEN_ON), SCREEN_OFF(TriggerType.SCREEN_OFF)
}

enum class CallStateTriggerType(val triggerType: TriggerType) {
    ON_CALL(TriggerType.ON_CALL), NOT_ON_CALL(TriggerType.NOT_ON_CALL)
}

enum class CellTriggerType(val triggerType: TriggerType) {
    /**
     * These match the list CellDataSource declares as its triggerEvents, in the same order.
     */
    LTE_CELL(TriggerType.LTE_CELL), NR_CELL(TriggerType.NR_CELL), GSM_CELL(TriggerType.GSM_CELL),
    CDMA_CELL(TriggerType.CDMA_CELL), WCDMA_CELL(TriggerType.WCDMA_CELL)
}

enum class CellularConnectedTriggerType(val triggerType: TriggerType) {
    CONNECTED(TriggerType.CELLULAR_CONNECTED), DISCONNECTED(TriggerType.CELLULAR_DISCONNECTED)
}

enum class WifiConnectedTriggerType(val triggerType: TriggerType) {
    /**
     * All three are events of WifiConnectedDataSource, which fires on every settled connectivity
     * change whichever one a task waits for.
     */
    CONNECTED(TriggerType.WIFI_CONNECTED), CONNECTED_TO_SSID(TriggerType.WIFI_CONNECTED_TO_SSID),
    DISCONNECTED(TriggerType.WIFI_DISCONNECTED)
}

enum class WifiOnTriggerType(val triggerType: TriggerType) {
    ON(TriggerType.WIFI_ON), OFF(TriggerType.WIFI_OFF)
}

enum class WifiScanTriggerType(val triggerType: TriggerType) {
    /**
     * A one-constant family whose name differs from its TriggerType, WIFI_SCAN.
     */
    WIFI_SCAN_AVAILABLE(TriggerType.WIFI_SCAN)
}

enum class ConnectionChangedTriggerType(val triggerType: TriggerType) {
    CONNECTION_CHANGED(TriggerType.CONNECTION_CHANGED)
}

enum class NetworkConnectedTriggerType(val triggerType: TriggerType) {
    NETWORK_CONNECTED(TriggerType.NETWORK_CONNECTED), NETWORK_DISCONNECTED(TriggerType.NETWORK_DISCONNECTED)
}

enum class LocationTriggerType(val triggerType: TriggerType) {
    LOCATION_HAS_IMPROVED(TriggerType.LOCATION_HAS_IMPROVED), LOCATION_EXPIRED(TriggerType.LOCATION_EXPIRED)
}

/** [bucket] is the UsageStatsManager standby bucket the app must be in. */
enum class AppBucketTriggerType(val triggerType: TriggerType, val bucket: Int) {
    /**
     * Bucket values rise in declaration order from 10 to 45, so ordinal order and bucket order
     * agree.
     */
    ACTIVE(TriggerType.APP_BUCKET_ACTIVE, 10),
    WORKING_SET(TriggerType.APP_BUCKET_WORKING_SET, 20),
    FREQUENT(TriggerType.APP_BUCKET_FREQUENT, 30),
    RARE(TriggerType.APP_BUCKET_RARE, 40),
    RESTRICTED(TriggerType.APP_BUCKET_RESTRICTED, 45)
}

enum class CellGenerationTriggerType(val triggerType: TriggerType) {
    /**
     * Each generation from 2 to 5, the range CellGenerationDataSource.generation returns, has a
     * connected and a disconnected variant. The 5G group adds FIVE_G_AVAILABLE, which has no
     * counterpart, and enabled or disabled and connected or disconnected pairs.
     */
    TWO_G_CONNECTED(TriggerType.TWO_G_CONNECTED), TWO_G_DISCONNECTED(TriggerType.TWO_G_DISCONNECTED),
    THREE_G_CONNECTED(TriggerType.THREE_G_CONNECTED), THREE_G_DISCONNECTED(TriggerType.THREE_G_DISCONNECTED),
    FOUR_G_CONNECTED(TriggerType.FOUR_G_CONNECTED), FOUR_G_DISCONNECTED(TriggerType.FOUR_G_DISCONNECTED),
    FIVE_G_CONNECTED(TriggerType.FIVE_G_CONNECTED), FIVE_G_DISCONNECTED(TriggerType.FIVE_G_DISCONNECTED),
    FIVE_G_AVAILABLE(TriggerType.FIVE_G_AVAILABLE),
    FIVE_G_MMWAVE_ENABLED(TriggerType.FIVE_G_MMWAVE_ENABLED), FIVE_G_MMWAVE_DISABLED(TriggerType.FIVE_G_MMWAVE_DISABLED),
    FIVE_G_STANDALONE_CONNECTED(TriggerType.FIVE_G_STANDALONE_CONNECTED),
    FIVE_G_STANDALONE_DISCONNECTED(TriggerType.FIVE_G_STANDALONE_DISCONNECTED)
}
