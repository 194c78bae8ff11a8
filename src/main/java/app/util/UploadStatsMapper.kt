/*
 * Flattens an UploadResult into a map under fixed upload-stat keys, reads a service config flag,
 * offers small integer helpers, and removes a location listener registration for a LocationClient.
 * dispatch takes the client's registration lock and drops the registration for the key. It then
 * either completes the task at once or hands the removal to the location service, passing the
 * completion source to a status callback.
 */
package app.util

import app.converter.JobResultToJsonMapper
import app.core.MapPutHelper
import flags.ConfigValueProvider
import flags.ConfigValueRegistry
import app.result.UploadResult
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.tasks.TaskCompletionSource
import location.LocationFeatures
import location.internal.GoogleLocationManagerService
import location.internal.ListenerRegistration
import location.internal.StatusResultCallback
import location.internal.LocationClient
import location.internal.UpdateRequest
import location.internal.RequestDispatcher
import location.internal.RegistrationRequest

class UploadStatsMapper : JobResultToJsonMapper<Any?, Any?>, ConfigValueProvider, RequestDispatcher {
    override fun map(input: Any?): Any? {
        // Any other input type throws ClassCastException. Plain assignments store null fields as
        // they are, while the last time, file sizes, times and events go through MapPutHelper
        // instead.
        val data = input as UploadResult
        val config : MutableMap<String, Any?> = HashMap()
        config["SP_UL_TTS"] = data.timeResponse
        config["SP_UL_SPEED"] = data.speed
        config["SP_UL_SPEED_TRIMMED"] = data.trimmedSpeed
        config["SP_UL_SIZE"] = data.fileSize
        MapPutHelper.put(config, "SP_UL_TIME", data.lastTime)
        MapPutHelper.put(config, "SP_UL_FILESIZES", data.fileSizes)
        MapPutHelper.put(config, "SP_UL_TIMES", data.times)
        config["SP_UL_IP"] = data.ip
        config["SP_UL_HOST"] = data.host
        config["SP_UL_THREADS"] = data.threadCount
        config["SP_UL_CDN"] = data.cdnName
        config["SP_UL_UNRELIABLE"] = data.unreliability
        MapPutHelper.put(config, "SP_UL_EVENTS", data.events)
        config["SP_UL_MONITOR_TYPE"] = data.monitorType
        config["SP_UL_SPEED_BUFF"] = data.speedBuffer
        config["SP_UL_SPEED_TRIMMED_BUFF"] = data.trimmedSpeedBuffer
        return config
    }
    override fun provideValue(): Any? {
        // touches the registry so it is initialised before the flag is read
        ConfigValueRegistry.flags
        return ServiceFlags.instance.supplier.get().uploadStatsValue()
    }
    companion object {
        /**
         * Bounds value to [min, max]. Example: clamp(5, 0, 3) = 3 and clamp(-1, 0, 3) = 0.
         */
        @JvmStatic
        fun clamp(value : Int, min : Int, max: Int): Int {
            // With min greater than max, values below min give min and all others give max.
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }
        @JvmStatic
        fun toNextLevel(level : Int): Int {
            // Levels 0 to 6 step up by one, and 7 or anything outside that range wraps to 0, so
            // toNextLevel(6) = 7 and toNextLevel(7) = 0.
            return when(level) {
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
        /**
         * The class has no fields, so this and ALT_INSTANCE behave identically.
         */
        @JvmField
        val INSTANCE: UploadStatsMapper = UploadStatsMapper()
        @JvmField
        val ALT_INSTANCE: UploadStatsMapper = UploadStatsMapper()
    }
    override fun dispatch(client: LocationClient, key: ListenerHolder.ListenerKey<*>, isV2Enabled: Boolean, completion: TaskCompletionSource<Boolean>) {
        // The lock is held through the service call, so other users of registrations wait until
        // the removal request has been sent.
        synchronized(client.registrations) {
            // The registration is removed locally and its holder cleared before the service is
            // asked, so a failing service call does not bring it back.
            val registration = client.registrations.remove(key) as ListenerRegistration?
            if (registration == null) {
                completion.setResult(false)
            } else {
                registration.owner.getHolder().clear()

                if (isV2Enabled) {
                    // Without the REQUEST_UPDATES feature the removal goes through a
                    // location-update request instead, and the early return skips the receiver
                    // removal.
                    if (!client.hasFeature(LocationFeatures.REQUEST_UPDATES)) {
                        val service = client.getService() as GoogleLocationManagerService
                        val req = UpdateRequest(2, null, registration, null, null, StatusResultCallback(true, completion), null)
                        service.requestLocationUpdates(req)
                        return
                    }
                    
                    val service = client.getService() as GoogleLocationManagerService
                    // With REQUEST_UPDATES the removal goes through removeLocationUpdates, and the
                    // status callback, not this method, is given the task to complete.
                    val req = RegistrationRequest(1, null, registration, null, null, null)
                    service.removeLocationUpdates(req, StatusResultCallback(true, completion))
                } else {
                    // Without the V2 path nothing is sent to the service, and the task completes
                    // with true at once.
                    completion.setResult(true)
                }
            }
        }
    }
}
