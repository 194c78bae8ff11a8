/*
 * Runs each action later by posting it to the supplied Handler, on that Handler's Looper thread.
 */
package app.dispatch

import android.os.Handler
import app.concurrency.Dispatcher

class MainThreadDispatcher(private val handler: Handler) : Dispatcher {

    override fun runOnMainThread(action: () -> Unit) {
        handler.post { action() }
    }
}
