/*
 * Declares a single yes-or-no check on a URL; each implementation decides how liveness is found.
 */
package app.livevideo

/** Tells whether the stream at a URL is live. */
interface VideoUrlChecker {
    fun isLive(url: String): Boolean
}
