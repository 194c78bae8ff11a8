/*
 * Registers a broadcast receiver with a filter, handler and flags, forwarding every argument but
 * the permission unchanged.
 */
package com.raltatia.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Wrapper for {@link android.content.Context#registerReceiver(BroadcastReceiver, IntentFilter, String, Handler, int)}
 */
public final class ReceiverRegistrar {
  public static void registerReceiverWithFlags(
    Context context,
    BroadcastReceiver broadcastReceiver,
    IntentFilter intentFilter,
    Handler broadcastHandler,
    int flags
  ) {
    // The null permission argument means broadcasters need no permission to reach this receiver.
    context.registerReceiver(broadcastReceiver, intentFilter, null, broadcastHandler, flags);
  }
}
