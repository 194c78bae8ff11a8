/*
 * Groups a server-response test's config with its collaborators: the location repository, the
 * traffic tagger and the thread factory. The result listener starts null and is set afterwards.
 */
package servertest

import app.repository.LocationRepository
import serverresponse.ServerResponseTestConfig
import source.ThreadMonitor
import java.util.concurrent.ThreadFactory

/** A UDP server-response test: its settings and what it runs with. */
class ServerResponseTest(
    val config: ServerResponseTestConfig,
    val locationRepository: LocationRepository,
    val trafficStatTagger: ThreadMonitor,
    val threadFactory: ThreadFactory,
) {
    var listener: ThroughputResultListener? = null
}
