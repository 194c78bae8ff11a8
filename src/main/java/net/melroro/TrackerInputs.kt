package net.melroro

import repository.NetworkStateRepository
import app.util.TelephonyInfoFactory

/**
 * Bundles the repository and telephony factory that NetworkStateTracker's constructor takes.
 */
class TrackerInputs(
    val networkStateRepository: NetworkStateRepository,
    val telephonyFactory: TelephonyInfoFactory
)
