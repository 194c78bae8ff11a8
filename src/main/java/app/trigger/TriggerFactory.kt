/*
 * Turns trigger types, or raw stored trigger values, into TaskTrigger objects, each bound to a
 * data source that reports the state it watches. Most sources are built lazily and cached in
 * nullable fields on the ServiceLocator, so triggers of one family (connected/disconnected,
 * low/ok, the audio or cell variants) share one source instance. Some sources instead come
 * straight from ServiceLocator methods, and any caching of those is up to the locator.
 * createTriggers maps each raw string through TriggerType.fromRawValue into createTrigger, whose
 * single when picks the trigger class and its subtype.
 */
package app.trigger

import app.triggering.TaskTrigger
import app.telephony.ServiceLocator
import triggers.AudioStateDataSource
import triggers.BatteryStateDataSource
import app.triggers.CellDataSource
import app.triggers.CellularConnectedDataSource
import app.triggers.DeviceBootDataSource
import app.triggers.DeviceShutdownDataSource
import app.triggers.LocationExpiredDataSource
import app.triggers.LocationImprovedDataSource
import app.triggers.LocationSettingsDataSource
import triggers.NetworkConnectedApi24DataSource
import triggers.NetworkConnectedLegacyDataSource
import triggers.PowerConnectedDataSource
import app.triggers.WifiConnectedDataSource
import app.triggers.WifiScanDataSource
import app.triggers.WifiOnOffDataSource
import app.wifi.SsidMatcher

/**
 * Keeps no state of its own: every cached source lives on the injected ServiceLocator, so
 * factories that share one locator also share sources.
 */
class TriggerFactory(private val serviceLocator: ServiceLocator) {

  // one shared datasource backs all mandatory/optional location settings triggers
  fun createLocationSettingsTrigger(locationSettingsTriggerType: LocationSettingsTriggerType): LocationSettingsTrigger {
    // The first call builds the source from the location settings repository; later calls reuse it
    // whatever type they ask for.
    if (serviceLocator._locationSettingsUpdatedDataSource == null) {
      serviceLocator._locationSettingsUpdatedDataSource =
        LocationSettingsDataSource(
          serviceLocator.locationSettingsRepository())
    }
    // The type only tells the triggers apart; all four location settings types get the same source
    // instance.
    return LocationSettingsTrigger(locationSettingsTriggerType, serviceLocator._locationSettingsUpdatedDataSource!!)
  }

  /**
   * Cached source shared by the APP_LIFECYCLE, APP_FOREGROUND and APP_BACKGROUND branches of
   * createTrigger.
   */
  fun appLifecycleSource(): AppLifecycleTriggerSource {
    if (serviceLocator._appLifecycleTriggerDataSource == null) {
      serviceLocator._appLifecycleTriggerDataSource =
        AppLifecycleTriggerSource(
          serviceLocator.appLifecycle())
    }
    return serviceLocator._appLifecycleTriggerDataSource!!
  }

  /**
   * Cached source shared by the CELLULAR_CONNECTED and CELLULAR_DISCONNECTED triggers, built from
   * the network state repository and event stabiliser.
   */
  fun cellularConnectedStateSource(): CellularConnectedDataSource {
    if (serviceLocator._cellularConnectedStateTriggerDataSource == null) {
      serviceLocator._cellularConnectedStateTriggerDataSource =
          CellularConnectedDataSource(
            serviceLocator.networkStateRepository(),
            serviceLocator.networkEventStabiliser())
    }
    return serviceLocator._cellularConnectedStateTriggerDataSource!!
  }

