/*
 * Builds a new HTTP data source factory on each call.
 */
package media.player

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/** The HTTP data sources that the player loads manifests and segments through. */
class HttpDataSourceFactoryProvider {
    /**
     * DefaultHttpDataSource leaves cross-protocol redirects off by default; turning them on lets a
     * redirect from http to https be followed.
     */
    fun create(): DataSource.Factory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
}
