package com.dalvavo.gobbo2;

import android.os.Bundle;
import android.view.View;

import app.setlist2.ColorPickerDialogFragment;

/**
 * End icon of the category name field: opens the colour dialog on the category's current colour.
 */
public final class CategoryColorClickListener implements View.OnClickListener {
    public final EditCategoriaActivity activity;

    public CategoryColorClickListener(EditCategoriaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ColorPickerDialogFragment dialog = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("backgroundTint", this.activity.categoryHolder.category.color);
        dialog.setArguments(args);
        dialog.show(this.activity.getSupportFragmentManager(), "ColorPickerDialog");
    }
}
