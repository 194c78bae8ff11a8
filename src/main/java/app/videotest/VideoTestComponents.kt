/*
 * Immutable bundle of a player, platform, resource string, test length and three nullable
 * collaborators, passed around as one value.
 */
package app.videotest

import platform.Platform
import app.player.ExoPlayerVideoPlayer
import app.player.VideoResourceGetter
import remote.RemoteResourceGetter

data class VideoTestComponents(
    val videoTest: ExoPlayerVideoPlayer,
    val platform: Platform,
    val resource: String,
    val urlFormat: String?,
    val resourceGetter: VideoResourceGetter?,
    val testLength: Long,
    val remoteResourceGetter: RemoteResourceGetter?
)
