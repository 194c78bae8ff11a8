/*
 * A Parcelable creator that reads a CallerIdentity by walking a safe-parcel object field by field
 * until the end position from its header. Each field header carries an id that chooses which local
 * to fill. Fields may arrive in any order, a repeated id keeps its last value, and absent fields
 * keep their defaults of 0, null or an empty list. The constructor takes its arguments in a
 * different order from the field ids, so pid, field 5, is passed after attributionTag.
 */
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a CallerIdentity from the safe-parcel record that CallerIdentity.writeToParcel writes,
 * skipping fields it does not know.
 */
public final class ClientIdentityCreator implements Parcelable.Creator<CallerIdentity> {

    @Override
    public CallerIdentity createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the end position of this object, which bounds the loop
        // below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        int uid = 0;
        int pid = 0;
        String packageName = null;
        String featureId = null;
        String attributionTag = null;
        CallerIdentity next = null;
        // Starts as an empty list, so a parcel without field 8 still yields a list rather than
        // null.
        List tags = new ArrayList();
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: versionCode = SafeParcelReader.readInt(parcel, header); break;
                case 2: uid = SafeParcelReader.readInt(parcel, header); break;
                case 3: packageName = SafeParcelReader.createString(parcel, header); break;
                case 4: featureId = SafeParcelReader.createString(parcel, header); break;
                case 5: pid = SafeParcelReader.readInt(parcel, header); break;
                case 6: attributionTag = SafeParcelReader.createString(parcel, header); break;
                // Field 7 holds a nested CallerIdentity, read with CallerIdentity.CREATOR, so
                // identities can chain one inside another.
                case 7: next = SafeParcelReader.createParcelable(parcel, header, CallerIdentity.CREATOR); break;
                case 8: tags = SafeParcelReader.createTypedList(parcel, header, CallerIdentity.CREATOR); break;
                // An unknown id is skipped by the length in its header, so reading continues at
                // the next field.
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new CallerIdentity(versionCode, uid, packageName, featureId, attributionTag, pid, tags, next);
    }

    @Override
    public CallerIdentity[] newArray(int size) {
        // Every entry of the new array starts as null.
        return new CallerIdentity[size];
    }

}
