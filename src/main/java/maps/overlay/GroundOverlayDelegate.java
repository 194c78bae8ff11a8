/*
 * Declares the ground-overlay operations as a binder interface: GroundOverlayProxy implements each
 * one as a remote transaction, and GroundOverlayStub is the abstract receiving side. Every setter
 * and remove declare RemoteException, while every getter, query and getTag do not, so the compiler
 * doesn't make callers of reads handle remote failure.
 */
package maps.overlay;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface GroundOverlayDelegate extends IInterface {
    void setTag(IObjectWrapper tag) throws RemoteException;

    void setBearing(float bearing) throws RemoteException;

    void setPosition(LatLng latLng) throws RemoteException;

    void setWidth(float width) throws RemoteException;

    void setDimensions(float width, float height) throws RemoteException;

    void setImage(IObjectWrapper image) throws RemoteException;

    void setBounds(LatLngBounds latLngBounds) throws RemoteException;

    int getHashCode();

    float getBearing();

    float getWidth();

    float getTransparency();

    LatLngBounds getBounds();

    LatLng getPosition();

    void remove() throws RemoteException;

    /**
     * Compares against another delegate, which the proxy sends across as an interface reference
     * for the remote side to judge.
     */
    boolean isSameAs(GroundOverlayDelegate other);

    String getId();

    void setTransparency(float transparency) throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    boolean isVisible();

    boolean isClickable();

    void setZIndex(float zIndex) throws RemoteException;

    void setClickable(boolean clickable) throws RemoteException;

    float getZIndex();

    float getHeight();

    IObjectWrapper getTag();
}
