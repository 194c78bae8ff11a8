/*
 * Extends the SDK eligibility checks with a test of whether the code runs in the app's main
 * process, found by matching this process id against the running processes' names.
 */
package app.sdk

import android.app.ActivityManager
import android.app.Application
import android.os.Process
import app.preferences.SdkInSdkPreferencesRepository
import app.secure.Cryptor

class MainProcessSdkEligibility(
    context: Application,
    activityManager: ActivityManager,
    sdkInSdkPreferencesRepository: SdkInSdkPreferencesRepository,
    cryptor: Cryptor
    ): SdkEligibility(context, activityManager, sdkInSdkPreferencesRepository, cryptor) {

    fun isMainProcess(): Boolean {

        // A null process list or no entry for this pid leaves the current name null, so the result
        // is false whenever the main process name is set.
        val currentRunningAppInfo = activityManager.runningAppProcesses?.find { processInfo ->
            processInfo.pid == Process.myPid()
        }

        val currentProcessName = currentRunningAppInfo?.processName
        val mainProcess = context.applicationContext.applicationInfo.processName

        return (currentProcessName == mainProcess)

    }

}
