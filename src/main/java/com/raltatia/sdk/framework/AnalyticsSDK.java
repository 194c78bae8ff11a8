/*
 * Forwards unregistering to the given context; unregisterReceiver throws IllegalArgumentException
 * for a receiver that is not registered.
 */
package com.raltatia.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;

/** The SDK handle that the bootstrap holds. */
public final class AnalyticsSDK {
  public void unRegisterReceiver(Context context, BroadcastReceiver receiver) {
    context.unregisterReceiver(receiver);
  }
}
