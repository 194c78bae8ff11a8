/*
 * Binds a results screen: a relative-layout root, an action button, a buttons layout, three text
 * views, and three nested cards, each bound by its own class from the child found under the root.
 * All lookups happen in one bind call, and any missing view or failed cast stops it before a
 * binding exists.
 */
package app.ui.binding;

import android.view.View;
import meteor.test.and.grade.internet.connection.speed.R;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ResultsBinding {
    public final FloatingActionButton actionButton;
    public final LinearLayoutCompat buttonsLayout;
    public final TextView firstTextView;
    public final InfoBinding infoBinding;
    public final LocationDisabledBinding locationDisabledBinding;
    public final PermissionMapBinding permissionMapBinding;
    public final RelativeLayout root;
    public final TextView secondTextView;
    public final TextView thirdTextView;

    public ResultsBinding(RelativeLayout rootView, FloatingActionButton actionButton, LocationDisabledBinding locationDisabledBinding, PermissionMapBinding permissionMapBinding, InfoBinding infoBinding, LinearLayoutCompat buttonsLayout, TextView firstTextView, TextView secondTextView, TextView thirdTextView) {
        this.root = rootView;
        this.actionButton = actionButton;
        this.locationDisabledBinding = locationDisabledBinding;
        this.permissionMapBinding = permissionMapBinding;
        this.infoBinding = infoBinding;
        this.buttonsLayout = buttonsLayout;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
    }

    public static ResultsBinding bind(View rootView) {
        // Argument order must match the constructor: root, action button, location card,
        // permission card, info block, buttons layout, then the three text views. The info child
        // is passed to InfoBinding, which looks up its four text views beneath that child rather
        // than beneath the screen root.
        return new ResultsBinding((RelativeLayout) rootView, RequiredViews.find(rootView, R.id.resultsActionButton), LocationDisabledBinding.bind(RequiredViews.find(rootView, R.id.resultsLocationDisabled)), PermissionMapBinding.bind(RequiredViews.find(rootView, R.id.resultsPermissionMap)), InfoBinding.bind(RequiredViews.find(rootView, R.id.resultsInfo)), RequiredViews.find(rootView, R.id.resultsButtonsLayout), RequiredViews.find(rootView, R.id.resultsFirstTextView), RequiredViews.find(rootView, R.id.resultsSecondTextView), RequiredViews.find(rootView, R.id.resultsThirdTextView));
    }
}
