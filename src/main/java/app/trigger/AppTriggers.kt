/*
 * Defines task triggers and the sources that drive them. The lifecycle source calls
 * notifyTriggered on each start and stop of the process lifecycle, while the bucket source only
 * declares its events. Each TaskTrigger answers isSatisfied by reading its source's state when it
 * is checked: foreground status, standby bucket, cell generation or connectivity.
 */
package app.trigger

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.config.Task
import app.hub.TriggerHub
import app.settings.LocationSettings
import app.triggering.TaskTrigger

/** Fires when the app comes to the foreground or goes to the background (the process lifecycle). */
class AppLifecycleTriggerSource(private val lifecycle: Lifecycle) : Trigger(), DefaultLifecycleObserver {
    override val triggerType = TriggerCategory.APP_LIFECYCLE_TRIGGER
    override val triggerEvents = listOf(TriggerType.APP_LIFECYCLE, TriggerType.APP_FOREGROUND, TriggerType.APP_BACKGROUND)

    /**
     * STARTED or RESUMED counts as foreground; INITIALIZED, CREATED and DESTROYED do not.
     */
    fun isForeground(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    override var listener: TriggerHub.TriggerListener? = null
        set(listener) {
            field = listener
            // Lifecycle observers are added and removed on the main thread.
            Handler(Looper.getMainLooper()).post {
                if (listener != null) lifecycle.addObserver(this) else lifecycle.removeObserver(this)
            }
        }

    /**
     * Start and stop send the same notification; the foreground and background triggers tell them
     * apart by reading isForeground when checked.
     */
    override fun onStart(owner: LifecycleOwner) = notifyTriggered()

    override fun onStop(owner: LifecycleOwner) = notifyTriggered()
}

/** Met on every change of the app's visibility. */
class AppLifecycleTrigger(val dataSource: AppLifecycleTriggerSource) : TaskTrigger(dataSource) {
    /**
     * Always true, so a task with this trigger is satisfied on every lifecycle notification.
     */
    override fun isSatisfied(task: Task) = true

    override fun type() = TriggerType.APP_LIFECYCLE
}

class AppForegroundTrigger(val dataSource: AppLifecycleTriggerSource) : TaskTrigger(dataSource) {
    override fun isSatisfied(task: Task) = dataSource.isForeground()

    override fun type() = TriggerType.APP_FOREGROUND
}

class AppBackgroundTrigger(val dataSource: AppLifecycleTriggerSource) : TaskTrigger(dataSource) {
    override fun isSatisfied(task: Task) = !dataSource.isForeground()

    override fun type() = TriggerType.APP_BACKGROUND
}

/** The app's standby bucket; no broadcast tells of its changes, so it is read when other triggers fire. */
class AppBucketDataSource(val systemStatus: LocationSettings) : Trigger() {
    override val triggerType = TriggerCategory.APP_BUCKET_TRIGGER
    override val triggerEvents = AppBucketTriggerType.values().map { it.triggerType }
}

class AppBucketTrigger(val dataSource: AppBucketDataSource, val appBucketTriggerType: AppBucketTriggerType) :
    TaskTrigger(dataSource) {
    /**
     * Compares the bucket read now with the bucket this trigger type names; if they are equal, the
     * trigger is satisfied.
     */
    override fun isSatisfied(task: Task) = dataSource.systemStatus.appStandbyBucket() == appBucketTriggerType.bucket

    override fun type() = appBucketTriggerType.triggerType
}

class CellGenerationTrigger(
    val cellGenerationTriggerType: CellGenerationTriggerType,
    val dataSource: app.triggers.CellGenerationDataSource,
) : TaskTrigger(dataSource) {
    /**
     * The generation is read once per check. Each DISCONNECTED type is met by any other value; for
     * example, generation 4 satisfies FOUR_G_CONNECTED, THREE_G_DISCONNECTED and
     * FIVE_G_DISCONNECTED. The when has no else, so a new enum constant needs a branch here or
     * this will not compile.
     */
    override fun isSatisfied(task: Task): Boolean {
        val generation = dataSource.generation()
        return when (cellGenerationTriggerType) {
            CellGenerationTriggerType.TWO_G_CONNECTED -> generation == 2
            CellGenerationTriggerType.TWO_G_DISCONNECTED -> generation != 2
            CellGenerationTriggerType.THREE_G_CONNECTED -> generation == 3
            CellGenerationTriggerType.THREE_G_DISCONNECTED -> generation != 3
            CellGenerationTriggerType.FOUR_G_CONNECTED -> generation == 4
            CellGenerationTriggerType.FOUR_G_DISCONNECTED -> generation != 4
            CellGenerationTriggerType.FIVE_G_CONNECTED -> generation == 5
            CellGenerationTriggerType.FIVE_G_DISCONNECTED -> generation != 5
            // Met by non-standalone 5G or by an NR network type, whereas the standalone types
            // below look at the NR network type alone.
            CellGenerationTriggerType.FIVE_G_AVAILABLE -> dataSource.isNonStandalone5g() ||
                dataSource.networkType() == android.telephony.TelephonyManager.NETWORK_TYPE_NR
            CellGenerationTriggerType.FIVE_G_MMWAVE_ENABLED -> dataSource.isMmWave()
            CellGenerationTriggerType.FIVE_G_MMWAVE_DISABLED -> !dataSource.isMmWave()
            CellGenerationTriggerType.FIVE_G_STANDALONE_CONNECTED ->
                dataSource.networkType() == android.telephony.TelephonyManager.NETWORK_TYPE_NR
            CellGenerationTriggerType.FIVE_G_STANDALONE_DISCONNECTED ->
                dataSource.networkType() != android.telephony.TelephonyManager.NETWORK_TYPE_NR
        }
    }

    override fun type() = cellGenerationTriggerType.triggerType
}

class NetworkConnectedTrigger(
    val networkConnectedTriggerType: NetworkConnectedTriggerType,
    val dataSource: triggers.NetworkConnectedDataSource,
) : TaskTrigger(dataSource) {
    /**
     * True when connectivity matches the type: NETWORK_CONNECTED is met while connected, and any
     * other type while disconnected.
     */
    override fun isSatisfied(task: Task) =
        dataSource.isConnected() == (networkConnectedTriggerType == NetworkConnectedTriggerType.NETWORK_CONNECTED)

    override fun type() = networkConnectedTriggerType.triggerType
}
