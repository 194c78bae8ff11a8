/*
 * Both fields are typed Any, so a caller must know which constructor built the instance and cast
 * primary and secondary to the matching types before use.
 */
package app.storage

import android.app.ActivityManager
import serverresponse.ServerConfigMapper
import app.json.JsonFieldReader
import app.crash.CrashReporter

// Holds one of two dependency pairs, depending on which constructor was used.
class ServiceBundle {
    val primary: Any
    val secondary: Any

    constructor(activityManager: ActivityManager, memoryRounding: JsonFieldReader) {
        primary = activityManager
        secondary = memoryRounding
    }

    constructor(
        serverResponseTestServerConfigMapper: ServerConfigMapper,
        crashReporter: CrashReporter
    ) {
        primary = serverResponseTestServerConfigMapper
        secondary = crashReporter
    }
}
