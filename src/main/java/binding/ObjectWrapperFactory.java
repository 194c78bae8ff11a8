/*
 * Turns the strong binder in a reply parcel into an IObjectWrapper proxy, then recycles the
 * parcel, so callers must not read the reply afterwards.
 */
package binding;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Reads an object wrapper from a binder reply.
 */
public final class ObjectWrapperFactory {

    private ObjectWrapperFactory() {
    }

    /** Reads the wrapper's binder, then recycles the reply. */
    public static IObjectWrapper readWrapper(Parcel reply) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

}
