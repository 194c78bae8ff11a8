package app.player

/** An event of the player's own, with its values. */
data class CustomEvent(val name: String, val values: Map<String, Any?> = emptyMap())
