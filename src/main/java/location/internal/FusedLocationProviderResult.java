/*
 * Carries the Status that the service reports for a fused location call across a binder in the
 * safe-parcel format; CREATOR reads it back on the receiving side.
 */
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The status that the fused location service reports for a request.
 */
public final class FusedLocationProviderResult extends AbstractSafeParcelable {

    public static final Parcelable.Creator CREATOR = new StatusResultCreator();

    public final Status status;

    public FusedLocationProviderResult(Status status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The header holds a size that finishObjectHeader fills in, so a reader can skip fields it
        // does not know.
        int header = SafeParcelWriter.beginObjectHeader(out);
        // Field id 1 is the status; with false as the last argument, a null status is left out
        // rather than written as null.
        SafeParcelWriter.writeParcelable(out, 1, status, flags, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }

}
