/*
 * Binds a screen's top-level views in one call: a constraint-layout root, two floating action
 * buttons, an image view, a search card view, and five nested cards that are each handed to their
 * own binding class. Bind looks up each child by ID under the root and delegates the nested cards,
 * so the resulting object exposes the whole screen. Every sub-binding runs inside this single
 * call, so the first lookup or cast that fails aborts the whole bind.
 */
package app.ui.binding;

import android.view.View;
import meteor.test.and.grade.internet.connection.speed.R;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import meteor.test.and.grade.internet.connection.speed.SearchCardView;

public final class MainScreenBinding {
    public final FloatingActionButton actionButton;
    public final CardViewBinding headerBinding;
    public final ImageView imageView;
    public final RootLayoutBinding contentBinding;
    public final LocationDisabledBinding locationDisabledBinding;
    public final PermissionMapBinding permissionMapBinding;
    public final FloatingActionButton secondaryActionButton;
    public final ConstraintLayout root;
    public final SearchCardView searchCardView;
    public final ButtonTextBinding buttonTextBinding;

    public MainScreenBinding(ConstraintLayout rootView, CardViewBinding headerBinding, RootLayoutBinding contentBinding, LocationDisabledBinding locationDisabledBinding, PermissionMapBinding permissionMapBinding, FloatingActionButton actionButton, ImageView imageView, FloatingActionButton secondaryActionButton, SearchCardView searchCardView, ButtonTextBinding buttonTextBinding) {
        this.root = rootView;
        this.headerBinding = headerBinding;
        this.contentBinding = contentBinding;
        this.locationDisabledBinding = locationDisabledBinding;
        this.permissionMapBinding = permissionMapBinding;
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.secondaryActionButton = secondaryActionButton;
        this.searchCardView = searchCardView;
        this.buttonTextBinding = buttonTextBinding;
    }

    /**
     * Nested bindings are built from the child found under the root, not from the root itself. For
     * example, the view with ID headerCard becomes the root that CardViewBinding.bind casts to
     * CardView and searches for its button and text. Each nested layout must therefore have the
     * type its binding casts to.
     */
    public static MainScreenBinding bind(View rootView) {
        return new MainScreenBinding((ConstraintLayout) rootView, CardViewBinding.bind(RequiredViews.find(rootView, R.id.headerCard)), RootLayoutBinding.bind(RequiredViews.find(rootView, R.id.contentLayout)), LocationDisabledBinding.bind(RequiredViews.find(rootView, R.id.locationDisabledCard)), PermissionMapBinding.bind(RequiredViews.find(rootView, R.id.permissionMapCard)), RequiredViews.find(rootView, R.id.actionButton), RequiredViews.find(rootView, R.id.mainImageView), RequiredViews.find(rootView, R.id.secondaryActionButton), RequiredViews.find(rootView, R.id.searchCardView), ButtonTextBinding.bind(RequiredViews.find(rootView, R.id.testCard)));
    }
}
