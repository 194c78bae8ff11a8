/*
 * Base for binder objects that receive incoming transactions. The constructor registers the object
 * under its interface descriptor, so a local queryLocalInterface with that descriptor returns the
 * object itself. onTransact checks the interface token on user-range codes and hands the request
 * parcel to dispatchRequest, which each subclass overrides to decode its own codes. The reply
 * parcel is never passed on.
 */
package location.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {

    public BinderStub(String interfaceDescriptor) {
        this.attachInterface(this, interfaceDescriptor);
    }

    public boolean dispatchRequest(int transactionCode, Parcel data) {
        throw null;
    }

    @Override
    public final boolean onTransact(final int transactionCode, final Parcel data,
                                    final Parcel reply, final int flags)
            throws RemoteException {
        // Codes above the user range go to the framework first
        if (transactionCode > 0xFFFFFF) {
            // If the framework handles the code, the call ends here. Otherwise the code still
            // reaches dispatchRequest, which usually returns false for it.
            if (super.onTransact(transactionCode, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the caller's parcel does not begin with this object's
            // descriptor token, so nothing is decoded from a mismatched interface.
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        return this.dispatchRequest(transactionCode, data);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

}
