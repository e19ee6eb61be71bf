/*
 * Mirrors text-field edits into the category being edited in EditCategoriaActivity. One class
 * serves two fields, chosen by mode. Only afterTextChanged writes, and it writes straight into the
 * shared categoryHolder's category, so the holder always holds what the fields show.
 */
package app.setlist;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dalvavo.gobbo2.EditCategoriaActivity;

/**
 * Writes edits back into categoryHolder. Mode 0 handles the name field and any other mode handles
 * the description.
 */
public final class CategoryTextWatcher implements TextWatcher {
    public final int mode;
    public final EditCategoriaActivity activity;

    public CategoryTextWatcher(EditCategoriaActivity editCategoriaActivity, int mode) {
        this.mode = mode;
        this.activity = editCategoriaActivity;
    }

    private final void noOpBeforeName(int start, int count, int after, CharSequence text) {
    }

    private final void noOpBeforeDescription(int start, int count, int after, CharSequence text) {
    }

    private final void noOpOnName(int start, int before, int count, CharSequence text) {
    }

    private final void noOpOnDescription(int start, int before, int count, CharSequence text) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // The whole field text is read each time, so the stored value always equals the field's
        // content, not just the part that changed.
        switch (this.mode) {
            case 0:
                // Edits are dropped until categoryHolder is set. The observer assigns it before
                // calling setText, so its own fill passes through here.
                if (activity.categoryHolder != null) {
                    String text = editable.toString();
                    // An empty field is stored as null, never as an empty string. The description
                    // branch below keeps the same rule.
                    activity.categoryHolder.category.name = TextUtils.isEmpty(text) ? null : text;
                    return;
                }
                return;
            // Every mode other than 0 writes the description, so mode 1 and mode 5 behave the
            // same.
            default:
                if (activity.categoryHolder != null) {
                    String text = editable.toString();
                    // As with the name, an empty description becomes null. Text of only spaces is
                    // kept, since TextUtils.isEmpty checks only for null or zero length.
                    activity.categoryHolder.category.description = TextUtils.isEmpty(text) ? null : text;
                    return;
                }
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Only afterTextChanged acts. This callback and onTextChanged do nothing in every mode.
        switch (this.mode) {
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (this.mode) {
            default:
                return;
        }
    }
}
