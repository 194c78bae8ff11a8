/*
 * Static entry points for Java callers. Each one attaches the application to the shared service
 * locator before delegating, so it can be called before any other setup.
 */
package app.sdk

import android.app.Application
import android.content.Context
import app.telephony.SdkSingletons
import kotlin.jvm.JvmStatic

object SdkFacade {

    @JvmStatic
    fun getSdkVersion(context: Context): String {
        val serviceLocator =  SdkSingletons.serviceLocator
        serviceLocator.attachApplication(context.applicationContext as Application)
        return serviceLocator.getSdkInfo().getVersion()
    }

    /**
     * Read once, when the object is first used.
     */
    val debugEnabled = SdkSingletons.serviceLocator.getSdkConfig().isDebug

    /**
     * SdkInitializer's completion callback also calls this to decide whether to schedule the task
     * initialisation.
     */
    @JvmStatic
    fun isEnabled(context: Context): Boolean {
        val serviceLocator = SdkSingletons.serviceLocator
        serviceLocator.attachApplication(context.applicationContext as Application)
        return serviceLocator.getSdkBootstrap().isEnabled()
    }

    /**
     * Initialises the SDK, in debug and release builds alike.
     */
    @JvmStatic
    fun initialise(context: Context, clientKey: String) {
        SdkInitializer.initialise(context, clientKey)
    }
}
