/*
 * Checks by class name whether the player libraries are present. Every available dependency
 * reports the same ExoPlayerLibraryInfo version string, so all three share one version; a missing
 * one gives an empty string.
 */
package version

import com.google.android.exoplayer2.ExoPlayerLibraryInfo

/** Libraries whose presence and version the results report, by a class each one holds. */
enum class DependencyName(val className: String) {
    EXOPLAYER("com.google.android.exoplayer2.ExoPlayer"),
    EXOPLAYER_DASH("com.google.android.exoplayer2.source.dash.DashMediaSource"),
    EXOPLAYER_HLS("com.google.android.exoplayer2.source.hls.HlsMediaSource"),
}

/** A library's version, or empty when it is missing. */
class DependencyVersion {
    fun getVersion(name: DependencyName): String =
        if (dependency.TaskDependencyGate().isDependencyAvailable(name)) ExoPlayerLibraryInfo.VERSION else ""
}
