/*
 * Abstract receiving-side base for GroundOverlayDelegate, built by passing null to BinderStub;
 * subclasses must supply every delegate method.
 */
package maps.overlay;

import location.internal.BinderStub;

public abstract class GroundOverlayStub extends BinderStub implements GroundOverlayDelegate {
    public static final int DEFAULT_FLAGS = 0;

    protected GroundOverlayStub() {
        super(null);
    }
}
