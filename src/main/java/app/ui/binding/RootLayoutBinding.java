/*
 * Wraps a view that must be a RelativeLayout; bind only casts it and looks nothing up.
 */
package app.ui.binding;

import android.view.View;

import android.widget.RelativeLayout;

public final class RootLayoutBinding {
    public final RelativeLayout root;

    public RootLayoutBinding(RelativeLayout root) {
        this.root = root;
    }

    public static RootLayoutBinding bind(View rootView) {
        return new RootLayoutBinding((RelativeLayout) rootView);
    }
}
