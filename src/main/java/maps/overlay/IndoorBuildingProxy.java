package maps.overlay;

import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;

import location.internal.ParcelHelper;
import location.internal.ProxyBase;

/**
 * Proxy for the indoor building delegate. It uses the same parcel pattern as the ground overlay
 * proxy, with its own codes 1 to 6, and these must match the remote side.
 */
public final class IndoorBuildingProxy extends ProxyBase implements IndoorBuildingDelegate {
    @Override
    public final boolean isUnderground() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(4, obtainAndWriteInterfaceToken);
        boolean readBoolean = ParcelHelper.readBoolean(transactAndReadException);
        transactAndReadException.recycle();
        return readBoolean;
    }

    @Override
    public final int getHashCode() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(6, obtainAndWriteInterfaceToken);
        int readInt = transactAndReadException.readInt();
        transactAndReadException.recycle();
        return readInt;
    }

    @Override
    public final ArrayList getLevels() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(3, obtainAndWriteInterfaceToken);
        // Levels arrive as raw binders, and callers must wrap each one. Parcel returns null here
        // when the remote side wrote a null list.
        ArrayList<IBinder> levels = transactAndReadException.createBinderArrayList();
        transactAndReadException.recycle();
        return levels;
    }

    /**
     * Sameness is decided by the remote side after the other building is sent over as an
     * interface.
     */
    @Override
    public final boolean isSameAs(IndoorBuildingDelegate other) {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        ParcelHelper.writeInterface(obtainAndWriteInterfaceToken, other);
        Parcel transactAndReadException = transactForResult(5, obtainAndWriteInterfaceToken);
        boolean readBoolean = ParcelHelper.readBoolean(transactAndReadException);
        transactAndReadException.recycle();
        return readBoolean;
    }

    @Override
    public final int getActiveLevelIndex() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(1, obtainAndWriteInterfaceToken);
        int readInt = transactAndReadException.readInt();
        transactAndReadException.recycle();
        return readInt;
    }

    @Override
    public final int getDefaultLevelIndex() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(2, obtainAndWriteInterfaceToken);
        int readInt = transactAndReadException.readInt();
        transactAndReadException.recycle();
        return readInt;
    }

    public IndoorBuildingProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
    }
}
