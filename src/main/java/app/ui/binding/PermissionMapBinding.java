/*
 * Holds a card's settings button and message text view, both found inside the card by ID, with the
 * card stored twice, as cardView and as rootCardView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.mapper.ThroughputIcmpConverter;

import meteor.test.and.grade.internet.connection.speed.R;

public final class PermissionMapBinding {
    public final CardView cardView;
    public final Button button;
    public final TextView messageTextView;
    public final CardView rootCardView;

    public PermissionMapBinding(CardView cardView, Button button, TextView messageTextView, CardView rootCardView) {
        this.cardView = cardView;
        this.button = button;
        this.messageTextView = messageTextView;
        this.rootCardView = rootCardView;
    }

    public static PermissionMapBinding bind(View rootView) {
        // The id variable always names the lookup in progress, so when the button or the message
        // is absent, the thrown message reports that ID's resource name. For example, a present
        // button with a missing message reports messageNoPermission.
        int id = R.id.btSettingsPermissionMapFragment;
        Button button = (Button) ThroughputIcmpConverter.findViewInChildren(rootView, id);
        if (button != null) {
            id = R.id.messageNoPermission;
            TextView textView = (TextView) ThroughputIcmpConverter.findViewInChildren(rootView, id);
            if (textView != null) {
                CardView cardView = (CardView) rootView;
                return new PermissionMapBinding(cardView, button, textView, cardView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
