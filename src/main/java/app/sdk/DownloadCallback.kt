package app.sdk

import app.config.ConfigInitialiserBase
import app.network.DownloadResult
import app.network.Endpoints
import app.network.NetworkClient
import app.network.NetworkFactory
import app.telephony.KeyValueStore

/**
 * Receives progress and results of the config download and applies the downloaded config.
 */
class DownloadCallback(
    private val keyValueStore: KeyValueStore,
    private val configInitialiser: ConfigInitialiserBase,
    private val endpoints: Endpoints,
    networkFactory: NetworkFactory
) : NetworkClient.Callback {

    private val networkClient: NetworkClient = networkFactory.createNetworkClient()

    /**
     * Makes sure a config is in place and its tasks scheduled, then downloads the back end's config;
     * this callback applies it.
     */
    fun refresh() {
        configInitialiser.initialise()
        networkClient.download(endpoints.configUrl, this)
    }

    /** Applies a config JSON given to the SDK. */
    fun updateConfig(configJson: String) = configInitialiser.applyConfig(configJson)

    override fun onDownloadProgress(totalBytesDownloaded: Int) {
        "onDownloadProgress: totalBytesDownloaded - $totalBytesDownloaded"
    }

    override fun onDownloadResult(result: DownloadResult) {
        "onDownloadResult - ${result.javaClass.simpleName}"
        // Success applies the config and every other outcome except Unknown releases the
        // initialiser. Unknown leaves it untouched.
        when (result) {
            is DownloadResult.Success -> {
                val bytes = result.data
                // Decodes with the platform default charset.
                val configString = String(bytes)

                configInitialiser.applyConfig(configString)
            }
            DownloadResult.Error -> {
                // Only an error records the update time. A timeout or empty result releases
                // without recording it.
                configInitialiser.recordUpdateTime()
                configInitialiser.release()
            }
            DownloadResult.Timeout -> {
                configInitialiser.release()
            }
            is DownloadResult.Unknown -> {

            }
            is DownloadResult.Empty -> {
                configInitialiser.release()
            }
        }
    }
}
