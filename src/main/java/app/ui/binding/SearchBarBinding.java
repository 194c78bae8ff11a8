package app.ui.binding;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

public final class SearchBarBinding {
    public final AppCompatAutoCompleteTextView autoCompleteTextView;
    public final AppCompatImageButton imageButton;
    public final AppCompatImageView imageView;

    /**
     * Arguments run image view, image button, text field, while the fields are declared in another
     * order.
     */
    public SearchBarBinding(AppCompatImageView appCompatImageView, AppCompatImageButton appCompatImageButton, AppCompatAutoCompleteTextView autoCompleteTextView) {
        this.imageView = appCompatImageView;
        this.imageButton = appCompatImageButton;
        this.autoCompleteTextView = autoCompleteTextView;
    }
}
