/*
 * Tests the cellular network callback helper. Initializing twice must return the same instance and
 * leave exactly one callback registered. Calling that callback's onAvailable and onLost must each
 * add one to TNAT_SDK_Helper.connectionChanges by the time the call returns. Releasing must leave
 * no callbacks registered.
 */
package com.raltatia.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class TUCellConnectivityManagerCompat34Test {
    @Test
    public void registersOnceReportsCellularChangesInTheBackgroundAndReleases() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        TUCellConnectivityManagerCompat34 instance = TUCellConnectivityManagerCompat34.initializeAndRegisterNetworkCallback(context);
        assertSame(instance, TUCellConnectivityManagerCompat34.initializeAndRegisterNetworkCallback(context));
        // A count of one after the second call shows that repeating the call does not register
        // again.
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());

        // The counter is static and other tests may change it, so the test records it first and
        // checks the difference.
        int before = TNAT_SDK_Helper.connectionChanges.get();
        ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();
        callback.onAvailable(ShadowNetwork.newInstance(5));
        // The same network, ID 5, both appears and is lost; each event counts once, giving before
        // + 2.
        callback.onLost(ShadowNetwork.newInstance(5));
        assertEquals(before + 2, TNAT_SDK_Helper.connectionChanges.get());

        TUCellConnectivityManagerCompat34.releaseNetworkCallback();
        assertEquals(0, shadowOf(manager).getNetworkCallbacks().size());
    }
}
