/*
 * Receives analytics events, each carried as an Android Bundle that may be null.
 */
package analytics

/** Stand-in for the Firebase Crashlytics analytics event listener that the shrinker merged into ResultStatsConverter. */
interface BundleEventListener {
    fun onEvent(bundle: android.os.Bundle?)
}
