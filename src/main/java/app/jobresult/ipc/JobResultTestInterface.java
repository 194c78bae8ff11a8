/*
 * Lets a client register and unregister its JobResultTestCallback with the result service across
 * processes. The Proxy sends the callback's binder in a synchronous transaction and waits for the
 * reply. The service's Stub turns that binder back into a callback before it calls the abstract
 * register or unregister method. In the same process that callback is the local object; otherwise
 * it is a callback Proxy.
 */
package app.jobresult.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The job-result service as its clients bind to it, as AIDL would give it: a client registers a
 * callback to hear each job's start, results and errors. Stub is the service's binder, Proxy a
 * client's handle on it from another process.
 */
public interface JobResultTestInterface extends IInterface {
    String DESCRIPTOR = "app.jobresult.ipc.JobResultTestInterface";

    void registerCallback(JobResultTestCallback callback) throws RemoteException;

    void unregisterCallback(JobResultTestCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements JobResultTestInterface {
        /**
         * These are the only codes onTransact accepts; any other code goes to Binder's default
         * handling.
         */
        static final int REGISTER = 1, UNREGISTER = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static JobResultTestInterface asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof JobResultTestInterface ? (JobResultTestInterface) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != REGISTER && code != UNREGISTER) return super.onTransact(code, data, reply, flags);
            // Throws SecurityException when the parcel's interface token is not this DESCRIPTOR,
            // so a parcel meant for another interface is never read.
            data.enforceInterface(DESCRIPTOR);
            // A null binder gives a null callback, and the implementation receives that null as it
            // is.
            JobResultTestCallback callback = JobResultTestCallback.Stub.asInterface(data.readStrongBinder());
            if (code == REGISTER) registerCallback(callback);
            else unregisterCallback(callback);
            // A one-way caller passes no reply parcel, so nothing is written for it. The Proxy
            // here always passes a reply and reads the no-exception marker back.
            if (reply != null) reply.writeNoException();
            return true;
        }
    }

    class Proxy implements JobResultTestInterface {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        private void call(int code, JobResultTestCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                // Flag 0 makes the call synchronous: transact returns only after the service has
                // handled it.
                remote.transact(code, data, reply, 0);
                // Rethrows, in this process, any exception the service wrote into the reply. After
                // a normal return it reads only the no-exception marker.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void registerCallback(JobResultTestCallback callback) throws RemoteException {
            call(Stub.REGISTER, callback);
        }

        @Override
        public void unregisterCallback(JobResultTestCallback callback) throws RemoteException {
            call(Stub.UNREGISTER, callback);
        }
    }
}
