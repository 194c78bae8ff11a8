package app.ui.binding;

import android.widget.TextView;

public final class InfoBinding {
    public final TextView firstTextView;
    public final TextView fourthTextView;
    public final TextView secondTextView;
    public final TextView thirdTextView;

    /**
     * These are four text views of the same type, told apart only by argument position, so keep
     * callers in this order.
     */
    public InfoBinding(TextView firstTextView, TextView secondTextView, TextView thirdTextView, TextView fourthTextView) {
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
    }
}
