/*
 * Returns the platform's default subscription id by delegating straight to SubscriptionManager.
 */
package app.telephony;

import android.telephony.SubscriptionManager;

public final class SubscriptionUtils {

    public static int getDefaultSubscriptionId() {
        return SubscriptionManager.getDefaultSubscriptionId();
    }
}
