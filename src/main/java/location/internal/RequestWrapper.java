/*
 * Sends a LocationRequest behind a null flag through ParcelHelper and reads it back with the
 * request's own CREATOR.
 */
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

/**
 * A LocationRequest as the older update call sends it.
 */
public final class RequestWrapper implements Parcelable {

    public static final Creator<RequestWrapper> CREATOR = new Creator<RequestWrapper>() {
        @Override
        public RequestWrapper createFromParcel(Parcel in) {
            // A 0 flag gives a wrapper that holds a null request.
            return new RequestWrapper((LocationRequest) ParcelHelper.readParcelable(in, LocationRequest.CREATOR));
        }

        @Override
        public RequestWrapper[] newArray(int size) {
            return new RequestWrapper[size];
        }
    };

    public final LocationRequest request;

    /**
     * Private, so instances come only from of and from CREATOR.
     */
    private RequestWrapper(LocationRequest request) {
        this.request = request;
    }

    public static RequestWrapper of(LocationRequest request) {
        return new RequestWrapper(request);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes 0 for a null request; otherwise it writes 1 and then the request's fields.
        ParcelHelper.writeParcelable(out, request);
    }

}
