/*
 * Base of binder proxies: obtainParcel starts a call with the interface token, and
 * transactForResult sends the call, throws any exception found in the reply, and recycles the data
 * parcel on every path.
 */
package location.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for caller-side binder proxies. Each call starts with a parcel that carries the interface
 * token and is sent to the remote binder; a failed binder call surfaces as an unchecked exception,
 * since the proxies' methods declare none.
 */
public class ProxyBase implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    public ProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        // The stub checks this token before reading anything else, so it must be written before
        // any argument.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the call and drops its reply once any exception it carries has been thrown. */
    public void transact(int code, Parcel data) {
        // The reply is recycled at once, so this suits calls whose reply carries nothing but the
        // exception slot.
        transactForResult(code, data).recycle();
    }

    /** Sends the call and returns its reply, which the caller recycles. Recycles data. */
    public Parcel transactForResult(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make the call synchronous: it blocks until the reply is filled.
            remote.transact(code, data, reply, 0);
            // Throws any exception that the remote side wrote into the reply.
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            // The reply is recycled before rethrowing, since the caller never receives it.
            reply.recycle();
            throw e.rethrowAsRuntimeException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // data is recycled on every path, so callers must not touch it after the call.
            data.recycle();
        }
    }

}
