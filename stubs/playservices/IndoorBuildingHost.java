/*
 * The binder answers codes 1 to 6 only from the values fixed at construction, so the active level
 * it reports never changes during a test, unlike a real building as the user switches floors;
 * other codes fall through to Binder's own handling.
 */
package playservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an indoor building that Google Play services' maps host (not rebuilt) keeps behind
 * an IIndoorBuildingDelegate binder, reached in-process. It answers IndoorBuildingProxy's
 * transactions from the levels, level indexes and underground flag it was given.
 */
public final class IndoorBuildingHost extends Binder {

    public static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate";

    private final List<IBinder> levels;
    private final int activeLevel;
    private final int defaultLevel;
    private final boolean underground;

    public IndoorBuildingHost(List<IBinder> levels, int activeLevel, int defaultLevel, boolean underground) {
        this.levels = levels;
        this.activeLevel = activeLevel;
        this.defaultLevel = defaultLevel;
        this.underground = underground;
        // No local interface: callers reach this binder through the proxy.
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 6) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        switch (code) {
            case 1:
                reply.writeInt(activeLevel);
                break;
            case 2:
                reply.writeInt(defaultLevel);
                break;
            case 3:
                reply.writeBinderList(new ArrayList<>(levels));
                break;
            case 4:
                reply.writeInt(underground ? 1 : 0);
                break;
            case 5:
                reply.writeInt(data.readStrongBinder() == this ? 1 : 0);
                break;
            default:
                reply.writeInt(System.identityHashCode(this));
        }
        return true;
    }

}
