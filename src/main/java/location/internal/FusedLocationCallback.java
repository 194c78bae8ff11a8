/*
 * Binder interface with two calls: one delivers a result and one signals a finished flush.
 */
package location.internal;

import android.os.IInterface;

public interface FusedLocationCallback extends IInterface {

    void onResult(FusedLocationProviderResult callback);

    void onFlushComplete();

}
