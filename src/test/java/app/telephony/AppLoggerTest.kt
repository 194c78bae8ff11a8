/*
 * Checks that AppLogger hands one log call to a registered listener exactly once. The listener is
 * removed in finally because the listener list is shared across tests.
 */
package app.telephony

import org.junit.Assert.assertEquals
import org.junit.Test

class AppLoggerTest {
    @Test
    fun eachLogReachesEachListenerOnce() {
        var heard = 0
        val listener = LogListener { heard++ }
        AppLogger.listeners.add(listener)
        try {
            AppLogger.log("result: done", "VideoJob")
        } finally {
            AppLogger.listeners.remove(listener)
        }
        assertEquals(1, heard)
    }
}
