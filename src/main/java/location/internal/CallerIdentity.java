/*
 * Immutable safe-parcel record of a caller: version, uid, pid, package name, optional feature id
 * and attribution tag, an optional chained caller in next, and a frozen list of attribution tags.
 * The constructor freezes the given tag list. equals compares every field, while hashCode covers
 * only a subset of them. toString builds a compact label, and writeToParcel writes the fields
 * under safe-parcel ids 1 through 8. Those ids must stay matched to whatever CREATOR reads.
 */
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.common.collect.UnmodifiableListIterator;

import java.util.Arrays;
import java.util.List;

public final class CallerIdentity extends AbstractSafeParcelable {

    public static final Parcelable.Creator<CallerIdentity> CREATOR = new ClientIdentityCreator();
    public final int versionCode;
    public final int uid;
    public final String packageName;
    public final String featureId;
    public final String attributionTag;
    public final int pid;
    public final CallerIdentity next;
    public final FrozenList attributionTags;

    static {
        android.os.Process.myUid();
        android.os.Process.myPid();
    }

    public CallerIdentity(int versionCode, int uid, String packageName, String featureId,
                          String attributionTag, int pid, List tags, CallerIdentity next) {
        this.versionCode = versionCode;
        this.uid = uid;
        this.packageName = packageName;
        this.featureId = featureId;
        this.attributionTag = attributionTag;
        this.pid = pid;
        UnmodifiableListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
        // Copy the tags into an immutable list, rejecting null entries
        FrozenList copy;
        // A frozen collection has no null check here. Its list is reused as is, unless it reports
        // a partial view, in which case its elements are copied into a new array-backed list of
        // their own.
        if (tags instanceof FrozenCollection) {
            copy = ((FrozenCollection) tags).asList();
            if (copy.isPartialView()) {
                Object[] items = copy.toArray();
                int length = items.length;
                if (length == 0) {
                    copy = ArrayFrozenList.EMPTY;
                } else {
                    copy = new ArrayFrozenList(items, length);
                }
            }
        } else {
            // Any other list is copied through toArray, so later changes to the caller's list do
            // not reach this object. A null tags argument fails here with NullPointerException.
            Object[] items = tags.toArray();
            int length = items.length;
            for (int i = 0; i < length; i++) {
                // For example, tags [a, null] throws "at index 1". An empty input maps to the
                // shared ArrayFrozenList.EMPTY.
                if (items[i] == null) {
                    throw new NullPointerException("at index " + i);
                }
            }
            if (length == 0) {
                copy = ArrayFrozenList.EMPTY;
            } else {
                copy = new ArrayFrozenList(items, length);
            }
        }
        this.attributionTags = copy;
        this.next = next;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof CallerIdentity) {
            CallerIdentity that = (CallerIdentity) o;
            // packageName is compared with equals directly, so it must not be null. The other
            // strings and next go through Objects.equal.
            return this.versionCode == that.versionCode &&
                    this.uid == that.uid &&
                    this.pid == that.pid &&
                    this.packageName.equals(that.packageName) &&
                    Objects.equal(this.featureId, that.featureId) &&
                    Objects.equal(this.attributionTag, that.attributionTag) &&
                    Objects.equal(this.next, that.next) &&
                    this.attributionTags.equals(that.attributionTags);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Only versionCode, packageName, featureId and attributionTag are hashed. Objects that are
        // equal share these four, so the hash stays consistent with equals, even though uid, pid,
        // next and tags are left out.
        return Arrays.hashCode(new Object[]{versionCode, packageName, featureId, attributionTag});
    }

    @Override
    public final String toString() {
        // This is only an initial capacity hint. It covers the package, the feature and a few
        // separators.
        int capacity = packageName.length() + 18;
        String feature = featureId;
        if (feature != null) {
            capacity += feature.length();
        }

        StringBuilder stringBuilder = new StringBuilder(capacity);
        stringBuilder.append(versionCode);
        stringBuilder.append("/");
        stringBuilder.append(packageName);

        feature = featureId;
        if (feature != null) {
            stringBuilder.append("[");
            // When the feature id starts with the package name, only the rest is printed. For
            // example, version 2, package "com.a" and feature "com.a.x" give "2/com.a[.x]".
            if (feature.startsWith(packageName)) {
                feature = featureId;
                int pkgLen = packageName.length();
                int featureLen = feature.length();
                stringBuilder.append(feature, pkgLen, featureLen);
            } else {
                feature = featureId;
                stringBuilder.append(feature);
            }

            stringBuilder.append("]");
        }

        String tag = attributionTag;
        if (tag != null) {
            stringBuilder.append("/");
            // The tag is printed as the hex of its String hash, not as raw text. For example, the
            // tag "t" hashes to 116 and prints "/74".
            int hash = tag.hashCode();
            stringBuilder.append(Integer.toHexString(hash));
        }

        return stringBuilder.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned position marks a size placeholder, which finishObjectHeader fills in once
        // all fields are written.
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeInt(out, 2, uid);
        // With the false flag, a null value is left out of the parcel instead of being written as
        // a null marker.
        SafeParcelWriter.writeString(out, 3, packageName, false);
        SafeParcelWriter.writeString(out, 4, featureId, false);
        SafeParcelWriter.writeInt(out, 5, pid);
        SafeParcelWriter.writeString(out, 6, attributionTag, false);
        SafeParcelWriter.writeParcelable(out, 7, next, flags, false);
        SafeParcelWriter.writeTypedList(out, 8, attributionTags, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }

}
