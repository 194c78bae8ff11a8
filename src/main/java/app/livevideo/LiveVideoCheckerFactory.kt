/*
 * Carries the same downloader and settings fetcher that LiveVideoChecker takes in its constructor.
 */
package app.livevideo

import app.request.SettingsFetcher
import source.Downloader

class LiveVideoCheckerFactory(
    internal val downloader: Downloader,
    internal val connectionDetailsFetcher: SettingsFetcher
)
