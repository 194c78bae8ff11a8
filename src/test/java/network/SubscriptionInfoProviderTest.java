/*
 * Tests SubscriptionInfoProvider over Robolectric's SubscriptionManager shadow, and supplies
 * answering(), the permission helper that other tests in this package import. With permissions
 * granted, the provider answers from the active subscriptions, looked up by subscription id. With
 * them denied, its lookups give null, an empty id list or an empty string.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.SubscriptionManager;
import app.permission.AppPermissionChecker;
import app.telephony.DeviceSdk;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import permissions.PermissionChecker;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionInfoProviderTest {
    /** The app's own checker, after every permission it asks about is granted or denied. */
    public static PermissionChecker answering(boolean granted) {
        // All four permissions are granted or denied together on the shadowed application, so one
        // flag sets the whole answer.
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
        }
        // The result is the app's own AppPermissionChecker over the shadowed application, not a
        // fake.
        return new AppPermissionChecker(RuntimeEnvironment.getApplication(), new DeviceSdk());
    }

    private final SubscriptionManager manager =
            RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class);

    @Test
    public void answersFromTheActiveSubscriptions() {
        shadowOf(manager).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(0).setMcc("310").setMnc("260")
                        .setCarrierName("Carrier").setDisplayName("Work").setDataRoaming(1).setIsEmbedded(true).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(1).setMcc("234").setMnc("05").buildSubscriptionInfo());
        // Data defaults to subscription 7 and voice to 3, so each id is the default for one role
        // only.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(7);
        ShadowSubscriptionManager.setDefaultVoiceSubscriptionId(3);
        SubscriptionInfoProvider provider = new SubscriptionInfoProvider(new DeviceSdk(), answering(true), manager);

        // MCC and MNC are joined with no separator: "310" and "260" give "310260".
        assertEquals("310260", provider.getMccMnc(3));
        assertEquals(Integer.valueOf(1), provider.getDataRoaming(3));
        assertEquals(Integer.valueOf(2), provider.getActiveSubscriptionCount());
        // Ids come back in the order the subscriptions were set.
        assertEquals(Arrays.asList(3, 7), provider.getActiveSubscriptionIds());
        // The JSON array lists each subscription's joined MCC and MNC in that same order.
        assertEquals("[\"310260\",\"23405\"]", provider.getMccMncJson());
        assertEquals("Carrier", provider.getCarrierName(3));
        assertEquals("Work", provider.getDisplayName(3));
        assertEquals(Boolean.TRUE, provider.isEmbeddedSubscription(3));
        assertTrue(provider.isDefaultDataSubscription(7));
        assertTrue(provider.isDefaultVoiceSubscription(3));
        assertFalse(provider.isDefaultDataSubscription(3));
        // An id that no active subscription has gives null rather than an error.
        assertNull(provider.getMccMnc(99));
    }

    @Test
    public void answersNothingWithoutPhoneStatePermission() {
        shadowOf(manager).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(3).setMcc("310").setMnc("260").buildSubscriptionInfo());
        // With READ_PHONE_STATE denied, the provider gives nothing from the subscription set just
        // above.
        SubscriptionInfoProvider provider = new SubscriptionInfoProvider(new DeviceSdk(), answering(false), manager);

        assertNull(provider.getMccMnc(3));
        assertNull(provider.getActiveSubscriptionCount());
        assertEquals(Collections.emptyList(), provider.getActiveSubscriptionIds());
        // Without permission the JSON form is an empty string, not an empty array.
        assertEquals("", provider.getMccMncJson());
    }
}
