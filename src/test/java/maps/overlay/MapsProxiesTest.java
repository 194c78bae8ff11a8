/*
 * Checks that GroundOverlayProxy passes every setter and getter to its GroundOverlayHost, which
 * records each call with its arguments in order. It also checks that IndoorBuildingProxy answers
 * from the levels, indexes and flag its host was built with. Both proxies take their hash code
 * from the host's identity hash code.
 */
package maps.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import playservices.GroundOverlayHost;
import playservices.IndoorBuildingHost;

@RunWith(RobolectricTestRunner.class)
public class MapsProxiesTest {

    @Test
    public void eachGroundOverlayCallReachesItsOwnOperationWithItsValues() throws Exception {
        GroundOverlayHost host = new GroundOverlayHost();
        GroundOverlayProxy overlay = new GroundOverlayProxy(host);
        LatLng position = new LatLng(1.5, 2.5);
        LatLngBounds bounds = new LatLngBounds(new LatLng(1, 2), new LatLng(3, 4));
        IObjectWrapper image = ObjectWrapper.wrap("image");
        IObjectWrapper tag = ObjectWrapper.wrap("tag");
        overlay.setPosition(position);
        overlay.setBounds(bounds);
        // setDimensions sets 40 by 30, and setWidth then changes only the width, so the width
        // reads 50 while the height stays 30.
        overlay.setDimensions(40f, 30f);
        overlay.setWidth(50f);
        overlay.setBearing(90f);
        overlay.setZIndex(2f);
        overlay.setTransparency(0.25f);
        overlay.setVisible(false);
        overlay.setClickable(true);
        overlay.setImage(image);
        overlay.setTag(tag);
        assertEquals(position, overlay.getPosition());
        assertEquals(bounds, overlay.getBounds());
        assertEquals(50f, overlay.getWidth(), 0f);
        assertEquals(30f, overlay.getHeight(), 0f);
        assertEquals(90f, overlay.getBearing(), 0f);
        assertEquals(2f, overlay.getZIndex(), 0f);
        assertEquals(0.25f, overlay.getTransparency(), 0f);
        assertFalse(overlay.isVisible());
        assertTrue(overlay.isClickable());
        // The tag is compared by its binder, the same object the host recorded.
        assertSame(tag.asBinder(), overlay.getTag().asBinder());
        assertTrue(overlay.isSameAs(overlay));
        assertEquals(System.identityHashCode(host), overlay.getHashCode());
        // The id is the word overlay followed by the host's identity hash code.
        assertEquals("overlay" + System.identityHashCode(host), overlay.getId());
        overlay.remove();
        // The record lists every call in the order made, getters included. Floats appear in Java's
        // default text form and wrapped objects as their binders.
        assertEquals(Arrays.asList("setPosition " + position, "setBounds " + bounds, "setDimensions 40.0 30.0",
                "setWidth 50.0", "setBearing 90.0", "setZIndex 2.0", "setTransparency 0.25", "setVisible false",
                "setClickable true", "setImage " + image.asBinder(), "setTag " + tag.asBinder(), "getPosition",
                "getBounds", "getWidth", "getHeight", "getBearing", "getZIndex", "getTransparency", "isVisible",
                "isClickable", "getTag", "isSameAs true", "hashCode", "getId", "remove"), host.calls);
    }

    @Test
    public void indoorBuildingProxyAnswersFromTheBuilding() {
        List<IBinder> levels = Arrays.asList(new Binder(), new Binder());
        // The host is built with two levels, active index 1, default index 0 and underground true,
        // and each getter below returns one of these.
        IndoorBuildingHost host = new IndoorBuildingHost(levels, 1, 0, true);
        IndoorBuildingProxy building = new IndoorBuildingProxy(host);
        assertEquals(1, building.getActiveLevelIndex());
        assertEquals(0, building.getDefaultLevelIndex());
        assertEquals(levels, building.getLevels());
        assertTrue(building.isUnderground());
        assertTrue(building.isSameAs(building));
        assertEquals(System.identityHashCode(host), building.getHashCode());
    }

}
