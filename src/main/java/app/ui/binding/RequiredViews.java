/*
 * Fetches a required child view by id and fails at once when it is absent.
 */
package app.ui.binding;

import android.view.View;

import app.mapper.ThroughputIcmpConverter;

/** Looks up a view a binding requires among the root's children, as the bindings' own bind methods do. */
final class RequiredViews {
    private RequiredViews() {
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View rootView, int id) {
        // Looks the id up through ThroughputIcmpConverter.findViewInChildren, which returns null
        // when it finds no match.
        View view = ThroughputIcmpConverter.findViewInChildren(rootView, id);
        if (view == null) {
            // The message carries the id's resource name, so the crash names the missing view.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The cast is unchecked, so a wrong T fails with a ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }
}
