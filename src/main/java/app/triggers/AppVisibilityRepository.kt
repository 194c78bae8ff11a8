/*
 * The visibility flags are volatile, so other threads see the last write. The listener list is a
 * plain ArrayList with no locking of its own.
 */
package app.triggers

/** Whether the app is visible, as SetAppVisibilityCommand last set it, and who hears of changes. */
class AppVisibilityRepository {
    @Volatile
    var appVisible = false
    @Volatile
    var hasBeenVisible = false
    @Volatile
    var hasBeenHidden = false

    /** Lock on the list while going through or changing it. */
    val listeners: MutableList<Listener> = ArrayList()

    interface Listener {
        fun appVisible()
        fun appHidden()
    }
}
