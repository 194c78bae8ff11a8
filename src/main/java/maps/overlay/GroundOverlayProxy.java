/*
 * Client-side binder proxy that turns each GroundOverlayDelegate call into a transaction on a
 * remote object. Each method takes a fresh parcel from the inherited obtainParcel, writes its
 * arguments in order and sends it with a numeric code. Setters use transact with no reply, while
 * getters use transactForResult and read one value from the reply. The 25 methods use the distinct
 * codes 1 to 25, so each code pairs with exactly one method.
 */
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

public final class GroundOverlayProxy extends ProxyBase implements GroundOverlayDelegate {
    @Override
    public final void setTag(IObjectWrapper tag) throws RemoteException {
        // Pattern for setters: the argument goes into the request parcel, and the code alone tells
        // the remote side which method to run, so codes must not be swapped between methods.
        Parcel data = obtainParcel();
        ParcelHelper.writeInterface(data, tag);
        transact(24, data);
    }

    @Override
    public final void setBearing(float bearing) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeFloat(bearing);
        transact(11, data);
    }

    @Override
    public final void setPosition(LatLng latLng) throws RemoteException {
        Parcel data = obtainParcel();
        // LatLng is written as a Parcelable via ParcelHelper, mirroring how getPosition reads one
        // back with LatLng.CREATOR.
        ParcelHelper.writeParcelable(data, latLng);
        transact(3, data);
    }

    @Override
    public final void setWidth(float width) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeFloat(width);
        transact(5, data);
    }

    @Override
    public final void setDimensions(float width, float height) throws RemoteException {
        Parcel data = obtainParcel();
        // Width goes before height; a Parcel is read back in write order, so swapping these two
        // lines would swap the dimensions.
        data.writeFloat(width);
        data.writeFloat(height);
        transact(6, data);
    }

    @Override
    public final void setImage(IObjectWrapper image) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeInterface(data, image);
        transact(21, data);
    }

    @Override
    public final void setBounds(LatLngBounds latLngBounds) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, latLngBounds);
        transact(9, data);
    }

    @Override
    public final int getHashCode() {
        Parcel data = obtainParcel();
        // Pattern for getters: the value is read before recycle, since a recycled parcel goes back
        // to the pool and must not be read again.
        Parcel reply = transactForResult(20, data);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final float getBearing() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(12, data);
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final float getWidth() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(7, data);
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final float getTransparency() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(18, data);
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final LatLngBounds getBounds() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(10, data);
        // The bounds are read through ParcelHelper.readParcelable with LatLngBounds.CREATOR and
        // then cast.
        LatLngBounds latLngBounds = (LatLngBounds) ParcelHelper.readParcelable(reply, LatLngBounds.CREATOR);
        reply.recycle();
        return latLngBounds;
    }

    @Override
    public final LatLng getPosition() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(4, data);
        LatLng latLng = (LatLng) ParcelHelper.readParcelable(reply, LatLng.CREATOR);
        reply.recycle();
        return latLng;
    }

    @Override
    public final void remove() throws RemoteException {
        // No arguments are written; the code alone requests the removal.
        transact(1, obtainParcel());
    }

    @Override
    public final boolean isSameAs(GroundOverlayDelegate other) {
        Parcel data = obtainParcel();
        // The other delegate is written as an interface reference, and the remote side's answer
        // comes back as a boolean in the reply.
        ParcelHelper.writeInterface(data, other);
        Parcel reply = transactForResult(19, data);
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final String getId() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(2, data);
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void setTransparency(float transparency) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeFloat(transparency);
        transact(17, data);
    }

    @Override
    public final void setVisible(boolean visible) throws RemoteException {
        Parcel data = obtainParcel();
        // Booleans go over as int 1 or 0; isVisible reads the answer back through
        // ParcelHelper.readBoolean.
        data.writeInt(visible ? 1 : 0);
        transact(15, data);
    }

    @Override
    public final boolean isVisible() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(16, data);
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final boolean isClickable() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(23, data);
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final void setZIndex(float zIndex) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeFloat(zIndex);
        transact(13, data);
    }

    @Override
    public final void setClickable(boolean clickable) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeInt(clickable ? 1 : 0);
        transact(22, data);
    }

    @Override
    public final float getZIndex() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(14, data);
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final float getHeight() {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(8, data);
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final IObjectWrapper getTag() {
        // The reply parcel goes straight to ObjectWrapperFactory.readWrapper, and its result is
        // returned.
        return ObjectWrapperFactory.readWrapper(transactForResult(25, obtainParcel()));
    }

    public GroundOverlayProxy(IBinder remote) {
        // Stores the remote binder together with the descriptor string naming the remote interface
        // this proxy talks to.
        super(remote, "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
    }
}
