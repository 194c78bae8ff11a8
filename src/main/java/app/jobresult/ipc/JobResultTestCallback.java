/*
 * Carries job-result events in one direction, from the result service to a client in another
 * process. A service holding a Proxy writes each event as a one-way transaction: an interface
 * token followed by one or three strings. The client's Stub reads the strings back in the same
 * order and picks the abstract method to call from the transaction code. onType and onStart send a
 * single string; the other four send a task id, a job id and a value.
 */
package app.jobresult.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client's side of the job-result service, as AIDL would give it: the service calls these
 * as a job starts, gives partial and final results, or fails. Stub is the client's binder, Proxy
 * the service's handle on a client in another process.
 */
public interface JobResultTestCallback extends IInterface {
    String DESCRIPTOR = "app.jobresult.ipc.JobResultTestCallback";

    void onResult(String taskId, String jobId, String result) throws RemoteException;

    void onType(String type) throws RemoteException;

    void onError(String taskId, String jobId, String error) throws RemoteException;

    void onStart(String type) throws RemoteException;

    void onPartialResult(String taskId, String jobId, String result) throws RemoteException;

    void onFinalResult(String taskId, String jobId, String result) throws RemoteException;

    abstract class Stub extends Binder implements JobResultTestCallback {
        /**
         * These are the transaction codes, and Proxy and onTransact must agree on each one,
         * because the code also tells onTransact how many strings follow.
         */
        static final int RESULT = 1, TYPE = 2, ERROR = 3, START = 4, PARTIAL_RESULT = 5, FINAL_RESULT = 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static JobResultTestCallback asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Inside the service's own process the binder is the callback object itself, so it is
            // called directly. A binder from another process is wrapped in a Proxy, which sends
            // each call as a transaction.
            return local instanceof JobResultTestCallback ? (JobResultTestCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside 1..6 go to Binder's default handling. These include the framework's
            // own codes, such as the interface query.
            if (code < RESULT || code > FINAL_RESULT) return super.onTransact(code, data, reply, flags);
            // If the parcel's interface token is not this DESCRIPTOR, enforceInterface throws
            // SecurityException before any string is read.
            data.enforceInterface(DESCRIPTOR);
            // Strings are read in the order Proxy.call writes them. For TYPE and START the first
            // string is the type; for every other code it is the task id, followed by the job id
            // and the value.
            String first = data.readString();
            if (code == TYPE) onType(first);
            else if (code == START) onStart(first);
            else {
                String jobId = data.readString();
                String value = data.readString();
                if (code == RESULT) onResult(first, jobId, value);
                else if (code == ERROR) onError(first, jobId, value);
                else if (code == PARTIAL_RESULT) onPartialResult(first, jobId, value);
                else onFinalResult(first, jobId, value);
            }
            // Nothing is written to the reply, because every call arrives one-way and has no reply
            // to fill.
            return true;
        }
    }

    class Proxy implements JobResultTestCallback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Writes the interface token, then each string in argument order. The caller decides the
         * count, which is one or three.
         */
        private void call(int code, String... values) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                for (String value : values) data.writeString(value);
                // FLAG_ONEWAY returns without waiting for the client. A slow client therefore does
                // not hold up the service, and an exception thrown inside the client's method
                // never comes back here.
                remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                // The parcel is returned to the pool in finally, so this happens even when
                // transact throws.
                data.recycle();
            }
        }

        @Override
        public void onResult(String taskId, String jobId, String result) throws RemoteException {
            call(Stub.RESULT, taskId, jobId, result);
        }

        @Override
        public void onType(String type) throws RemoteException {
            call(Stub.TYPE, type);
        }

        @Override
        public void onError(String taskId, String jobId, String error) throws RemoteException {
            call(Stub.ERROR, taskId, jobId, error);
        }

        @Override
        public void onStart(String type) throws RemoteException {
            call(Stub.START, type);
        }

        @Override
        public void onPartialResult(String taskId, String jobId, String result) throws RemoteException {
            call(Stub.PARTIAL_RESULT, taskId, jobId, result);
        }

        @Override
        public void onFinalResult(String taskId, String jobId, String result) throws RemoteException {
            call(Stub.FINAL_RESULT, taskId, jobId, result);
        }
    }
}
