/*
 * Checks that TU_SIM_Config reads the SIM in slot zero from Robolectric's telephony and
 * subscription shadows and flattens it into a bracketed, comma-joined string. It also checks that
 * a config built with no arguments holds only the placeholder values -2 and 0.
 */
package com.raltatia.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import app.telephony.SdkSingletons;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class TU_SIM_ConfigTest {
    @Test
    public void readsTheSimOfSlotZeroIntoItsArrayString() {
        Application application = RuntimeEnvironment.getApplication();
        SdkSingletons.getServiceLocator().attachApplication(application);
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf(application.getSystemService(TelephonyManager.class));
        telephony.setSimOperator("310260");
        telephony.setSimOperatorName("Carrier, Inc");
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimCarrierId(1);
        telephony.setSimSpecificCarrierId(2);
        telephony.setGroupIdLevel1("ab");
        // The only active subscription is in slot 0, with id 4 and data roaming 1. The expected
        // string ends in that id, and getDataRoaming returns that 1.
        shadowOf(application.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(4).setSimSlotIndex(0).setDataRoaming(1).setIsEmbedded(true).buildSubscriptionInfo());

        TU_SIM_Config config = new TU_SIM_Config(application, true);

        // The comma in the operator name comes back as an underscore, which keeps the name a
        // single element. The six-digit operator code comes back split into its first three and
        // last three digits, 310 and 260.
        assertEquals("[Carrier_ Inc,310,260,5,7,1,ab,2,-1,-2,4]", config.toArrayString());
        assertEquals(1, config.getDataRoaming());
        assertEquals(true, config.isActiveState());
        assertEquals("[-2,-2,-2,0,0,-2,-2,-2,-2,-2,0]", new TU_SIM_Config().toArrayString());
    }
}
