package app.cellinfo

import app.telephony.AppConfig
import app.telephony.DeviceSdk
import app.triggers.PhoneStateMonitor
import permissions.PermissionChecker
import repository.NetworkStateRepository

/** What a SIM's telephony info is read with: its phone-state repository and the SDK's shared parts. */
class SdkInfo(
    val repository: PhoneStateMonitor,
    val dataSource: NetworkStateRepository,
    val checker: PermissionChecker?,
    val deviceSdk: DeviceSdk,
    val settings: AppConfig,
) {
    /** The shared parts, from the service locator; each SIM's SdkInfo adds its repository. */
    class Factory(
        val dataSource: NetworkStateRepository,
        val checker: PermissionChecker?,
        val deviceSdk: DeviceSdk,
        val settings: AppConfig,
    )
}
