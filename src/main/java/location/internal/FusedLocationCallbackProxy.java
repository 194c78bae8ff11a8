/*
 * Sending side of the callback interface. Each method writes its arguments into a fresh parcel and
 * issues code 1 or 2, which FusedLocationCallbackStub decodes in the same order.
 */
package location.internal;

import android.os.IBinder;
import android.os.Parcel;

public final class FusedLocationCallbackProxy extends ProxyBase implements FusedLocationCallback {

    public FusedLocationCallbackProxy(IBinder delegate) {
        super(delegate, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public void onResult(FusedLocationProviderResult callback) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, callback);
        transact(1, data);
    }

    @Override
    public void onFlushComplete() {
        // No payload is written, so the receiving side must read nothing for code 2.
        transact(2, obtainParcel());
    }

}
