/*
 * Helpers that let tests share the JVM-wide ServiceLocator: they reset it, wait for its executor,
 * give it a start state past the eligibility gate, and make Robolectric's clock move with real
 * time.
 */
package app.telephony

import app.sdk.SdkInitializer
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Each Robolectric test has its own application, while the locator lives on in the JVM: clears
 * its members and the one-shot initialisation flag, then gives it [state] as its start state.
 */
fun ServiceLocator.resetForTest(state: SdkState? = null) {
    // Every instance field, private or not, is nulled by reflection; static fields are left alone.
    for (field in ServiceLocator::class.java.declaredFields) {
        if (!java.lang.reflect.Modifier.isStatic(field.modifiers)) {
            field.isAccessible = true
            field.set(this, null)
        }
    }
    // Set after the loop, so a null state leaves sdkState null too.
    ServiceLocator::class.java.getDeclaredField("sdkState").apply { isAccessible = true }.set(this, state)
    SdkInitializer.initialisationStarted.set(false)
}

/** Waits until the work queued on the locator's executor, and the work that queues, has run. */
fun ServiceLocator.awaitExecutor(rounds: Int = 3) {
    repeat(rounds) {
        // Each round queues a task that opens a latch and waits up to 10 seconds for it; check
        // fails the test on a timeout, and later rounds catch work queued by the work just run.
        val latch = CountDownLatch(1)
        getExecutor().execute { latch.countDown() }
        check(latch.await(10, TimeUnit.SECONDS))
    }
}

/** A start state whose gate is already passed: tests that begin behind the gate use it. */
class BehindTheGate(serviceLocator: ServiceLocator) : SdkState(serviceLocator) {
    override fun isInitialised() = true
}

/** Robolectric's clock stands still; the jobs time their measurements by it, so until closed it follows real time. */
fun followRealTime(): AutoCloseable {
    val ticker = Thread {
        try {
            while (true) {
                // Each 2 ms of sleep advances the shadow clock by 2 ms, so the clock moves in 2 ms
                // steps.
                Thread.sleep(2)
                ShadowSystemClock.advanceBy(Duration.ofMillis(2))
            }
        } catch (e: InterruptedException) {
        }
    }.apply { isDaemon = true; start() }
    // The interrupt ends the loop through the caught exception, and join makes sure the clock has
    // stopped before close returns.
    return AutoCloseable { ticker.interrupt(); ticker.join() }
}
