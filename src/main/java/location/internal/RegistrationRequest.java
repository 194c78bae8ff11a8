/*
 * A Parcelable that names the receiver of a registration. The public constructor takes interfaces
 * and stores their binders, writeToParcel sends the fields in a fixed order, and CREATOR reads
 * them back in the same order. Any binder or the pending intent may be null.
 */
package location.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names the receiver of a registration with the service: a listener transport (with the one it
 * replaces), a pending intent or a callback transport, under the listener's id.
 */
public final class RegistrationRequest implements Parcelable {

    public static final Creator<RegistrationRequest> CREATOR = new Creator<RegistrationRequest>() {
        @Override
        public RegistrationRequest createFromParcel(Parcel in) {
            // Reads fields in exactly the order writeToParcel writes them; changing one side
            // without the other shifts every later field.
            return new RegistrationRequest(in.readInt(), in.readStrongBinder(), in.readStrongBinder(),
                    PendingIntent.readPendingIntentOrNullFromParcel(in), in.readStrongBinder(), in.readString());
        }

        @Override
        public RegistrationRequest[] newArray(int size) {
            return new RegistrationRequest[size];
        }
    };

    /**
     * Sent as it is; its values are read by the service.
     */
    public final int operation;
    public final IBinder oldListener;
    public final IBinder listener;
    public final PendingIntent pendingIntent;
    public final IBinder callback;
    public final String listenerId;

    /**
     * Turns each interface into its binder, or null when the interface is absent.
     */
    public RegistrationRequest(int operation, IInterface oldListener, IInterface listener,
                               PendingIntent pendingIntent, IInterface callback, String listenerId) {
        this(operation, binder(oldListener), binder(listener), pendingIntent, binder(callback), listenerId);
    }

    private RegistrationRequest(int operation, IBinder oldListener, IBinder listener,
                                PendingIntent pendingIntent, IBinder callback, String listenerId) {
        this.operation = operation;
        this.oldListener = oldListener;
        this.listener = listener;
        this.pendingIntent = pendingIntent;
        this.callback = callback;
        this.listenerId = listenerId;
    }

    /**
     * An absent interface gives a null binder, which writeStrongBinder accepts; UpdateRequest uses
     * this helper too.
     */
    static IBinder binder(IInterface value) {
        return value == null ? null : value.asBinder();
    }

    @Override
    public int describeContents() {
        // No file descriptors are flagged for this parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(operation);
        out.writeStrongBinder(oldListener);
        out.writeStrongBinder(listener);
        // The helper writes a marker for null, so an absent pending intent reads back as null.
        PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, out);
        out.writeStrongBinder(callback);
        out.writeString(listenerId);
    }

}
