/*
 * Keeps one registered broadcast receiver per receiver type for task triggers, plus a fixed list
 * of common receivers. register and unregister map the trigger's type, then either create, store
 * and register a receiver, or remove and unregister it, while holding the repository's lock.
 * registerAll and unregisterAll handle the common list, and calls to the application context drop
 * IllegalArgumentException.
 */
package app.receiver

import android.annotation.SuppressLint
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import app.telephony.DeviceSdk
import app.triggering.TaskTrigger
import app.triggers.BroadcastReceiverRepository
import com.raltatia.sdk.data.receiver.DataCollectorReceiver

class BroadcastRegistrar(
    private val context: Application,
    private val receiverFactory: BroadcastReceiverFactory,
    private val receiverRepository: BroadcastReceiverRepository,
    private val receiverTypeMapper: ReceiverTypeMapper,
    private val commonReceivers: List<ReceiverEntry>,
    private val deviceSdk: DeviceSdk,
) {
    @SuppressLint("InlinedApi", "UnspecifiedRegisterReceiverFlag")
    fun registerReceiver(receiver: BroadcastReceiver) {
        // The receiver must implement FilteredReceiver, which supplies its intent filter; any
        // other receiver throws ClassCastException here.
        val filteredReceiver = receiver as FilteredReceiver
        // From API 33 the registerReceiver overload that takes an export flag is used; older
        // releases use the two-argument form.
        if (deviceSdk.isAtLeastApi33()) {
            // DataCollectorReceiver is registered as exported, every other receiver as not exported.
            val flags =
                if (receiver is DataCollectorReceiver) {
                    Context.RECEIVER_EXPORTED
                } else {
                    Context.RECEIVER_NOT_EXPORTED
                }
            try {
                context.applicationContext.registerReceiver(
                    receiver,
                    filteredReceiver.intentFilter(),
                    flags
                )
            }
            catch (e: IllegalArgumentException) {
                // A failed registration is ignored.
            }
        } else {
            try {
                context.applicationContext.registerReceiver(receiver,
                    filteredReceiver.intentFilter())
            } catch (e: IllegalArgumentException) {
                // A failed registration is ignored.
            }
        }
    }

    /**
     * Register the given trigger type, if not already registered.
     */
    fun register(trigger: TaskTrigger) {
        // Because unregister holds the same lock, look-up, storing and registering happen as one
        // step, so two threads cannot each create a receiver for the same type.
        synchronized(receiverRepository) {
            val receiverType: BroadcastReceiverType? = receiverTypeMapper.map(trigger.type())
            // Trigger types that the mapper does not map need no receiver.
            if (receiverType == null) {
                return
            }
            var existing = true
            var broadcastReceiver = receiverRepository[receiverType]
            if (broadcastReceiver == null) {
                existing = false
                broadcastReceiver = receiverFactory.create(receiverType)
            }
            // Only a newly created receiver is stored and registered, so repeated triggers of one
            // type share one receiver.
            if (!existing) {
                receiverRepository.put(receiverType, broadcastReceiver)
                registerReceiver(broadcastReceiver)
            }
        }
    }

    fun unregisterReceiver(receiver: BroadcastReceiver) {
        try {
        context.applicationContext.unregisterReceiver(receiver)
        }
        catch (e: IllegalArgumentException) {
            // Unregistering a receiver that is not registered is ignored.
        }
    }

    /**
     * Unregister the given trigger type, if not already unregistered.
     */
    fun unregister(trigger: TaskTrigger) {
        synchronized(receiverRepository) {
            val receiverType: BroadcastReceiverType? = receiverTypeMapper.map(trigger.type())
            if (receiverType == null) {
                return
            }
            val broadcastReceiver = receiverRepository[receiverType]
            // Removing the entry first lets a later register call for this type build a new
            // receiver.
            if (broadcastReceiver != null) {
                receiverRepository.remove(receiverType)
                unregisterReceiver(broadcastReceiver)
            }
        }
    }

    /** Registers each common receiver whose minimum SDK version [canRegister] accepts. */
    fun registerAll(canRegister: (minSdkVersion: Int) -> Boolean) {
        // Example: with canRegister = { it <= 30 }, an entry with minSdkVersion 26 is registered
        // and one with 33 is skipped.
        commonReceivers.filter { canRegister(it.minSdkVersion) }.forEach { registerReceiver(it.receiver) }
    }

    fun unregisterAll() {
        // Every entry is unregistered whether or not registerAll registered it; entries that were
        // never registered just hit the ignored exception.
        commonReceivers.forEach { unregisterReceiver(it.receiver) }
    }

    /**
     * Pairs a common receiver with its minimum SDK version and exposes the receiver as a plain
     * BroadcastReceiver.
     */
    class ReceiverEntry(
        receiver: CommonBroadcastReceiver,
        val minSdkVersion: Int
    ) {
        val receiver: BroadcastReceiver = receiver
    }
}
