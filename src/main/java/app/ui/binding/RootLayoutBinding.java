package app.ui.binding;

import android.widget.RelativeLayout;

/**
 * Holds only the root RelativeLayout of its layout, with no child views.
 */
public final class RootLayoutBinding {
    public final RelativeLayout root;

    public RootLayoutBinding(RelativeLayout root) {
        this.root = root;
    }
}
