/*
 * Client-side binder proxy for an indoor building. Each query takes a parcel from obtainParcel,
 * runs transactForResult with its own code from 1 to 6, reads one value from the reply and
 * recycles the reply. isSameAs is the only method that writes an argument.
 */
package maps.overlay;

import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;

import location.internal.ParcelHelper;
import location.internal.ProxyBase;

public final class IndoorBuildingProxy extends ProxyBase implements IndoorBuildingDelegate {
    @Override
    public final boolean isUnderground() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(4, data);
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final int getHashCode() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(6, data);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final ArrayList getLevels() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(3, data);
        // The levels arrive as a list of raw IBinder objects built by createBinderArrayList, and
        // they are returned without being wrapped in any interface.
        ArrayList<IBinder> levels = reply.createBinderArrayList();
        reply.recycle();
        return levels;
    }

    @Override
    public final boolean isSameAs(IndoorBuildingDelegate other) {
        Parcel data = obtainParcel();
        // The other building is sent as an interface reference, and the reply carries the remote
        // comparison result.
        ParcelHelper.writeInterface(data, other);
        Parcel reply = transactForResult(5, data);
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final int getActiveLevelIndex() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(1, data);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final int getDefaultLevelIndex() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(2, data);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    public IndoorBuildingProxy(IBinder remote) {
        // Binds the remote binder to the indoor-building descriptor string.
        super(remote, "com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
    }
}
