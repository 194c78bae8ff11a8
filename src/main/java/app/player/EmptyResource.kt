package app.player

import player.BaseResource

/** A resource that no getter could resolve: it has no URL. */
class EmptyResource : BaseResource("")
