/*
 * Exercises LocationClient against a LocationServiceHost through the executors that carry each
 * request: last and current location, update registration and removal, mock mode, flush and
 * availability. Each test starts with a GPS last-known location at 52.5, 13.4 and a client
 * connected to a host offering current location, update requests and the mock-mode callback.
 * Results come back through TaskCompletionSource tasks read right after the call, so each call
 * must complete before it returns. Listener holders use DirectExecutor, so delivered locations
 * land in received at once.
 */
package location.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.mapper.ResultStatsConverter;
import location.LocationFeatures;
import playservices.LocationServiceHost;

@RunWith(RobolectricTestRunner.class)
public class LocationClientJobsTest {

    private Location device;
    private LocationClient client;
    private final List<Location> received = new ArrayList<>();
    /**
     * Every location delivered to the listener is appended, so tests count deliveries by the
     * list's size.
     */
    private final LocationListener listener = received::add;

    @Before
    public void connect() {
        device = LocationTestClient.deviceLocation(52.5, 13.4);
        client = LocationTestClient.connect(new LocationServiceHost(RuntimeEnvironment.getApplication(),
                LocationFeatures.CURRENT_LOCATION, LocationFeatures.REQUEST_UPDATES, LocationFeatures.MOCK_MODE_CALLBACK));
    }

    @After
    public void disconnect() {
        // One test disconnects this client itself, so a second disconnect is skipped.
        if (client.isConnected()) {
            LocationTestClient.disconnect(client);
        }
    }

    private GoogleLocationManagerService service() throws Exception {
        // The cast gives direct access to the service's own calls, such as flush and setting a
        // mock location.
        return (GoogleLocationManagerService) client.getService();
    }

    private static double latitude(TaskCompletionSource source) {
        return ((Location) source.getTask().getResult()).getLatitude();
    }

    private Location lastLocation() throws Exception {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        new ClientRequestExecutor(new LastLocationRequest.Builder().build()).accept(client, source);
        // getResult throws if the task is not complete yet, so this relies on the executor
        // finishing the request inside accept.
        return source.getTask().getResult();
    }

    private ListenerRegistration requestUpdates(TaskCompletionSource source) throws Exception {
        // The key for this holder comes from the listener and the tag updates, which the removal
        // test rebuilds to find the same registration.
        ListenerHolder holder = ListenerHolders.createListenerHolder(listener, DirectExecutor.INSTANCE, "updates");
        new LocationRequestExecutor(new HeldListener(holder), new LocationRequest.Builder(1000L).build()).accept(client, source);
        return client.registrations.get(holder.getListenerKey());
    }

    @Test
    public void lastLocationComesFromTheDevice() throws Exception {
        assertEquals(52.5, lastLocation().getLatitude(), 0.0);
    }

    @Test
    public void currentLocationComesFromTheDirectCallOrTheOneShotFallback() throws Exception {
        TaskCompletionSource direct = new TaskCompletionSource<>();
        // This client's host offers current location, so the request is answered directly.
        new CurrentLocationExecutor(new CurrentLocationRequest.Builder().build()).accept(client, direct);
        assertEquals(52.5, latitude(direct), 0.0);

        LocationTestClient.disconnect(client);
        // A host with no features makes the executor fall back to a one-shot update registration,
        // whose location arrives when the main looper is idled.
        LocationClient older = LocationTestClient.connect(new LocationServiceHost(RuntimeEnvironment.getApplication()));
        TaskCompletionSource fallback = new TaskCompletionSource<>();
        new CurrentLocationExecutor(new CurrentLocationRequest.Builder().setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .setDurationMillis(5000L).build()).accept(older, fallback);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(52.5, latitude(fallback), 0.0);
        // The first location dropped the one-shot registration.
        assertTrue(older.registrations.isEmpty());
        LocationTestClient.disconnect(older);
    }

