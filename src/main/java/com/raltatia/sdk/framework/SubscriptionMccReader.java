/*
 * Returns the MCC of a SubscriptionInfo as a string, exactly as the platform reports it.
 */
package com.raltatia.sdk.framework;

import android.telephony.SubscriptionInfo;

/**
 * Wrapper for {@link SubscriptionInfo#getMccString()}
 */
public final class SubscriptionMccReader {
  public static String getSubscriptionMcc(SubscriptionInfo subInfo) {
    return subInfo.getMccString();
  }
}
