/*
 * Each transaction code from 1 to 25 picks its name from OPERATIONS at code minus one. Setters
 * store their value in values under that name, and getters read it back, with a default while it
 * is unset. Every handled call, reads included, is appended to calls as the name followed by any
 * values.
 */
package playservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import location.internal.ParcelHelper;

/**
 * Stand-in for a ground overlay that Google Play services' maps host (not rebuilt) keeps behind an
 * IGroundOverlayDelegate binder, reached in-process. It answers each transaction of
 * GroundOverlayProxy as the operation its code names, keeps the values set and gives them back,
 * and records every call as its operation name followed by its values.
 */
public final class GroundOverlayHost extends Binder {

    public static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate";
    private static final String[] OPERATIONS = {"remove", "getId", "setPosition", "getPosition", "setWidth",
            "setDimensions", "getWidth", "getHeight", "setBounds", "getBounds", "setBearing", "getBearing",
            "setZIndex", "getZIndex", "setVisible", "isVisible", "setTransparency", "getTransparency", "isSameAs",
            "hashCode", "setImage", "setClickable", "isClickable", "setTag", "getTag"};

    public final List<String> calls = new ArrayList<>();
    private final Map<String, Object> values = new HashMap<>();

    public GroundOverlayHost() {
        // No local interface: callers reach this binder through the proxy.
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > OPERATIONS.length) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String operation = OPERATIONS[code - 1];
        StringBuilder call = new StringBuilder(operation);
        reply.writeNoException();
        switch (code) {
            case 3: case 9: // setPosition, setBounds
                set(operation, call, ParcelHelper.readParcelable(data, code == 3 ? LatLng.CREATOR : LatLngBounds.CREATOR));
                break;
            case 5: case 11: case 13: case 17: // setWidth, setBearing, setZIndex, setTransparency
                set(operation, call, data.readFloat());
                break;
            case 6: // setDimensions: width, then height
                set("setWidth", call, data.readFloat());
                set("setHeight", call, data.readFloat());
                break;
            case 15: case 22: // setVisible, setClickable
                set(operation, call, ParcelHelper.readBoolean(data));
                break;
            case 21: case 24: // setImage, setTag
                set(operation, call, data.readStrongBinder());
                break;
            case 2: // getId
                reply.writeString("overlay" + System.identityHashCode(this));
                break;
            // Each of getPosition and getBounds returns only what its own setter stored, and null
            // before that; Google Maps instead derives either one from the other.
            case 4: case 10: // getPosition, getBounds
                ParcelHelper.writeParcelable(reply, (android.os.Parcelable) value(code == 4 ? "setPosition" : "setBounds", null));
                break;
            // getHeight gives 0 unless setDimensions supplied a height, whereas Google Maps
            // derives the height from the image's aspect ratio.
            case 7: case 8: case 12: case 14: case 18: { // getWidth, getHeight, getBearing, getZIndex, getTransparency
                String setter = "s" + OPERATIONS[code - 1].substring(1);
                reply.writeFloat((Float) value(setter, 0f));
                break;
            }
            case 16: case 23: // isVisible, isClickable
                reply.writeInt((Boolean) value(code == 16 ? "setVisible" : "setClickable", code == 16) ? 1 : 0);
                break;
            case 19: { // isSameAs
                IBinder other = data.readStrongBinder();
                call.append(' ').append(other == this);
                reply.writeInt(other == this ? 1 : 0);
                break;
            }
            case 20: // hashCode
                reply.writeInt(System.identityHashCode(this));
                break;
            case 25: // getTag
                reply.writeStrongBinder((IBinder) value("setTag", null));
                break;
            default: // remove
                break;
        }
        calls.add(call.toString());
        return true;
    }

    private void set(String setter, StringBuilder call, Object value) {
        values.put(setter, value);
        call.append(' ').append(value);
    }

    private Object value(String setter, Object unset) {
        return values.containsKey(setter) ? values.get(setter) : unset;
    }

}