  /**
   * A null type yields null and builds nothing; createTriggers depends on that to drop values it
   * cannot use.
   */
  fun createTrigger(triggerType: TriggerType?): TaskTrigger? {
    // This when is used as an expression over the enum with no else branch, so adding a
    // TriggerType constant stops compilation until it gets a branch here.
    return when (triggerType) {
      null -> null
      TriggerType.APP_LIFECYCLE -> AppLifecycleTrigger(appLifecycleSource())
      TriggerType.CELLULAR_CONNECTED -> CellularConnectedTrigger(
        CellularConnectedTriggerType.CONNECTED, cellularConnectedStateSource())
      TriggerType.CELLULAR_DISCONNECTED -> CellularConnectedTrigger(
        CellularConnectedTriggerType.DISCONNECTED, cellularConnectedStateSource())
      // Only the SSID variant gets a matcher; plain connected and disconnected pass null.
      TriggerType.WIFI_CONNECTED -> WifiConnectedTrigger(
        WifiConnectedTriggerType.CONNECTED, wifiConnectedStateSource(), ssidMatcher = null)
      // `?:` binds looser than `.apply`, so apply runs only on a newly built SsidMatcher, storing
      // it so later SSID triggers reuse the same matcher.
      TriggerType.WIFI_CONNECTED_TO_SSID -> WifiConnectedTrigger(
        WifiConnectedTriggerType.CONNECTED_TO_SSID,
        wifiConnectedStateSource(),
        serviceLocator._wifiSsidMatcher ?: SsidMatcher()
          .apply { serviceLocator._wifiSsidMatcher = this })
      TriggerType.WIFI_DISCONNECTED -> WifiConnectedTrigger(
        WifiConnectedTriggerType.DISCONNECTED, wifiConnectedStateSource(), ssidMatcher = null)
      // WIFI_ON and WIFI_OFF share the source returned by wifiOnOffSource.
      TriggerType.WIFI_ON -> WifiOnTrigger(WifiOnTriggerType.ON,
          wifiOnOffSource())
      TriggerType.WIFI_OFF -> WifiOnTrigger(WifiOnTriggerType.OFF,
          wifiOnOffSource())
      // POWER_CONNECTED and POWER_DISCONNECTED use the same field and the same constructor, so
      // whichever is built first creates the source the other reuses.
      TriggerType.POWER_CONNECTED -> {
        if (serviceLocator._powerConnectedStateTriggerDataSource == null)
          serviceLocator._powerConnectedStateTriggerDataSource =
            PowerConnectedDataSource(
              serviceLocator.application)
        PowerConnectedTrigger(PowerConnectedTriggerType.CONNECTED,
          serviceLocator._powerConnectedStateTriggerDataSource!!)
      }
      TriggerType.POWER_DISCONNECTED -> {
        if (serviceLocator._powerConnectedStateTriggerDataSource == null)
          serviceLocator._powerConnectedStateTriggerDataSource =
            PowerConnectedDataSource(
              serviceLocator.application)
        PowerConnectedTrigger(PowerConnectedTriggerType.DISCONNECTED,
          serviceLocator._powerConnectedStateTriggerDataSource!!)
      }
      // The boot source takes no arguments and is cached like the others.
      TriggerType.DEVICE_BOOT -> {
        if (serviceLocator._deviceBootTriggerDataSource == null)
          serviceLocator._deviceBootTriggerDataSource = DeviceBootDataSource()
        DeviceBootTrigger(serviceLocator._deviceBootTriggerDataSource!!)
      }
      TriggerType.DEVICE_SHUTDOWN -> {
        if (serviceLocator._deviceShutdownTriggerDataSource == null)
          serviceLocator._deviceShutdownTriggerDataSource =
            DeviceShutdownDataSource()
        DeviceShutdownTrigger(serviceLocator._deviceShutdownTriggerDataSource!!)
      }
      // BATTERY_LOW and BATTERY_OK share one battery source built from the application.
      TriggerType.BATTERY_LOW -> {
        if (serviceLocator._batteryStateTriggerDataSource == null)
          serviceLocator._batteryStateTriggerDataSource =
            BatteryStateDataSource(
              serviceLocator.application)
        BatteryStateTrigger(BatteryStateTriggerType.LOW,
          serviceLocator._batteryStateTriggerDataSource!!)
      }
      TriggerType.BATTERY_OK -> {
        if (serviceLocator._batteryStateTriggerDataSource == null)
          serviceLocator._batteryStateTriggerDataSource =
            BatteryStateDataSource(
              serviceLocator.application)
        BatteryStateTrigger(BatteryStateTriggerType.OK,
          serviceLocator._batteryStateTriggerDataSource!!)
      }
      // Screen and call state sources come from locator methods and are not cached by this
      // factory.
      TriggerType.SCREEN_ON -> {
        ScreenStateTrigger(ScreenStateTriggerType.SCREEN_ON,
          serviceLocator.screenStateDataSource())
      }
      TriggerType.SCREEN_OFF -> {
        ScreenStateTrigger(ScreenStateTriggerType.SCREEN_OFF,
          serviceLocator.screenStateDataSource())
      }
      TriggerType.ON_CALL -> {
        CallStateTrigger(CallStateTriggerType.ON_CALL,
          serviceLocator.callStateDataSource())
      }
      TriggerType.NOT_ON_CALL -> {
        CallStateTrigger(CallStateTriggerType.NOT_ON_CALL,
          serviceLocator.callStateDataSource())
      }
      TriggerType.AUDIO_ON_CALL,
      TriggerType.AUDIO_NOT_ON_CALL,
      TriggerType.AUDIO_ON_TELEPHONY_CALL,
      TriggerType.AUDIO_NOT_ON_TELEPHONY_CALL,
      TriggerType.AUDIO_ON_VOIP_CALL,
      TriggerType.AUDIO_NOT_ON_VOIP_CALL -> {
        // Finds the audio subtype whose triggerType equals this TriggerType, e.g.
        // AUDIO_ON_VOIP_CALL picks the entry that carries AUDIO_ON_VOIP_CALL; `first` throws
        // NoSuchElementException if no entry carries it, so each listed constant needs a
        // counterpart.
        val audioTriggerType = AudioStateTriggerType.values()
          .first { it.triggerType == triggerType }
        // One audio source serves all six audio types, built with the audio manager, SDK info and
        // executor.
        if (serviceLocator._audioStateTriggerDataSource == null)
          serviceLocator._audioStateTriggerDataSource = AudioStateDataSource(
            serviceLocator.audioManager(),
            serviceLocator.deviceSdk(),
            serviceLocator.executor)
        AudioStateTrigger(audioTriggerType, serviceLocator._audioStateTriggerDataSource!!)
      }
      // Improved and expired locations use separate fields and separate source instances, though
      // both take the same repository and validator.
      TriggerType.LOCATION_HAS_IMPROVED -> {
        if (serviceLocator._locationHasImprovedDataSource == null)
          serviceLocator._locationHasImprovedDataSource =
            LocationImprovedDataSource(
              serviceLocator.locationRepository(),
              serviceLocator.locationValidator())
        LocationTrigger(LocationTriggerType.LOCATION_HAS_IMPROVED,
          serviceLocator._locationHasImprovedDataSource!!)
      }
      TriggerType.LOCATION_EXPIRED -> {
        if (serviceLocator._locationExpiredDataSource == null)
          serviceLocator._locationExpiredDataSource =
            LocationExpiredDataSource(
              serviceLocator.locationRepository(),
              serviceLocator.locationValidator())
        LocationTrigger(LocationTriggerType.LOCATION_EXPIRED,
          serviceLocator._locationExpiredDataSource!!)
      }
      // All four location settings branches go through createLocationSettingsTrigger and so share
      // its cached source.
      TriggerType.LOCATION_ENABLED_MANDATORY -> {
        createLocationSettingsTrigger(LocationSettingsTriggerType.LOCATION_ENABLED_MANDATORY)
      }
      TriggerType.LOCATION_ENABLED_OPTIONAL -> {
        createLocationSettingsTrigger(LocationSettingsTriggerType.LOCATION_ENABLED_OPTIONAL)
      }
      TriggerType.LOCATION_DISABLED_MANDATORY -> {
        createLocationSettingsTrigger(LocationSettingsTriggerType.LOCATION_DISABLED_MANDATORY)
      }
      TriggerType.LOCATION_DISABLED_OPTIONAL -> {
        createLocationSettingsTrigger(LocationSettingsTriggerType.LOCATION_DISABLED_OPTIONAL)
      }
      // Foreground and background triggers reuse the lifecycle source that APP_LIFECYCLE also
      // gets.
      TriggerType.APP_FOREGROUND -> {
        AppForegroundTrigger(appLifecycleSource())
      }
      TriggerType.APP_BACKGROUND -> {
        AppBackgroundTrigger(appLifecycleSource())
      }
      TriggerType.APP_BUCKET_ACTIVE,
      TriggerType.APP_BUCKET_WORKING_SET,
      TriggerType.APP_BUCKET_FREQUENT,
      TriggerType.APP_BUCKET_RARE,
      TriggerType.APP_BUCKET_RESTRICTED -> {
        // Same lookup as the audio branch; note AppBucketTrigger takes the source first and the
        // subtype second, the reverse of the other triggers.
        val appBucketTriggerType = AppBucketTriggerType.values()
          .first { it.triggerType == triggerType }
        if (serviceLocator._appBucketTriggerDataSource == null)
          serviceLocator._appBucketTriggerDataSource =
            AppBucketDataSource(serviceLocator.locationSettings())
        AppBucketTrigger(serviceLocator._appBucketTriggerDataSource!!, appBucketTriggerType)
      }
      TriggerType.TWO_G_CONNECTED,
      TriggerType.TWO_G_DISCONNECTED,
      TriggerType.THREE_G_CONNECTED,
      TriggerType.THREE_G_DISCONNECTED,
      TriggerType.FOUR_G_CONNECTED,
      TriggerType.FOUR_G_DISCONNECTED,
      TriggerType.FIVE_G_CONNECTED,
      TriggerType.FIVE_G_DISCONNECTED,
      TriggerType.FIVE_G_AVAILABLE,
      TriggerType.FIVE_G_MMWAVE_ENABLED,
      TriggerType.FIVE_G_MMWAVE_DISABLED,
      TriggerType.FIVE_G_STANDALONE_CONNECTED,
      TriggerType.FIVE_G_STANDALONE_DISCONNECTED -> {
        // The cell generation source is taken from the locator on each call, and the thirteen
        // generation types map to subtypes by matching triggerType.
        val cellGenerationTriggerType = CellGenerationTriggerType.values()
          .first { it.triggerType == triggerType }
        CellGenerationTrigger(cellGenerationTriggerType, serviceLocator.cellGenerationDataSource())
      }
      TriggerType.CDMA_CELL,
      TriggerType.WCDMA_CELL,
      TriggerType.GSM_CELL,
      TriggerType.NR_CELL,
      TriggerType.LTE_CELL -> {
        // The five cell technology types share one CellDataSource built from the cell info
        // provider.
        val cellTriggerType = CellTriggerType.values().first { it.triggerType == triggerType }
        if (serviceLocator._cellTriggerDataSource == null)
          serviceLocator._cellTriggerDataSource =
            CellDataSource(serviceLocator.cellInfoProvider())
        CellTrigger(cellTriggerType, serviceLocator._cellTriggerDataSource!!)
      }
      TriggerType.NETWORK_CONNECTED,
      TriggerType.NETWORK_DISCONNECTED -> {
        val networkConnectedTriggerType =
          NetworkConnectedTriggerType.values().first { it.triggerType == triggerType }
        // The SDK check runs only when the source is first built; after that the chosen
        // implementation stays cached for both network types for as long as the locator keeps it.
        if (serviceLocator._networkConnectedTriggerDataSource == null) {
          // The API 24 variant takes a network event filter, while the legacy variant takes the
          // application context instead.
          if (serviceLocator.deviceSdk().isAtLeastApi24()) {
            serviceLocator._networkConnectedTriggerDataSource =
              NetworkConnectedApi24DataSource(
                serviceLocator.networkStateRepository(),
                serviceLocator.networkEventStabiliser(),
                serviceLocator.networkEventFilter())
          } else {
            serviceLocator._networkConnectedTriggerDataSource =
              NetworkConnectedLegacyDataSource(
                serviceLocator.networkStateRepository(),
                serviceLocator.networkEventStabiliser(),
                serviceLocator.application.applicationContext
              )
          }
        }
        NetworkConnectedTrigger(
          networkConnectedTriggerType,
          serviceLocator._networkConnectedTriggerDataSource!!
        )
      }
      // Only one type reaches this branch, but the lookup still goes through values().first and
      // throws if no subtype carries CONNECTION_CHANGED.
      TriggerType.CONNECTION_CHANGED -> {
        val connectionChangedTriggerType = ConnectionChangedTriggerType.values()
          .first { it.triggerType == triggerType }
        if (serviceLocator._connectionChangedTriggerDataSource == null)
          serviceLocator._connectionChangedTriggerDataSource =
            ConnectionChangedMonitor(
              serviceLocator.deviceConnectionRepository,
              serviceLocator.networkStateRepository(),
              serviceLocator.networkEventStabiliser())
        ConnectionChangedTrigger(connectionChangedTriggerType,
          serviceLocator._connectionChangedTriggerDataSource!!)
      }
      // WIFI_SCAN always maps to WIFI_SCAN_AVAILABLE; no lookup is done.
      TriggerType.WIFI_SCAN -> {
        val wifiScanTriggerType = WifiScanTriggerType.WIFI_SCAN_AVAILABLE
        if (serviceLocator._wifiScanTriggerDataSource == null)
          serviceLocator._wifiScanTriggerDataSource = WifiScanDataSource()
        WifiScanTrigger(wifiScanTriggerType, serviceLocator._wifiScanTriggerDataSource!!)
      }
    }
  }

