/*
 * Holds a header card's button and text view, found by ID beneath the root, with the root itself
 * kept as the CardView.
 */
package app.ui.binding;

import android.view.View;
import meteor.test.and.grade.internet.connection.speed.R;

import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class CardViewBinding {
    public final CardView cardView;
    public final Button button;
    public final TextView textView;

    public CardViewBinding(CardView rootView, Button button, TextView textView) {
        this.cardView = rootView;
        this.button = button;
        this.textView = textView;
    }

    public static CardViewBinding bind(View rootView) {
        // A root that is not a CardView fails the cast with ClassCastException.
        return new CardViewBinding((CardView) rootView, RequiredViews.find(rootView, R.id.headerButton), RequiredViews.find(rootView, R.id.headerTextView));
    }
}
