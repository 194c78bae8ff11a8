package location.internal;

import android.os.Parcel;

import location.SettingsResponse;
import location.SettingsResult;
import util.TaskResults;

/**
 * Receives ISettingsCallbacks code 1, which carries a SettingsResult.
 */
public abstract class SettingsCallbacksStub extends BinderStub {

    public SettingsCallbacksStub() {
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    public final boolean dispatchRequest(int transactionCode, Parcel data) {
        switch (transactionCode) {
            case 1: {
                SettingsResult result = (SettingsResult) ParcelHelper.readParcelable(data, SettingsResult.CREATOR);
                ParcelHelper.checkEnd(data);
                SettingsResponse response = new SettingsResponse(result);
                // The concrete object must be a SettingsCallback for this cast to succeed.
                SettingsCallback cb = (SettingsCallback) this;
                // The outcome comes from the result's own status, and the response wraps the same
                // result.
                TaskResults.setResultOrException(result.status, response, cb.taskSource);
                return true;
            }
            default: {
                return false;
            }
        }
    }

}
