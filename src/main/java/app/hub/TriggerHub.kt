/*
 * Lets the task scheduler hear trigger events, one source at a time, through TriggerListener.
 */
package app.hub

import app.trigger.Trigger

/** The task scheduler's side of the trigger data sources. */
interface TriggerHub {
    fun interface TriggerListener {
        /** [source]'s event arrived: its tasks' triggers may be met now. */
        fun onTriggered(source: Trigger)
    }
}
