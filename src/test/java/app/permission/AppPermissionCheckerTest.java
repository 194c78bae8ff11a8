/*
 * Checks how AppPermissionChecker and PermissionGate answer from the permissions granted on
 * Robolectric's shadow application. With nothing granted, every check is false except
 * PermissionGate.isUsageGranted. After Wi-Fi state, coarse location, storage read and network
 * state are granted, the checks that accept those turn true while fine location stays false.
 * canAccessLocation also depends on the app's target SDK, which the test lowers by editing the
 * shadow package info.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import app.telephony.DeviceSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPermissionCheckerTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final AppPermissionChecker checker = new AppPermissionChecker(application, new DeviceSdk());

    @Test
    public void answersFollowTheGrants() {
        assertEquals(Boolean.FALSE, checker.fineLocationPermitted());
        assertEquals(Boolean.FALSE, checker.backgroundLocationPermission());
        assertEquals(Boolean.FALSE, checker.readBasicPhoneStatePermission());
        assertEquals(PackageManager.PERMISSION_DENIED, checker.phoneStateStatus());
        assertFalse(checker.isLocationAccessGranted());
        assertFalse(checker.canAccessLocation());
        assertFalse(checker.hasStoragePermission());
        // The gate is built over the same checker, so later grants change its answers too.
        PermissionGate gate = new PermissionGate(checker);
        assertFalse(gate.canReadNetworkState());
        assertTrue(gate.isUsageGranted());

        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // Coarse location alone leaves fineLocationPermitted false, while isLocationAccessGranted,
        // which accepts coarse, turns true.
        assertEquals(Boolean.FALSE, checker.fineLocationPermitted());
        assertTrue(checker.isLocationAccessGranted());
        // The app targets API 34, where Wi-Fi access needs fine location; API 28 takes coarse.
        assertFalse(checker.canAccessLocation());
        assertTrue(checker.hasStoragePermission());
        assertTrue(gate.canReadNetworkState());
        // Lowering the target SDK on the shadow package info changes the answer with no new grant,
        // and the checker was built before the change.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.targetSdkVersion = 28;
        assertTrue(checker.canAccessLocation());
    }
}
