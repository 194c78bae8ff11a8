package app.livevideo

import app.download.Downloader
import app.request.SettingsFetcher

/**
 * Holds the two dependencies LiveVideoChecker takes, under the same names.
 */
internal class LiveVideoCheckerFactory(
    internal val downloader: Downloader,
    internal val connectionDetailsFetcher: SettingsFetcher
)
