package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a FusedLocationProviderResult from a safe-parcel record whose only known field is a
 * Status at id 1.
 */
public final class StatusResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Status status = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch ((char) header) {
                case 1: {
                    status = SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
                    break;
                }
                // Unknown field ids are skipped, so a record with extra fields still reads.
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // If field 1 is absent, the result is built with a null status.
        return new FusedLocationProviderResult(status);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FusedLocationProviderResult[size];
    }

}
