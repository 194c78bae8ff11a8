/*
 * Static helpers that keep both sides of a binder call writing and reading arguments in the same
 * layout.
 */
package location.internal;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads and writes binder call arguments: a nullable Parcelable travels as a 0/1 flag followed by
 * its contents, an interface as its binder and a boolean as an int.
 */
public final class ParcelHelper {

    private ParcelHelper() {
    }

    public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
        // Reads the flag first; 0 means the writer had null and nothing follows.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // Flags are 0 because the value is written as a call argument, not as a return value.
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeInterface(Parcel parcel, IInterface value) {
        // A null interface becomes a null binder, which the reader gets back as null.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static boolean readBoolean(Parcel parcel) {
        // Any non-zero int reads as true, not only 1.
        return parcel.readInt() != 0;
    }

    /** Throws when the call carried more data than its reader took. */
    public static void checkEnd(Parcel parcel) {
        // Counts the bytes from the read position to the end; with 8 bytes left, the exception
        // reports an unread size of 8.
        int unread = parcel.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }

}
