/*
 * Holds the views of a card with a test title, a subtitle and a button, each looked up by ID under
 * a root view that must itself be the CardView.
 */
package app.ui.binding;

import android.view.View;
import meteor.test.and.grade.internet.connection.speed.R;

import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class ButtonTextBinding {
    public final Button button;
    public final CardView cardView;
    public final TextView subtitleTextView;
    public final TextView titleTextView;

    public ButtonTextBinding(Button button, TextView titleTextView, CardView cardView, TextView subtitleTextView) {
        this.button = button;
        this.titleTextView = titleTextView;
        this.cardView = cardView;
        this.subtitleTextView = subtitleTextView;
    }

    public static ButtonTextBinding bind(View rootView) {
        // The root is cast directly, so a root that is not a CardView throws ClassCastException;
        // the constructor's parameter order is button, title, card, subtitle.
        return new ButtonTextBinding(RequiredViews.find(rootView, R.id.testButton), RequiredViews.find(rootView, R.id.testTitleTextView), (CardView) rootView, RequiredViews.find(rootView, R.id.testSubtitleTextView));
    }
}
