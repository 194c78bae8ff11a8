/*
 * Binds a service whose connection callbacks run on the given Executor and returns the platform's
 * result.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

/**
 * Wrapper for {@link Context#bindService(Intent, int, Executor,
 * ServiceConnection)}
 */
public final class ServiceBindingHelper {
  public static boolean bindServiceWithExecutor(
    int flags,
    Context context,
    Intent intent,
    ServiceConnection serviceConnection,
    Executor executor
  ) {
    // Flags come first in this helper's signature but are passed second, after the intent.
    return context.bindService(intent, flags, executor, serviceConnection);
  }
}
