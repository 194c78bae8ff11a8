/*
 * Starts the SDK at most once per process. After the bootstrap check, an atomic flag admits one
 * caller, which schedules the INITIALISE_SDK task and registers process lifecycle observers on the
 * main thread. It then submits SdkInitTask to the executor, and that task invokes a callback which
 * schedules INITIALISE_TASKS when the SDK is enabled. Both tasks go through JobScheduler in the
 * main process and through a started service in any other process.
 */
package app.sdk

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import app.dispatch.MainThreadDispatcher
import app.task.BackgroundRegistration
import app.task.ExecutionType
import app.task.ForegroundRegistration
import app.telephony.SdkSingletons
import app.telephony.SdkInitTask
import app.bundle.putEnumValue
import com.raltatia.sdk.data.task.JobSchedulerTaskExecutorService
import com.raltatia.sdk.data.task.TaskSdkService
import com.raltatia.sdk.domain.ApplicationLifecycleListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Only the companion's static-style members are used; the constructor is not public.
 */
class SdkInitializer protected constructor() {

    companion object {

        /**
         * Set by the first call that passes the bootstrap check and never reset here, so later
         * calls in the same process do nothing.
         */
        val initialisationStarted = AtomicBoolean(false)
        /**
         * Method for initialising the SDK. Note that the SDK can only be initialised once at present,
         * meaning that it cannot be turned off and on again via the initialisation method.
         */
        fun initialise(context: Context,
                       apiConfigSecret: String) {

            // Gain access to the ServiceLocator
            val serviceLocator = SdkSingletons.serviceLocator
            serviceLocator.attachApplication(context.applicationContext as Application)
            // Returning here leaves the flag unset, so a later call can still proceed once the
            // bootstrap reports initialised.
            if (!serviceLocator.getSdkBootstrap().isInitialised()) {
                return
            }
            // compareAndSet lets exactly one concurrent caller through.
            if (initialisationStarted.compareAndSet(false, true)) {
                serviceLocator.getSdkContext()
                val params = Bundle().apply {
                    putEnumValue("EXECUTION_TYPE", ExecutionType.INITIALISE_SDK)
                    putString("API_KEY", apiConfigSecret)
                }
                serviceLocator.attachApplication(context.applicationContext as Application)

                if (serviceLocator.getSdkConfig().isMainProcess()) {
                    val event = JobSchedulerTaskExecutorService.Scheduler.schedule(context, params)
                } else {
                    val event = TaskSdkService.Starter.intentFor(context, params)
                    context.startService(event)
                }
                // The listener is created once and reused by later registrations.
                if (serviceLocator.applicationLifecycleListener == null) {
                    serviceLocator.applicationLifecycleListener = ApplicationLifecycleListener(serviceLocator.getAppContext())
                }

                val listener = serviceLocator.applicationLifecycleListener!!

                // Only Error subclasses are caught. Their message is read and dropped, and
                // initialisation continues.
                try {
                    val lifecycleOwner = ProcessLifecycleOwner.get()
                    (serviceLocator.getDispatcher() as MainThreadDispatcher).runOnMainThread(
                        ForegroundRegistration(lifecycleOwner, listener)
                    )
                    (serviceLocator.getDispatcher() as MainThreadDispatcher).runOnMainThread(
                        BackgroundRegistration(lifecycleOwner, listener)
                    )
                } catch (e: Error) {
                    e.localizedMessage
                }

                // Passed to SdkInitTask, which decides when to call it.
                val initialisationTaskComplete = fun() {
                    "serviceLocatorInitialised() called with: context = $context"
                    if (SdkFacade.isEnabled(context)) {
                        serviceLocator.getSdkContext()
                        val parameters = Bundle().apply {
                            putEnumValue("EXECUTION_TYPE", ExecutionType.INITIALISE_TASKS)
                        }
                        serviceLocator.attachApplication(context.applicationContext as Application)
                        if (serviceLocator.getSdkConfig().isMainProcess()) {
                            JobSchedulerTaskExecutorService.Scheduler.schedule(context, parameters)
                        } else {
                            context.startService(TaskSdkService.Starter.intentFor(context, parameters))
                        }
                    }
                }
                // The submission is synchronized on the service locator.
                synchronized(serviceLocator) {
                    serviceLocator.getExecutor().execute(
                        SdkInitTask(serviceLocator, apiConfigSecret, initialisationTaskComplete)
                    )
                }
            }
        }
    }

}
