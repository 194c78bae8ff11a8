/*
 * Test helper that gives Robolectric's location manager a fresh GPS last-known location, with
 * location permissions granted. It binds a LocationClient to a LocationServiceHost and waits for
 * the connection, and it disconnects the client again. connect must run before the client serves
 * requests, and disconnect idles the main looper long enough for the binding to drop.
 */
package location.internal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import playservices.LocationServiceHost;

/** Test helper: a device location, and a LocationClient bound to the stand-in location service. */
final class LocationTestClient {

    private LocationTestClient() {
    }

    static Location deviceLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        return location;
    }

    static LocationClient connect(LocationServiceHost host) {
        Application app = RuntimeEnvironment.getApplication();
        // Binding an intent for START_SERVICE_ACTION in the Play services package is answered with
        // the host's broker, so the client connects to the host.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(LocationClient.START_SERVICE_ACTION).setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "LocationService"), host.broker);
        ConnectionCallbacks callbacks = new ConnectionCallbacks() {
            @Override
            public void onConnected(android.os.Bundle hint) {
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        };
        // Any failed connection throws, which fails the test that connected.
        OnConnectionFailedListener failed = result -> {
            throw new AssertionError(result.toString());
        };
        LocationClient client = (LocationClient) new LocationClientBuilder().buildClient(app, Looper.getMainLooper(),
                ClientSettings.createDefault(app), null, callbacks, failed);
        // On a successful connection the client asks for its remote service. This result callback
        // runs only when the main looper is idled below.
        client.connect(result -> {
            assertTrue(result.toString(), result.isSuccess());
            client.getRemoteService(null, Collections.emptySet());
        });
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle the client must report connected, or the test stops here.
        assertTrue(client.isConnected());
        return client;
    }

    /** Disconnects; Play services' binding is dropped once the supervisor's unbind delay passes. */
    static void disconnect(LocationClient client) {
        client.disconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

}
