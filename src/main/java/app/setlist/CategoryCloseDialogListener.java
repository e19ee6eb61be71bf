/*
 * One class serves two dialog buttons, chosen by the type given at construction, so each button
 * needs its own instance. The button index passed to onClick is ignored.
 */
package app.setlist;

import android.content.DialogInterface;

import com.dalvavo.gobbo2.EditCategoriaActivity;

/**
 * Dialog button handler for the category editor. Type 0 saves first; any other type discards.
 */
public final class CategoryCloseDialogListener implements DialogInterface.OnClickListener {

    public final int type;
    public final EditCategoriaActivity activity;

    public CategoryCloseDialogListener(EditCategoriaActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Any type other than 0 takes the discard branch, so an unknown type never saves.
        switch (this.type) {
            case 0:
                int currentCategory = EditCategoriaActivity.currentCategory;
                // Closes only when saving succeeded, so a failed save leaves the editor open.
                if (activity.saveCategory()) activity.finish();
                break;

            default:
                int currentCategory2 = EditCategoriaActivity.currentCategory;
                // Closes without saving.
                activity.finish();
                break;
        }
    }
}
