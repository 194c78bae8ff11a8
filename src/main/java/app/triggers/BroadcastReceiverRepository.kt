/*
 * Keeps at most one receiver for each BroadcastReceiverType in a HashMap.
 */
package app.triggers

import android.content.BroadcastReceiver
import app.receiver.BroadcastReceiverType

/** The registered trigger receivers, one per type. */
class BroadcastReceiverRepository {
    private val receivers = HashMap<BroadcastReceiverType, BroadcastReceiver>()

    operator fun get(type: BroadcastReceiverType): BroadcastReceiver? = receivers[type]

    fun put(type: BroadcastReceiverType, receiver: BroadcastReceiver) {
        // Putting a receiver replaces any earlier one of that type in the map. get returns null
        // for a type that was never put or has been removed.
        receivers[type] = receiver
    }

    fun remove(type: BroadcastReceiverType) {
        receivers.remove(type)
    }
}
