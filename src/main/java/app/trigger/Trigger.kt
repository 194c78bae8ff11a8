/*
 * Base for the trigger data sources. Subclasses declare their category and events and call
 * notifyTriggered, which passes this source to the current listener, or does nothing while the
 * listener is null.
 */
package app.trigger

import app.hub.TriggerHub

/**
 * A trigger data source: one per family, shared by that family's triggers. It tells its listener
 * (the task scheduler's hub) when its Android event arrives, so the tasks waiting on
 * [triggerEvents] are checked again.
 */
abstract class Trigger {
    abstract val triggerType: TriggerCategory
    abstract val triggerEvents: List<TriggerType>

    open var listener: TriggerHub.TriggerListener? = null

    fun notifyTriggered() {
        listener?.onTriggered(this)
    }
}
