/*
 * Immutable pair of the network settings and the ConnectivityManager that NetworkPollTask reads
 * each time it samples the active network.
 */
package app.telephony.monitor;

import android.net.ConnectivityManager;

import settings.NetworkSettings;

public final class NetworkDependencies {

    public final ConnectivityManager connectivityManager;
    public final NetworkSettings settings;

    public NetworkDependencies(NetworkSettings settings, ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
        this.settings = settings;
    }
}
