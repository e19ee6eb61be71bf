/*
 * Decides what back does in the category editor by comparing the stored category with the draft
 * field by field. It either closes the editor or shows a save-or-discard dialog whose buttons pass
 * kinds 0 and 1 to CategoryCloseDialogListener.
 */
package com.dalvavo.gobbo2;

import androidx.activity.OnBackPressedCallback;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Objects;

import app.setlist.CategoryCloseDialogListener;
import model.Category;

/**
 * Back in the category editor: with unsaved changes (categoryHolder no longer matches the
 * categoryDraft taken when the editor was filled) it asks whether to save or discard them;
 * otherwise the editor closes.
 */
public final class EditCategoriaBackCallback extends OnBackPressedCallback {
    public final EditCategoriaActivity activity;

    public EditCategoriaBackCallback(EditCategoriaActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        // A missing holder or draft means the editor has not been filled yet, so there is nothing
        // to lose and it closes at once.
        if (activity.categoryHolder == null || activity.categoryDraft == null || !hasChanges(activity.categoryHolder.category, activity.categoryDraft)) {
            activity.finish();
            return;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(R.string.category_unsaved_title);
        builder.setMessage(R.string.category_unsaved_message);
        builder.setPositiveButton(R.string.category_save_button, new CategoryCloseDialogListener(activity, 0));
        builder.setNegativeButton(R.string.category_discard_button, new CategoryCloseDialogListener(activity, 1));
        builder.show();
    }

    /**
     * Only name, description, color and locked count, so other fields that differ never bring up
     * the dialog. Objects.equals treats two null names or descriptions as equal.
     */
    private static boolean hasChanges(Category category, Category draft) {
        return !Objects.equals(category.name, draft.name)
                || !Objects.equals(category.description, draft.description)
                || category.color != draft.color
                || category.locked != draft.locked;
    }
}
