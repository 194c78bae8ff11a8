/*
 * Receives the result of a location settings check. Code 1 carries a LocationSettingsResult, which
 * is wrapped in a LocationSettingsResponse. The subclass's taskSource then receives that response
 * if the result's status is a success, and an ApiException otherwise.
 */
package location.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;

public abstract class SettingsCallbacksStub extends BinderStub {

    public SettingsCallbacksStub() {
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    public final boolean dispatchRequest(int transactionCode, Parcel data) {
        switch (transactionCode) {
            case 1: {
                LocationSettingsResult result = (LocationSettingsResult) ParcelHelper.readParcelable(data, LocationSettingsResult.CREATOR);
                ParcelHelper.checkEnd(data);
                // The response wraps the same result whose status decides the outcome below.
                LocationSettingsResponse response = new LocationSettingsResponse(result);
                // The cast requires the concrete subclass to be a SettingsCallback.
                SettingsCallback cb = (SettingsCallback) this;
                TaskUtil.setResultOrApiException(result.getStatus(), response, cb.taskSource);
                return true;
            }
            default: {
                // Any other code is reported as unhandled.
                return false;
            }
        }
    }

}
