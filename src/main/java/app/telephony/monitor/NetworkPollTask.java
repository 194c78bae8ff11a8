/*
 * Samples the active network in a sleep loop and reports the first reading through
 * onNetworkDetected. After that, each differing reading goes through onNetworkChanged. All
 * configuration comes from the owning NetworkDetector, and its callback field is re-read before
 * each report, so the callback can be swapped or cleared while polling goes on. The loop runs
 * until the thread's interrupt flag is set.
 */
package app.telephony.monitor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.json.JsonFieldReader;

public final class NetworkPollTask implements Runnable {

    public final NetworkDetector detector;

    @Override
    public final void run() {
        // The first reading is reported unconditionally, even when it is the no-network value (-1,
        // -1).
        NetworkTypeInfo lastNetworkTypeInfo = getNetworkDetails();

        NetworkChangeListener callback = detector.callback;

        if (callback != null) {
            callback.onNetworkDetected(lastNetworkTypeInfo);
        }

        while(!Thread.currentThread().isInterrupted()) {
            NetworkTypeInfo networkTypeInfo = getNetworkDetails();

            // A change means either field differs; for example, going from (1, 0) to (-1, -1)
            // reports a change, while repeated identical readings report nothing.
            if (lastNetworkTypeInfo.networkType != networkTypeInfo.networkType
                    || lastNetworkTypeInfo.subtype != networkTypeInfo.subtype) {
                NetworkChangeListener currentCallback = detector.callback;

                if (currentCallback != null) {
                    currentCallback.onNetworkChanged(networkTypeInfo);
                }

                // The baseline moves forward on every change, even when no callback is set, so a
                // listener attached later sees only later changes.
                lastNetworkTypeInfo = networkTypeInfo;
            }

            // The loop only checks the interrupt flag, so stopping depends on that flag still
            // being set after this wait returns.
            JsonFieldReader.sleep(300L);
        }
    }

    public NetworkPollTask(NetworkDetector detector) {
        this.detector = detector;
    }

    private NetworkTypeInfo getNetworkDetails() {
        ConnectivityManager connectivityManager = null;

        NetworkDependencies dependencies = detector.dependencies;

        NetworkInfo networkInfo = null;

        // When the settings forbid reading network state, the manager is never queried and the
        // result falls through to the no-network value.
        if (dependencies.settings.canReadNetworkState()) {
            connectivityManager = dependencies.connectivityManager;
        }

        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }

        NetworkTypeInfo result;

        // getActiveNetworkInfo returns null when there is no active network, and both fields then
        // become -1.
        if (networkInfo == null) {
            result = new NetworkTypeInfo(-1, -1);
        } else {
            result = new NetworkTypeInfo(networkInfo.getType(), networkInfo.getSubtype());
        }
        return result;
    }
}
