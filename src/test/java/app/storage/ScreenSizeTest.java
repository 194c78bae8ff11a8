package app.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;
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
        screenSize.updateScreenSize();
        assertEquals(800, screenSize.getLongerSide());
        assertEquals(400, screenSize.getShorterSide());
    }
}
