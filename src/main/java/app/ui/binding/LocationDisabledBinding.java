/*
 * Holds a card and the single text view found inside it by ID, with the card being the root view
 * itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.mapper.ThroughputIcmpConverter;

import meteor.test.and.grade.internet.connection.speed.R;

public final class LocationDisabledBinding {
    public final CardView cardView;
    public final TextView textView;

    public LocationDisabledBinding(CardView cardView, TextView textView) {
        this.cardView = cardView;
        this.textView = textView;
    }

    public static LocationDisabledBinding bind(View rootView) {
        TextView textView = (TextView) ThroughputIcmpConverter.findViewInChildren(rootView, R.id.locationDisabledTextView);
        // A missing text view yields no binding: the code falls through and throws
        // NullPointerException with the missing ID's resource name, so the caller learns which
        // view the layout lacks.
        if (textView != null) {
            return new LocationDisabledBinding((CardView) rootView, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.locationDisabledTextView)));
    }
}
