/*
 * Single-method contract that returns the resource for a name and URL format, or null.
 */
package app.player

import player.BaseResource

/** Resolves a platform's resource name into the URL that the player plays. */
interface VideoResourceGetter {
    fun getResource(resource: String, urlFormat: String): BaseResource?
}
