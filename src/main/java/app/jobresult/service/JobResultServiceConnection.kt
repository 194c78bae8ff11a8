package app.jobresult.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.DeadObjectException
import android.os.IBinder
import android.os.RemoteException
import app.jobresult.ipc.JobResultTestInterface

class JobResultServiceConnection(val owner: JobResultUseCase) : ServiceConnection {

    /**
     * Called when binding to the service has been completed.
     * We store the interface to the service, and register the supplied
     * callback so that service can notify us of results.
     *
     * @param className The name of the service.
     * @param service   The interface to the new service.
     */
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        owner.apply {
            // bound is set before registering, so unbind still releases the connection even if
            // registration fails.
            bound = true
            this.service = JobResultTestInterface.Stub.asInterface(service)

            try {
                this.service?.registerCallback(callback)
                // Reached only when registration did not throw.
                listener?.onConnected()
            } catch (e: RemoteException) {
                // Registration failures are ignored
            }
        }
    }

    /**
     * Called when unbinding from the service has been completed.
     * We ensure that the service views the library as being unregistered.
     *
     * @param className The name of the service.
     */
    override fun onServiceDisconnected(className: ComponentName) {
        owner.apply {
            try {
                // Only DeadObjectException is absorbed. Other RemoteExceptions propagate and skip
                // the reset below.
                service?.unregisterCallback(callback)
            } catch (e: DeadObjectException) {
                // If the service is already dead, then we should tidy up rather than throwing
            }
            // bound stays set: the platform keeps the binding until unbind releases it.
            service = null
        }
    }
}
