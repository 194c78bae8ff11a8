/*
 * Reads the device id from the SDK's preferences file, named by ServiceLocator.PREFERENCES, under
 * its own key; it never creates one.
 */
package app.sdk

import android.content.Context
import app.telephony.ServiceLocator

object DeviceIdHelper {
    /** The stored device id, whose first part is its creation time, or null before one is made. */
    fun deviceIdTime(context: Context): String? =
        context.getSharedPreferences(ServiceLocator.PREFERENCES, Context.MODE_PRIVATE)
            .getString("DEVICE_ID_TIME", null)
}
