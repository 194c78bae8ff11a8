/*
 * Tests NetworkStateMonitor over Robolectric's ConnectivityManager shadow. The first test checks
 * three things: the monitor registers one system network callback while it has listeners of any
 * kind, fans each event out to them, and unregisters once the last listener goes. The second
 * drives that callback while changing the shadowed telephony and connectivity state. It records
 * how the locator's NetworkStateTracker classifies each transition.
 */
package network;

import static network.SubscriptionInfoProviderTest.answering;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import app.telephony.SdkSingletons;
import app.telephony.LocatorTestingKt;
import app.telephony.ServiceLocator;
import net.melroro.NetworkStateTracker;
import android.net.Network;
import android.net.NetworkCapabilities;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import repository.NetworkStateRepository;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateMonitorTest {
    @Test
    public void defaultNetworkChangesReachTheListenersWhileAnyIsAdded() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkStateMonitor monitor = new NetworkStateMonitor(manager, answering(true));
        List<String> heard = new ArrayList<>();
        NetworkStateRepository.NetworkListener networkListener = network -> heard.add("network " + network.getNetId());
        NetworkStateRepository.AvailabilityListener availabilityListener = available -> heard.add("available " + available);
        NetworkStateRepository.CapabilitiesListener capabilitiesListener = (network, capabilities) -> heard.add("capabilities");
        monitor.addNetworkListener(networkListener);
        monitor.addAvailabilityListener(availabilityListener);
        monitor.addCapabilitiesListener(capabilitiesListener);
        // Three listeners of different kinds share one registered callback.
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());

        ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();
        Network network = ShadowNetwork.newInstance(4);
        // onAvailable gives network listeners the network and availability listeners true; onLost
        // gives the network again with false; capability changes reach only capability listeners.
        callback.onAvailable(network);
        callback.onCapabilitiesChanged(network, ShadowNetworkCapabilities.newInstance());
        callback.onLost(network);
        assertEquals(Arrays.asList("network 4", "available true", "capabilities", "network 4", "available false"), heard);

        monitor.removeNetworkListener(networkListener);
        monitor.removeAvailabilityListener(availabilityListener);
        // The callback stays registered while the capabilities listener remains, and goes with it.
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());
        monitor.removeCapabilitiesListener(capabilitiesListener);
        assertEquals(0, shadowOf(manager).getNetworkCallbacks().size());
    }

    /**
     * Builds a connected, available NetworkInfo of the given type to set as the shadowed active
     * network.
     */
    private static NetworkInfo connected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void theLocatorsTrackerClassifiesEachDefaultNetworkTransition() {
        Application app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted before the locator is attached, since Android requires it to
        // read the data network type.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(manager).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_MOBILE));
        ServiceLocator locator = SdkSingletons.getServiceLocator();
        // The locator is reset and attached to this test's application so that
        // networkStateTracker() works against the shadowed services set up above.
        LocatorTestingKt.resetForTest(locator, null);
        locator.attachApplication(app);
        NetworkStateTracker tracker = locator.networkStateTracker();
        NetworkStateMonitor monitor = new NetworkStateMonitor(manager, answering(true));
        List<Integer> states = new ArrayList<>();
        // Each network callback asks the tracker to update, so states holds one value per
        // transition.
        monitor.addNetworkListener(network -> states.add(tracker.updateState()));
        ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();

        // The first update sees the same LTE mobile state that was set before attach, hence no
        // change.
        callback.onAvailable(ShadowNetwork.newInstance(1));
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
        callback.onAvailable(ShadowNetwork.newInstance(1));
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        callback.onAvailable(ShadowNetwork.newInstance(1));
        shadowOf(manager).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI));
        // The three calls with network 1 give three results, so the classification follows the
        // shadowed telephony and connectivity state, not the Network passed in.
        callback.onAvailable(ShadowNetwork.newInstance(2));
        shadowOf(manager).setActiveNetworkInfo(null);
        callback.onLost(ShadowNetwork.newInstance(2));
        // unchanged, 4G to 3.5G, 3.5G to 2G, to Wi-Fi, to no network
        assertEquals(Arrays.asList(0, 11, 10, 9, 13), states);
    }
}
