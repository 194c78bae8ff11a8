package playback

/** Runs when the player's video is ready to be seen. */
fun interface PlayerCallback : () -> Unit
