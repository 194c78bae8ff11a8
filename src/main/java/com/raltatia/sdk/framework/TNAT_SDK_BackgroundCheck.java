/*
 * Reads the process-wide lifecycle state, which reaches STARTED once an activity of the app has
 * started; any lower state counts as background.
 */
package com.raltatia.sdk.framework;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

/** Tells whether the host app has no started activity, that is, runs in the background. */
final class TNAT_SDK_BackgroundCheck {
    private TNAT_SDK_BackgroundCheck() {}

    static boolean isBackground() {
        return !ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
