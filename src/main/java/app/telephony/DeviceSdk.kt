package app.telephony

import android.os.Build

/** Answers which Android API level the device runs. */
class DeviceSdk @JvmOverloads constructor(private val sdkInt: Int = Build.VERSION.SDK_INT) {
    fun isAtLeastApi18(): Boolean = sdkInt >= 18
    fun isAtLeastApi26(): Boolean = sdkInt >= 26
    fun isAtLeastApi34(): Boolean = sdkInt >= 34
}
