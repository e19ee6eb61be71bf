/*
 * Click handler that creates a new ColorPickerDialogFragment on each click, passes the category's
 * current colour in its arguments under backgroundTint and shows it under the tag
 * ColorPickerDialog. The picked colour comes back through DialogActionListener, which hands the
 * picker's backgroundTint to its listener.
 */
package widgets;

import android.os.Bundle;
import android.view.View;

import app.setlist2.ColorPickerDialogFragment;
import com.dalvavo.gobbo2.EditCategoriaActivity;

/**
 * End icon of the category name field: opens the colour dialog on the category's current colour.
 * kind is the one the caller passes (4, the category editor's, the only one the app has).
 */
public final class EndIconClickListener implements View.OnClickListener {
    public final int kind;
    public final EditCategoriaActivity activity;

    public EndIconClickListener(int kind, EditCategoriaActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ColorPickerDialogFragment dialog = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        // categoryHolder and its category must be set before the icon is tapped, or this throws
        // NullPointerException.
        args.putInt("backgroundTint", this.activity.categoryHolder.category.color);
        dialog.setArguments(args);
        dialog.show(this.activity.getSupportFragmentManager(), "ColorPickerDialog");
    }
}
