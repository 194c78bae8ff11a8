/*
 * Checks ScreenSize, which orders the screen's sides by length whatever the orientation, and
 * StorageInfo, whose external storage sums depend on the permission answer it is built with.
 */
package app.storage;

import static network.SubscriptionInfoProviderTest.answering;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;
import app.telephony.DeviceSdk;
import org.robolectric.shadows.ShadowStatFs;
import app.json.JsonFieldReader;
import android.view.WindowManager;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenSizeTest {
    @Test
    @Config(qualifiers = "w400dp-h800dp-land-mdpi")
    public void sidesAreIndependentOfOrientation() {
        Context context = RuntimeEnvironment.getApplication();
        ScreenSize screenSize = new ScreenSize((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        // The sides are read only after updateScreenSize has run.
        screenSize.updateScreenSize();
        assertEquals(800, screenSize.getLongerSide());
        assertEquals(400, screenSize.getShorterSide());
    }

    @Test
    public void freeAndTotalStorageCountExternalStorageOnlyWithPermission() {
        String external = Environment.getExternalStorageDirectory().getPath();
        // Registers 1000 total blocks, 300 free and 250 available at the external storage path;
        // free storage counts the 250 available blocks, not the 300 free ones.
        ShadowStatFs.registerStats(external, 1000, 300, 250);
        StorageInfo storage = new StorageInfo(new DeviceSdk(), answering(true), JsonFieldReader.INSTANCE);
        // Each block counts 4096 bytes here, so 1000 blocks give 4,096,000 bytes.
        assertEquals(Long.valueOf(1000L * 4096), storage.sumStorageBytes(new TotalStorageFunction(storage)));
        assertEquals(Long.valueOf(250L * 4096), storage.sumStorageBytes(new FreeStorageFunction(storage)));
        // Without the permission the sum is null rather than zero.
        assertNull(new StorageInfo(new DeviceSdk(), answering(false), JsonFieldReader.INSTANCE)
                .sumStorageBytes(new FreeStorageFunction(storage)));
    }
}
