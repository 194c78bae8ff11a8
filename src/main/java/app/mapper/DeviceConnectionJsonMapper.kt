/*
 * Converts a DeviceConnection to and from a JSONObject that uses lowercase device_connection_
 * keys. The connection id is required in both directions, and every other field is optional. The
 * object also holds Koin scope helpers that turn any lookup failure into
 * MissingAndroidContextException. It also holds a routine that sends a coroutine exception to the
 * context's handler or, failing that, to the current thread's uncaught-exception handler.
 * provideValue reads from DeviceConnectionFlags.
 */
package app.mapper

import android.app.Application
import android.content.Context
import app.connection.CellTowerInfo
import app.connection.DeviceConnection
import app.converter.Converter
import app.result.LocationInfo
import app.util.DeviceConnectionFlags
import app.json.JsonFieldReader
import flags.ConfigValueProvider
import flags.ConfigValueRegistry
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.scope.Scope
import org.json.JSONObject

/**
 * JSON mapper for [DeviceConnection] entity.
 */
object DeviceConnectionJsonMapper : Converter<DeviceConnection, JSONObject>,
    ConfigValueProvider {

    /** Resolves the [Application] instance from this scope. */
    @JvmStatic
    fun Scope.resolveApplication(): Application =
        try {
            // Any lookup failure, including a ClassCastException from the cast, is rethrown as
            // MissingAndroidContextException with a setup hint. The original exception is not attached as the cause.
            this.get(Application::class, null, null) as Application
        } catch (e: Exception) {
            throw MissingAndroidContextException("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
        }

    /** Resolves the [Context] instance from this scope. */
    @JvmStatic
    fun Scope.resolveContext(): Context =
        try {
            // Gets the same treatment as resolveApplication: any failure becomes
            // MissingAndroidContextException without the original cause.
            this.get(Context::class, null, null) as Context
        } catch (e: Exception) {
            throw MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
        }

    /**
     * Passes [exception] to the exception handler of [context]; if there is none, or the handler
     * itself fails, the default handling is used.
     */
    @JvmStatic
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        try {
            // The handler is looked up by the CoroutineExceptionHandler key in the context.
            val handler = context[CoroutineExceptionHandler]
            if (handler != null) {
                handler.handleException(context, exception)
                // The return stops the default handling from also running after the handler has
                // taken the exception.
                return
            }
        } catch (t: Throwable) {
            var error = exception
            // If the handler rethrew the same exception, it is passed on unchanged. Otherwise the
            // handler's failure is wrapped, and the original exception is added to it as
            // suppressed, so neither is lost.
            if (exception !== t) {
                val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
                wrapped.addSuppressed(exception)
                error = wrapped
            }
            handleUncaught(error)
            return
        }
        // Reached only when the context has no handler.
        handleUncaught(exception)
    }

    /** The default handling: the current thread's uncaught-exception handler gets [exception]. */
    private fun handleUncaught(exception: Throwable) {
        val thread = Thread.currentThread()
        // The safe call means nothing is reported when the thread returns a null handler.
        thread.uncaughtExceptionHandler?.uncaughtException(thread, exception)
    }

    override fun convertForward(input: DeviceConnection): JSONObject = JSONObject().apply {
        // The id uses plain put, so a connection always carries this key, which convertBackward
        // requires.
        put("device_connection_id", input.connectionId)
        JsonFieldReader.put(this, "device_connection_start_time", input.startTime)
        JsonFieldReader.put(this, "device_connection_end_time", input.endTime)
        JsonFieldReader.put(this, "device_connection_type", input.type)
        JsonFieldReader.put(this, "device_connection_mobile_subtype", input.mobileSubtype)
        JsonFieldReader.put(this, "device_connection_wifi_bssid", input.wifiBssid)
        JsonFieldReader.put(
            this,
            "device_connection_cell_tower",
            input.cellTower?.toJson()
        )
        // Roaming is nullable on this side, which is why convertBackward falls back to false.
        JsonFieldReader.put(this, "device_connection_is_roaming", input.isRoaming)
        JsonFieldReader.put(this, "device_connection_location", input.location?.toJson())
        JsonFieldReader.put(this, "device_connection_nr_state", input.nrState)
        JsonFieldReader.put(this, "device_connection_last_task_time", input.lastTaskTime)
    }

    /**
     * getString throws JSONException when device_connection_id is missing. Every other field
     * tolerates absence.
     */
    override fun convertBackward(input: JSONObject): DeviceConnection = DeviceConnection(
        connectionId = input.getString("device_connection_id"),
        type = JsonFieldReader.readInt("device_connection_type", input),
        mobileSubtype = JsonFieldReader.readInt("device_connection_mobile_subtype", input),
        startTime = JsonFieldReader.readLong("device_connection_start_time", input),
        endTime = JsonFieldReader.readLong("device_connection_end_time", input),
        cellTower = CellTowerInfo.parse(JsonFieldReader.readString("device_connection_cell_tower", input)),
        wifiBssid = JsonFieldReader.readString("device_connection_wifi_bssid", input),
        isRoaming = JsonFieldReader.readBoolean("device_connection_is_roaming", input)
            ?: false,
        location = LocationInfo.parse(JsonFieldReader.readString("device_connection_location", input)),
        nrState = JsonFieldReader.readInt("device_connection_nr_state", input),
        lastTaskTime = JsonFieldReader.readLong("device_connection_last_task_time", input),
    )

    /**
     * The registry's flags are read, and the result discarded, before the DeviceConnectionFlags
     * supplier value is returned.
     */
    override fun provideValue(): Any? {
        ConfigValueRegistry.flags
        return DeviceConnectionFlags.instance.supplier.get().value()
    }
}
