/*
 * Two one-shot registrations, each attaching a lifecycle observer that forwards process start or
 * stop to an ApplicationLifecycleListener. Each invoke adds a new observer and none is ever
 * removed, so invoking twice doubles the callbacks.
 */
package app.task

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.raltatia.sdk.domain.ApplicationLifecycleListener

/** Tells the listener when the app comes to the foreground. Run it on the main thread. */
class ForegroundRegistration(
    private val lifecycleOwner: LifecycleOwner,
    private val listener: ApplicationLifecycleListener
) : () -> Unit {
    override fun invoke() {
        // A lifecycle that has already started replays ON_START to a new observer, so onForeground
        // fires at once when this is registered while the app is visible.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) listener.onForeground()
        })
    }
}

/** Tells the listener when the app goes to the background. Run it on the main thread. */
class BackgroundRegistration(
    private val lifecycleOwner: LifecycleOwner,
    private val listener: ApplicationLifecycleListener
) : () -> Unit {
    override fun invoke() {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) listener.onBackground()
        })
    }
}
