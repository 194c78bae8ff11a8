package app.util

import app.converter.JobResultToJsonMapper
import app.core.MapPutHelper
import app.flags.ConfigValueProvider
import app.flags.ConfigValueRegistry
import app.results.UploadResult
import common.listeners.ListenerHolder
import common.tasks.ResultCallback
import location.features.LocationFeatures
import location.internal.GoogleLocationManagerService
import location.internal.ListenerRegistration
import location.internal.LocationCallback
import location.internal.LocationManagerBase
import location.internal.LocationUpdateRequest
import location.internal.RequestDispatcher
import location.internal.SettingsCallback
import location.internal.SettingsRequest

class UploadStatsMapper : JobResultToJsonMapper, ConfigValueProvider, RequestDispatcher {
    /**
     * Input must be an UploadResult; null or any other type throws. The HashMap keeps no key
     * order.
     */
    override fun map(input: Any?): Any? {
        val data = input as UploadResult
        val config : MutableMap<String, Any?> = HashMap()
        config["SP_UL_TTS"] = data.tts
        config["SP_UL_SPEED"] = data.speed
        config["SP_UL_SPEED_TRIMMED"] = data.speedTrimmed
        config["SP_UL_SIZE"] = data.size
        MapPutHelper.putEntry(config, "SP_UL_TIME", data.time)
        MapPutHelper.putEntry(config, "SP_UL_FILESIZES", data.fileSizes)
        MapPutHelper.putEntry(config, "SP_UL_TIMES", data.times)
        config["SP_UL_IP"] = data.ip
        config["SP_UL_HOST"] = data.host
        config["SP_UL_THREADS"] = data.threads
        config["SP_UL_CDN"] = data.cdn
        config["SP_UL_UNRELIABLE"] = data.unreliable
        MapPutHelper.putEntry(config, "SP_UL_EVENTS", data.events)
        config["SP_UL_MONITOR_TYPE"] = data.monitorType
        config["SP_UL_SPEED_BUFF"] = data.speedBuff
        config["SP_UL_SPEED_TRIMMED_BUFF"] = data.speedTrimmedBuff
        return config
    }
    override fun zza(): Any? {
        // touches the registry so it is initialised before the flag is read
        ConfigValueRegistry.flags
        return ServiceFlags.instance.supplier.zza().zzd()
    }
    companion object {
        /**
         * Bounds i to [i1, i2]. Example: clamp(5, 0, 3) = 3 and clamp(-1, 0, 3) = 0.
         */
        @JvmStatic
        fun clamp(i : Int, i1 : Int, i2: Int): Int {
            if (i < i1) {
                return i1
            }
            if (i > i2) {
                return i2
            }
            return i
        }
        /**
         * Steps 0..6 up by one. 7 and any other value, negatives included, give 0, so repeated
         * calls cycle through 0..7.
         */
        @JvmStatic
        fun toNextLevel(i : Int): Int {
            return when(i) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                else -> 0
            }
        }
        @JvmField
        val INSTANCE: UploadStatsMapper = UploadStatsMapper()
        @JvmField
        val ALT_INSTANCE: UploadStatsMapper = UploadStatsMapper()
    }
    override fun dispatch(client: LocationManagerBase, key: ListenerHolder.ListenerKey, isV2Enabled: Boolean, cb: ResultCallback) {
        // The lock is held for the whole dispatch, service calls included, so other code locking
        // the same map cannot change registrations in between.
        synchronized(client.registrations) {
            val registration = client.registrations.remove(key) as ListenerRegistration?
            if (registration == null) {
                // An unknown key, including one already removed, reports false and makes no
                // service call.
                cb.setResult(false)
            } else {
                // The owner's state is cleared before any service request is made.
                registration.owner.zza().clear()

                if (isV2Enabled) {
                    // Without the updateListener feature the removal goes through a
                    // location-update request instead, and the early return skips the settings
                    // request.
                    if (!client.isFeatureAvailable(LocationFeatures.updateListener)) {
                        val service = client.getService() as GoogleLocationManagerService
                        val req = LocationUpdateRequest(2, null, registration, null, null, LocationCallback(true, cb), null)
                        service.requestLocationUpdates(req)
                        return
                    }
                    
                    val service = client.getService() as GoogleLocationManagerService
                    val req = SettingsRequest(1, null, registration, null, null, null)
                    service.requestSettings(req, SettingsCallback(true, cb))
                } else {
                    // With V2 off only the local removal happens, reported as true at once.
                    cb.setResult(true)
                }
            }
        }
    }
}
