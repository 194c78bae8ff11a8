/*
 * Wraps a location as a remote player resource; the class and the method are open, so a subclass
 * can change how a location becomes a resource.
 */
package app.util

import player.BaseResource

/** Turns a resolved stream location into the resource the player plays: here, the location itself. */
open class BaseRemoteResource {
    open fun resource(location: String): BaseResource = BaseResource(location, isRemote = true)
}
