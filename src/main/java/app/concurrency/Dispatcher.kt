/*
 * Hands actions to the main thread, whichever thread calls it.
 */
package app.concurrency

/** Runs actions on the main thread. */
interface Dispatcher {
    fun runOnMainThread(action: () -> Unit)
}