    @Test
    public void requestedUpdatesReachTheListenerUntilRemoved() throws Exception {
        TaskCompletionSource<Void> registered = new TaskCompletionSource<>();
        requestUpdates(registered);
        assertTrue(registered.getTask().isSuccessful());
        // Registration delivers the device location once, straight away.
        assertEquals(1, received.size());
        assertEquals(device.getLatitude(), received.get(0).getLatitude(), 0.0);

        TaskCompletionSource<Boolean> removed = new TaskCompletionSource<>();
        ListenerHolder.ListenerKey<LocationListener> key = ListenerHolders.createListenerKey(listener, "updates");
        client.removeListener(key, true, removed);
        assertTrue(removed.getTask().getResult());
        assertTrue(client.registrations.isEmpty());
        // A flush after removal must not reach the removed listener, so the count stays at one.
        service().flushLocations(new StatusResultCallback(null, new TaskCompletionSource<>()));
        assertEquals(1, received.size());
        // A key that is no longer registered reports false.
        TaskCompletionSource<Boolean> again = new TaskCompletionSource<>();
        client.removeListener(key, true, again);
        assertFalse(again.getTask().getResult());
    }

    @Test
    public void mockModeServesTheMockLocationUntilSwitchedOff() throws Exception {
        TaskCompletionSource<Void> on = new TaskCompletionSource<>();
        // With mock mode on, a mock location set through the service becomes the last location,
        // -33.9.
        new MockModeExecutor(true).accept(client, on);
        assertTrue(on.getTask().isSuccessful());
        Location mock = new Location("mock");
        mock.setLatitude(-33.9);
        TaskCompletionSource<Void> set = new TaskCompletionSource<>();
        service().setMockLocationWithCallback(mock, new StatusResultCallback(null, set));
        assertTrue(set.getTask().isSuccessful());
        assertEquals(-33.9, lastLocation().getLatitude(), 0.0);

        TaskCompletionSource<Void> off = new TaskCompletionSource<>();
        new MockModeExecutor(false).accept(client, off);
        assertTrue(off.getTask().isSuccessful());
        // With mock mode off, the device location is served again and setting a mock location is
        // refused.
        assertEquals(52.5, lastLocation().getLatitude(), 0.0);
        TaskCompletionSource<Void> refused = new TaskCompletionSource<>();
        service().setMockLocationWithCallback(mock, new StatusResultCallback(null, refused));
        assertFalse(refused.getTask().isSuccessful());
    }

    @Test
    public void flushCompletesAndRedeliversToRegisteredListeners() throws Exception {
        requestUpdates(new TaskCompletionSource<>());
        TaskCompletionSource<Void> flushed = new TaskCompletionSource<>();
        // ResultStatsConverter.INSTANCE serves here as the flush request. Its task completes and
        // the registered listener gets a second location: one came from registration and one from
        // the flush.
        ResultStatsConverter.INSTANCE.accept(client, flushed);
        assertTrue(flushed.getTask().isSuccessful());
        assertEquals(2, received.size());
    }

    @Test
    public void locationAvailabilityReachesTheCallback() throws Exception {
        List<LocationAvailability> availabilities = new ArrayList<>();
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability availability) {
                availabilities.add(availability);
            }
        };
        ListenerHolder holder = ListenerHolders.createListenerHolder(callback, DirectExecutor.INSTANCE, "availability");
        CallbackRegistration transport = new CallbackRegistration(new HeldListener(holder));
        TaskCompletionSource<Void> registered = new TaskCompletionSource<>();
        // The service is called directly with a CallbackRegistration transport, so the callback's
        // availability method is the one reached, and one available report arrives on
        // registration.
        service().requestLocationUpdatesWithRequest(new RegistrationRequest(2, null, null, null, transport, "availability"),
                new LocationRequest.Builder(1000L).build(), new StatusResultCallback(null, registered));
        assertTrue(registered.getTask().isSuccessful());
        assertEquals(1, availabilities.size());
        assertTrue(availabilities.get(0).isLocationAvailable());
    }

}
