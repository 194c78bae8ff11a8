/*
 * Fetches historical process exit records, passing a null package name, pid 0 and maximum 0, and
 * returns the raw List.
 */
package com.raltatia.sdk.framework;

import android.app.ActivityManager;

import java.util.List;

/**
 * Wrapper for {@link ActivityManager#getHistoricalProcessExitReasons(String, int, int)}
 */
public final class ProcessExitReasonsHelper {
  public static List getProcessExitReasons(ActivityManager am) {
    return am.getHistoricalProcessExitReasons(null, 0, 0);
  }
}
