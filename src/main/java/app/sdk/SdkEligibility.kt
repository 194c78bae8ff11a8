/*
 * Decides whether this app should run the SDK, in two stages. canRunSdkInTheApp2 compares the
 * app's package with two decrypted package names and with the packages of installed apps that
 * declare a receiver for a data-collector action, then picks a single app among them.
 * canRunSdkInTheApp then applies stored preferences to choose between SDK id "16" and other ids.
 * Those preferences are a priority list, the ids present in the app, the current id and its
 * selection time, and a selection by another id expires after one day. Decrypted names are cached
 * in fields after the first successful call.
 */
package app.sdk

import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import app.preferences.SdkInSdkPreferencesRepository
import app.preferences.SdkPreferences
import app.secure.Cryptor

/**
 * Days a selection of an id other than "16" holds before isSdkPeriodExpired reports it expired;
 * one day is 86,400,000 ms.
 */
private const val PREFERENCE_CHECK_TIME_IN_DAYS = 1

open class SdkEligibility(
    protected val context: Application,
    protected val activityManager: ActivityManager,
    sdkInSdkPreferencesRepository: SdkInSdkPreferencesRepository,
    protected val cryptor: Cryptor
){

    /**
     * Subclasses read and write selection state through this interface view of the repository.
     */
    protected val preferences: SdkPreferences = sdkInSdkPreferencesRepository

    private var cachedSecondaryPackage: String? = null

    /**
     * Decrypts on first call and caches the result. A failed decryption leaves the cache null, so
     * every later call retries, and the method returns an empty string until it succeeds.
     */
    fun getSecondaryPackage(): String {
        if (cachedSecondaryPackage == null) {
            cachedSecondaryPackage = try {
                cryptor.decryptApiKey("pf0jhNQg6y2b2FSGxKknMwOxhO5W0THJngWA2wV6Jbvd7BBCzAR4zEpOXtjL9zMh9DZtpF0qPDDke9p0MFcCHA]==")
            } catch (e: Exception) {
                null
            }
        }
        return cachedSecondaryPackage ?: ""
    }
    private var cachedPrimaryPackage: String? = null

    /**
     * Same lazy decrypt-and-cache as getSecondaryPackage, for the primary name; an empty string
     * means it is unavailable.
     */
    fun getPrimaryPackage(): String {
        if (cachedPrimaryPackage == null) {
            cachedPrimaryPackage = try {
                cryptor.decryptApiKey("GBq21CU8VlQ+rn00Bi6K6fWIzQ1OHT7Li5H+rbY7m7D45vmi/GDFkWslu3zAzOzD")
            } catch (e: Exception) {
                null
            }
        }
        return cachedPrimaryPackage ?: ""
    }

    /**
     * Precedence: the current app matching the primary name wins outright. Otherwise an installed
     * primary-name app blocks it, the current app matching the secondary name runs, and an
     * installed secondary-name app blocks it. Failing all of these, the alphabetically first other
     * collector app wins.
     */
    private fun canRunSdkInTheApp2(): Boolean {
        getPrimaryPackage()
        getSecondaryPackage()
        val listOfAppPackages = mutableListOf<String>()
        val currentAppPackage = context.applicationContext.packageName
        val packageName = getPrimaryPackage()
        val packageNameSecondary = getSecondaryPackage()

        // If either name is blank, including after a failed decryption, the app never runs the
        // SDK.
        if ((packageName.isNotBlank()) && packageNameSecondary.isNotBlank()) {

            // contains is a substring test, so any package that includes the primary name counts
            // as a match.
            if (currentAppPackage.contains(packageName)) {
                return true
            } else {
                // collect the packages of all apps that have the data collector receiver
                val setOfBroadcastReceivers = LinkedHashSet<String>()
                // The LinkedHashSet removes duplicate packages and keeps the query order; the
                // flags value 0 asks for no extra resolve data.
                folderForAll@for (intentAction in setOf("com.runningsdk.action.IS_DATA_COLLECTOR")) {
                    val intent = Intent(intentAction)
                    val resIf = context.packageManager.queryBroadcastReceivers(intent, 0)
                    for (resInfo in resIf) {
                        resInfo?.let {
                            val sdk = it.activityInfo.packageName
                            setOfBroadcastReceivers.add(sdk)
                        }
                    }
                }

                var customerSdkExists = false
                var partnerSdkExists = false
                // A package containing both names counts only as primary, because the primary test
                // comes first and continues the loop.
                for (sdk in setOfBroadcastReceivers.toList()) {
                    if (sdk.contains(packageName)) {
                        customerSdkExists = true
                        continue
                    }
                    if (sdk.contains(packageNameSecondary)) {
                        partnerSdkExists = true
                        continue
                    }
                    listOfAppPackages.add(sdk)
                }
                // Sorting makes the winner the lowest package name. For example, with
                // ["com.b.app", "com.a.app"] collected, only "com.a.app" gets true.
                listOfAppPackages.sort()
                if (customerSdkExists) {
                    return false
                } else if (currentAppPackage.contains(packageNameSecondary)) {
                    return true
                } else {
                    if (partnerSdkExists) {
                        return false
                    } else {
                        // choose the SDK that should run
                        val packageNameAllowedToRun = listOfAppPackages.firstOrNull()
                        // With no other collector apps found, the current app runs the SDK.
                        if (packageNameAllowedToRun != null) {
                            "package name allowed to run the SDK: $packageNameAllowedToRun"
                            "Current package name: $currentAppPackage"
                            val sdkWPriority = currentAppPackage == packageNameAllowedToRun
                            return sdkWPriority
                        }
                        // If packageNameAllowedToRun is null
                        return true
                    }
                }
            }
        } else {
            return false
        }


    }

    /**
     * Runs canRunSdkInTheApp2 first, then resolves the stored SDK selection. It returns true only
     * where a branch below sets the flag.
     */
    fun canRunSdkInTheApp(): Boolean {
        var canRunSdkInTheApp = false

        if (!canRunSdkInTheApp2()) {
            return false
        }
        val sdkPriorityList = preferences.getSdkPriorityList()
        "canRunSdkInTheApp() sdkPriorityList:$sdkPriorityList"
        // The first branch needs a non-empty priority list and a non-null, non-empty stored list
        // of ids.
        if (!sdkPriorityList.isNullOrEmpty() && preferences.getSdkIdsInApp() != null &&
            preferences.getSdkIdsInApp().let { it == null || it.isNotEmpty() }
        ) {
            // Adds "16" before re-reading, so the re-read list contains it and the firstOrNull
            // path is taken. For example, priority ["7", "16"] with ids ["16"] gives "16".
            addSdkIdToApp()
            val sdkIdsInApp = preferences.getSdkIdsInApp()
            // the first SDK of the priority list that is present in the app
            val sdkIdToRun = if (sdkIdsInApp == null || sdkIdsInApp.isNotEmpty()) {
                sdkPriorityList.firstOrNull { sdkId -> sdkIdsInApp?.contains(sdkId) == true }
            } else {
                sdkPriorityList.first()
            }
            preferences.getCurrentSdkId()
            if (sdkIdToRun == "16") {
                preferences.setCurrentSdkId("16")
                preferences.setSdkSelectionTime(System.currentTimeMillis())
                canRunSdkInTheApp = true
            } else if (preferences.getCurrentSdkId() == "16") {
                preferences.setCurrentSdkId(null)
                preferences.setSdkSelectionTime(0L)
            } else if (isSdkPeriodExpired()) {
                preferences.setCurrentSdkId(null)
                preferences.setSdkSelectionTime(0L)
                preferences.setFallbackSdkId(null)
                canRunSdkInTheApp = true
            }
        } else {
            // Without a usable priority list, the app runs unless a current id other than "16" is
            // stored and has not yet expired.
            addSdkIdToApp()
            preferences.getCurrentSdkId()
            if (preferences.getCurrentSdkId() != null && preferences.getCurrentSdkId() != "16") {
                if (isSdkPeriodExpired()) {
                    preferences.setCurrentSdkId(null)
                    preferences.setSdkSelectionTime(0L)
                    preferences.setFallbackSdkId(null)
                    canRunSdkInTheApp = true
                }
            } else {
                // Claims the selection for "16" and refreshes its time on each such call.
                preferences.setCurrentSdkId("16")
                preferences.setSdkSelectionTime(System.currentTimeMillis())
                canRunSdkInTheApp = true
            }
        }
        return canRunSdkInTheApp
    }

    /**
     * Example: a selection made at time T expires once now exceeds T + 86,400,000. The check is
     * never true for a null, empty or "16" current id.
     */
    private fun isSdkPeriodExpired(): Boolean {
        return (preferences.getCurrentSdkId().isNullOrEmpty() == false && preferences.getCurrentSdkId() != "16" && System.currentTimeMillis() > (preferences.getSdkSelectionTime() + 1 * 1000 * 60 * 60 * 24 * PREFERENCE_CHECK_TIME_IN_DAYS))
    }

    /**
     * Ensures "16" is in the stored id list, writing to preferences only when it has to be added.
     */
    private fun addSdkIdToApp() {
        val sdkIdListInTheApp: MutableList<String>? = preferences.getSdkIdsInApp()
        sdkIdListInTheApp?.let {
            "sdkIdListInTheApp: ${it.joinToString(transform = { sdkId -> sdkId })}"
        }
        val sdkIdListToWrite = sdkIdListInTheApp ?: mutableListOf()
        if(!sdkIdListToWrite.contains("16")) {
            sdkIdListToWrite.add("16")
            preferences.setSdkIdsInApp(sdkIdListToWrite)
        }
    }
}
