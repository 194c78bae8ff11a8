package maps.overlay;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import binding.ObjectWrapperFactory;
import location.internal.ParcelHelper;
import location.internal.ProxyBase;

/**
 * Client-side binder proxy for the ground overlay delegate. Each call packs its arguments into a
 * parcel from obtainParcel and sends them under a fixed transaction code. Codes and argument order
 * must match the remote side exactly, or the call reaches the wrong method or misreads its data.
 */
public final class GroundOverlayProxy extends ProxyBase implements GroundOverlayDelegate {
    @Override
    public final void setUserData(IObjectWrapper wrapper) throws RemoteException {
        // A setter writes its arguments after the header that obtainParcel writes, then sends them
        // with transact. This method and the other setters read no reply value.
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        ParcelHelper.writeInterface(obtainAndWriteInterfaceToken, wrapper);
        transact(24, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setBearing(float bearing) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        obtainAndWriteInterfaceToken.writeFloat(bearing);
        transact(11, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setPosition(LatLng latLng) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        ParcelHelper.writeParcelable(obtainAndWriteInterfaceToken, latLng);
        transact(3, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setWidth(float width) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        obtainAndWriteInterfaceToken.writeFloat(width);
        transact(5, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setDimensions(float width, float height) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        // Width is written before height, and the remote side reads them in that order. Swapping
        // these two lines would silently swap the dimensions.
        obtainAndWriteInterfaceToken.writeFloat(width);
        obtainAndWriteInterfaceToken.writeFloat(height);
        transact(6, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setImage(IObjectWrapper image) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        ParcelHelper.writeInterface(obtainAndWriteInterfaceToken, image);
        transact(21, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setBounds(LatLngBounds latLngBounds) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        ParcelHelper.writeParcelable(obtainAndWriteInterfaceToken, latLngBounds);
        transact(9, obtainAndWriteInterfaceToken);
    }

    @Override
    public final int getZIndex() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        // The reply value is read into a local before the reply parcel is recycled. Reading after
        // recycle would use a parcel that may already be reused.
        Parcel transactAndReadException = transactForResult(20, obtainAndWriteInterfaceToken);
        int readInt = transactAndReadException.readInt();
        transactAndReadException.recycle();
        return readInt;
    }

    @Override
    public final float getBearing() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(12, obtainAndWriteInterfaceToken);
        float readFloat = transactAndReadException.readFloat();
        transactAndReadException.recycle();
        return readFloat;
    }

    @Override
    public final float getWidth() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(7, obtainAndWriteInterfaceToken);
        float readFloat = transactAndReadException.readFloat();
        transactAndReadException.recycle();
        return readFloat;
    }

    @Override
    public final float getTransparency() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(18, obtainAndWriteInterfaceToken);
        float readFloat = transactAndReadException.readFloat();
        transactAndReadException.recycle();
        return readFloat;
    }

    @Override
    public final LatLngBounds getBounds() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(10, obtainAndWriteInterfaceToken);
        // The bounds object is built from the reply before recycle, so the returned value does not
        // depend on the parcel.
        LatLngBounds latLngBounds = (LatLngBounds) ParcelHelper.readParcelable(transactAndReadException, LatLngBounds.CREATOR);
        transactAndReadException.recycle();
        return latLngBounds;
    }

    @Override
    public final LatLng getPosition() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(4, obtainAndWriteInterfaceToken);
        LatLng latLng = (LatLng) ParcelHelper.readParcelable(transactAndReadException, LatLng.CREATOR);
        transactAndReadException.recycle();
        return latLng;
    }

    @Override
    public final void remove() throws RemoteException {
        // Remove sends no arguments beyond what obtainParcel writes.
        transact(1, obtainParcel());
    }

    @Override
    public final boolean isSameAs(GroundOverlayDelegate other) {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        // The other delegate goes over as an interface reference. Sameness is decided by the
        // remote side, not by comparing proxy objects here.
        ParcelHelper.writeInterface(obtainAndWriteInterfaceToken, other);
        Parcel transactAndReadException = transactForResult(19, obtainAndWriteInterfaceToken);
        boolean readBoolean = ParcelHelper.readBoolean(transactAndReadException);
        transactAndReadException.recycle();
        return readBoolean;
    }

    @Override
    public final String getId() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(2, obtainAndWriteInterfaceToken);
        String readString = transactAndReadException.readString();
        transactAndReadException.recycle();
        return readString;
    }

    @Override
    public final void setTransparency(float transparency) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        obtainAndWriteInterfaceToken.writeFloat(transparency);
        transact(17, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setVisible(boolean visible) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        // Booleans travel as an int, 1 for true and 0 for false.
        obtainAndWriteInterfaceToken.writeInt(visible ? 1 : 0);
        transact(15, obtainAndWriteInterfaceToken);
    }

    @Override
    public final boolean isVisible() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(16, obtainAndWriteInterfaceToken);
        boolean readBoolean = ParcelHelper.readBoolean(transactAndReadException);
        transactAndReadException.recycle();
        return readBoolean;
    }

    @Override
    public final boolean isClickable() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(23, obtainAndWriteInterfaceToken);
        boolean readBoolean = ParcelHelper.readBoolean(transactAndReadException);
        transactAndReadException.recycle();
        return readBoolean;
    }

    @Override
    public final void setTilt(float tilt) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        obtainAndWriteInterfaceToken.writeFloat(tilt);
        transact(13, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setClickable(boolean clickable) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        obtainAndWriteInterfaceToken.writeInt(clickable ? 1 : 0);
        transact(22, obtainAndWriteInterfaceToken);
    }

    @Override
    public final float getAnchorU() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(14, obtainAndWriteInterfaceToken);
        float readFloat = transactAndReadException.readFloat();
        transactAndReadException.recycle();
        return readFloat;
    }

    @Override
    public final float getAnchorV() {
        Parcel obtainAndWriteInterfaceToken = obtainParcel();
        Parcel transactAndReadException = transactForResult(8, obtainAndWriteInterfaceToken);
        float readFloat = transactAndReadException.readFloat();
        transactAndReadException.recycle();
        return readFloat;
    }

    @Override
    public final IObjectWrapper getTag() {
        // Reply parsing is handed to readWrapper together with the reply parcel.
        return ObjectWrapperFactory.readWrapper(transactForResult(25, obtainParcel()));
    }

    public GroundOverlayProxy(IBinder iBinder) {
        // This descriptor names the interface to the remote end and must equal the one that end
        // expects, or every transaction is refused.
        super(iBinder, "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
    }
}
