/*
 * Parcels an update request for the older service call. The public constructor takes interfaces
 * and stores their binders through RegistrationRequest.binder, writeToParcel sends the fields in a
 * fixed order, and CREATOR reads them back in that order. The request travels behind a null flag,
 * and the binders, the pending intent and the id may each be null.
 */
package location.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An update request of the older call: the operation (1 adds, 2 removes), the request, its
 * receiver (a listener transport, a pending intent or a callback transport), the callback that
 * gets the outcome, and the listener's id.
 */
public final class UpdateRequest implements Parcelable {

    public static final Creator<UpdateRequest> CREATOR = new Creator<UpdateRequest>() {
        @Override
        public UpdateRequest createFromParcel(Parcel in) {
            // The read order mirrors writeToParcel exactly: operation, wrapped request, listener,
            // pending intent, callback, result callback, id. A mismatch shifts every later field.
            return new UpdateRequest(in.readInt(), (RequestWrapper) ParcelHelper.readParcelable(in, RequestWrapper.CREATOR),
                    in.readStrongBinder(), PendingIntent.readPendingIntentOrNullFromParcel(in), in.readStrongBinder(),
                    in.readStrongBinder(), in.readString());
        }

        @Override
        public UpdateRequest[] newArray(int size) {
            return new UpdateRequest[size];
        }
    };

    public final int operation;
    public final RequestWrapper request;
    public final IBinder listener;
    public final PendingIntent pendingIntent;
    public final IBinder callback;
    /**
     * Binder of the callback that reports the outcome, kept apart from callback, which is one of
     * the receivers.
     */
    public final IBinder resultCallback;
    public final String listenerId;

    /**
     * Each interface, including the result callback, becomes its binder, or null when it is
     * absent.
     */
    public UpdateRequest(int operation, RequestWrapper request, IInterface listener, PendingIntent pendingIntent,
                         IInterface callback, FusedLocationCallback resultCallback, String listenerId) {
        this(operation, request, RegistrationRequest.binder(listener), pendingIntent,
                RegistrationRequest.binder(callback), RegistrationRequest.binder(resultCallback), listenerId);
    }

    private UpdateRequest(int operation, RequestWrapper request, IBinder listener, PendingIntent pendingIntent,
                          IBinder callback, IBinder resultCallback, String listenerId) {
        this.operation = operation;
        this.request = request;
        this.listener = listener;
        this.pendingIntent = pendingIntent;
        this.callback = callback;
        this.resultCallback = resultCallback;
        this.listenerId = listenerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(operation);
        // Writes a 0 flag for a null request; otherwise it writes 1 and then the wrapped request.
        ParcelHelper.writeParcelable(out, request);
        out.writeStrongBinder(listener);
        // Writes a marker for null, so an absent pending intent reads back as null.
        PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, out);
        out.writeStrongBinder(callback);
        out.writeStrongBinder(resultCallback);
        out.writeString(listenerId);
    }

}
