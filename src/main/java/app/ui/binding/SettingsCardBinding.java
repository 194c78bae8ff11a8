/*
 * Holds a settings card with its three check boxes and two icons, all found by ID beneath the
 * card, which is also the root view passed to bind.
 */
package app.ui.binding;

import android.view.View;
import meteor.test.and.grade.internet.connection.speed.R;

import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

public final class SettingsCardBinding {
    public final CardView cardView;
    public final AppCompatCheckBox firstCheckBox;
    public final ImageView firstIcon;
    public final AppCompatCheckBox secondCheckBox;
    public final ImageView secondIcon;
    public final AppCompatCheckBox thirdCheckBox;

    /**
     * Parameters follow the order bind supplies them: the card, the check boxes first to third,
     * then the first and second icons.
     */
    public SettingsCardBinding(CardView cardView, AppCompatCheckBox firstCheckBox, AppCompatCheckBox secondCheckBox, AppCompatCheckBox thirdCheckBox, ImageView firstIcon, ImageView secondIcon, RadioGroup radioGroup) {
        this.cardView = cardView;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    public static SettingsCardBinding bind(View rootView) {
        // Every lookup, including the radio group's, runs before the constructor, so each ID must
        // resolve to a view of the matching type for bind to succeed.
        return new SettingsCardBinding((CardView) rootView, RequiredViews.find(rootView, R.id.settingsFirstCheckBox), RequiredViews.find(rootView, R.id.settingsSecondCheckBox), RequiredViews.find(rootView, R.id.settingsThirdCheckBox), RequiredViews.find(rootView, R.id.settingsFirstIcon), RequiredViews.find(rootView, R.id.settingsSecondIcon), RequiredViews.find(rootView, R.id.settingsRadioGroup));
    }
}
