/*
 * Holds a search bar's image view, image button and auto-complete text field, each found by ID
 * under the given root; the root itself is not kept.
 */
package app.ui.binding;

import android.view.View;
import meteor.test.and.grade.internet.connection.speed.R;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

public final class SearchBarBinding {
    public final AppCompatAutoCompleteTextView autoCompleteTextView;
    public final AppCompatImageButton imageButton;
    public final AppCompatImageView imageView;

    public SearchBarBinding(AppCompatImageView appCompatImageView, AppCompatImageButton appCompatImageButton, AppCompatAutoCompleteTextView autoCompleteTextView) {
        this.imageView = appCompatImageView;
        this.imageButton = appCompatImageButton;
        this.autoCompleteTextView = autoCompleteTextView;
    }

    public static SearchBarBinding bind(View rootView) {
        // Lookups are passed in constructor order (image view, then image button, then text
        // field), so each ID must resolve to the type of the parameter it lands in.
        return new SearchBarBinding(RequiredViews.find(rootView, R.id.searchImageView), RequiredViews.find(rootView, R.id.searchImageButton), RequiredViews.find(rootView, R.id.searchAutoCompleteTextView));
    }
}
