package app.sdk

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.startup.ServiceStartTask
import app.telephony.SdkSingletons
import com.raltatia.sdk.framework.AnalyticsSDK
import com.raltatia.sdk.framework.SDKFactory
import kotlin.jvm.JvmStatic

/**
 * Holds the SDK instance and a receiver that starts the service task once.
 */
object SdkBootstrap {

    private val sdk: AnalyticsSDK = SDKFactory.getTheSDK()

    private var initialised = false

    private var cachedVersion: String? = null

    private var cachedClientKey: String? = null

    // Starts the service task on a new thread, then unregisters itself
    val unregisterOnceReceiver = object : BroadcastReceiver() {
        // Fires at most once per registration because it unregisters itself, then clears
        // initialised.
        override fun onReceive(context: Context, intent: Intent) {
            // Runs on its own thread so onReceive returns without waiting for the task.
            Thread(ServiceStartTask(context, 2)).start()

            sdk.unRegisterReceiver(context, this)

            initialised = false
        }

    }


    @JvmStatic
    fun isStarted(context: Context): Boolean  {
        val serviceLocator = SdkSingletons.serviceLocator
        serviceLocator.attachApplication(context.applicationContext as Application)
        return serviceLocator.getSdkBootstrap().isStarted()
    }
}
