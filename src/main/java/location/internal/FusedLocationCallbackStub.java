/*
 * Decodes incoming callback transactions and passes them to onResult and onFlushComplete, which a
 * concrete subclass implements. It returns true for each code it handles.
 */
package location.internal;

import android.os.Parcel;

/**
 * Receiving side of IFusedLocationProviderCallback. Code 1 carries a FusedLocationProviderResult, and code 2
 * reports a finished flush with no payload.
 */
public abstract class FusedLocationCallbackStub extends BinderStub implements FusedLocationCallback {

    public FusedLocationCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final boolean dispatchRequest(int transactionCode, Parcel data) {
        switch (transactionCode) {
            case 1: {
                // The result must be read with the same creator the sender used to write it, or
                // the fields will not line up.
                FusedLocationProviderResult result = (FusedLocationProviderResult) ParcelHelper.readParcelable(data, FusedLocationProviderResult.CREATOR);
                ParcelHelper.checkEnd(data);
                onResult(result);
                return true;
            }
            case 2: {
                onFlushComplete();
                return true;
            }
            default: {
                // Returning false reports the code as unhandled to onTransact, and through it to
                // the binder framework.
                return false;
            }
        }
    }
}
