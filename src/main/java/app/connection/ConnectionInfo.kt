package app.connection

import android.telephony.SubscriptionManager

/** Makes the network statistics a task's run collects. */
class ConnectionInfo {
    /** Whether the subscription carries the device's mobile data. */
    fun isActive(subscriptionId: Int): Boolean? = subscriptionId == SubscriptionManager.getDefaultDataSubscriptionId()
}
