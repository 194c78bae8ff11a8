package network;

import static network.SubscriptionInfoProviderTest.answering;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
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
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());

        ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();
        Network network = ShadowNetwork.newInstance(4);
        callback.onAvailable(network);
        callback.onCapabilitiesChanged(network, ShadowNetworkCapabilities.newInstance());
        callback.onLost(network);
        assertEquals(Arrays.asList("network 4", "available true", "capabilities", "network 4", "available false"), heard);

        monitor.removeNetworkListener(networkListener);
        monitor.removeAvailabilityListener(availabilityListener);
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());
        monitor.removeCapabilitiesListener(capabilitiesListener);
        assertEquals(0, shadowOf(manager).getNetworkCallbacks().size());
    }
}
