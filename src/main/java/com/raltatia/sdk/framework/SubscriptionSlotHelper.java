/*
 * Maps a subscription id to its SIM slot index through SubscriptionManager's static call, needing
 * no manager instance.
 */
package com.raltatia.sdk.framework;

import android.telephony.SubscriptionManager;

/**
 * Wrapper for
 * {@link android.telephony.SubscriptionManager#getSlotIndex(int)}
 */
public final class SubscriptionSlotHelper {
  public static int getSlotIndexForSubscription(int subscriptionId) {
    return SubscriptionManager.getSlotIndex(subscriptionId);
  }
}
