/*
 * Each constant pairs a feature name with version 1. The private constructor keeps the class a
 * holder of constants only.
 */
package location;

import com.google.android.gms.common.Feature;

/**
 * Features of the location service that decide which call the client uses.
 */
public final class LocationFeatures {

    public static final Feature CURRENT_LOCATION = new Feature("get_current_location", 1L);
    public static final Feature REQUEST_UPDATES = new Feature("location_updates_with_callback", 1L);
    public static final Feature MOCK_MODE_CALLBACK = new Feature("set_mock_mode_with_callback", 1L);

    private LocationFeatures() {
    }

}
