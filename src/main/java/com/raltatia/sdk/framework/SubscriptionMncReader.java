/*
 * Returns the MNC of a SubscriptionInfo as a string, exactly as the platform reports it.
 */
package com.raltatia.sdk.framework;

import android.telephony.SubscriptionInfo;

/**
 * Wrapper for {@link SubscriptionInfo#getMncString()}
 */
public final class SubscriptionMncReader {
  public static String getSubscriptionMnc(SubscriptionInfo subInfo) {
    return subInfo.getMncString();
  }
}
