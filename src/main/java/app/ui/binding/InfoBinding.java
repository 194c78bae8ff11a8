/*
 * Groups four text views of an info block, each found by its own ID under the given root view.
 */
package app.ui.binding;

import android.view.View;
import meteor.test.and.grade.internet.connection.speed.R;

import android.widget.TextView;

public final class InfoBinding {
    public final TextView firstTextView;
    public final TextView fourthTextView;
    public final TextView secondTextView;
    public final TextView thirdTextView;

    public InfoBinding(TextView firstTextView, TextView secondTextView, TextView thirdTextView, TextView fourthTextView) {
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
    }

    public static InfoBinding bind(View rootView) {
        // Each ID fills the field with the matching ordinal name, first to fourth, and the root
        // view itself is not kept.
        return new InfoBinding(RequiredViews.find(rootView, R.id.infoFirstTextView), RequiredViews.find(rootView, R.id.infoSecondTextView), RequiredViews.find(rootView, R.id.infoThirdTextView), RequiredViews.find(rootView, R.id.infoFourthTextView));
    }
}
