/*
 * Wraps a video URL; hasUrl is false when it is empty or only whitespace.
 */
package player

/** A video resource as the player plays it: its URL, which may be empty. */
open class BaseResource(val url: String, val isRemote: Boolean = false) {
    fun hasUrl(): Boolean = url.isNotBlank()
}