  /**
   * Keeps input order and drops values that give no trigger, so three raw values where one yields
   * null give a list of two. A repeated value yields separate trigger objects that share one
   * cached source. The input list is only read.
   */
  fun createTriggers(rawTriggerValues: MutableList<String>): ArrayList<TaskTrigger> {
    val loadedTriggers = arrayListOf<TaskTrigger>()

    for (rawValue in rawTriggerValues) {
      // The safe call makes apply, and the add inside it, run only for non-null triggers.
      createTrigger(TriggerType.fromRawValue(rawValue))
        ?.apply { loadedTriggers.add(this) }
    }

    return loadedTriggers
  }

  /**
   * Returns the cached Wi-Fi connection source or builds one and stores it through apply; the
   * three Wi-Fi connected branches of createTrigger share it.
   */
  fun wifiConnectedStateSource() = serviceLocator._wifiConnectedStateTriggerDataSource ?:
  WifiConnectedDataSource(
    serviceLocator.networkStateRepository(), serviceLocator.networkEventStabiliser())
    .apply { serviceLocator._wifiConnectedStateTriggerDataSource = this }

  /**
   * Same cache-or-build pattern for the Wi-Fi on/off source used by WIFI_ON and WIFI_OFF.
   */
  fun wifiOnOffSource() = serviceLocator._wifiOnOffTriggerDataSource ?:
  WifiOnOffDataSource(
    serviceLocator.networkStateRepository(), serviceLocator.networkEventStabiliser())
    .apply { serviceLocator._wifiOnOffTriggerDataSource = this }
}
