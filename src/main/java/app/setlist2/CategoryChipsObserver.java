/*
 * Rebuilds the category picker's chips each time the observed category list changes. It first
 * stores the list on the dialog, then adds one checkable chip per category. The chip whose id
 * equals the dialog's selectedCategoryId starts checked.
 */
package app.setlist2;

import androidx.lifecycle.Observer;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;

import app.setlist.ui.ActionClickListener;
import model.Category;

/**
 * Fills CategoryPickerDialog with one chip per category; a tap chooses that one category.
 */
public final class CategoryChipsObserver implements Observer<List<Category>> {
    public final CategoryPickerDialog dialog;

    public CategoryChipsObserver(CategoryPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(List<Category> categories) {
        dialog.categories = categories;
        // Old chips are removed first, so a repeated emission replaces the chips instead of adding
        // duplicates.
        dialog.chipGroup.removeAllViews();
        // Every click listener made in this pass shares chipList. The list is filled as the loop
        // runs, so by the time a user taps it holds all the sibling chips.
        ArrayList<Chip> chipList = new ArrayList<>();
        for (Category category : categories) {
            Chip chip = new Chip(dialog.requireContext());
            chip.setText(category.name);
            // The tag carries the category id, so the id can be read back from the chip view
            // alone.
            chip.setTag(category.id);
            chip.setCheckable(true);
            chip.setChecked(category.id == dialog.selectedCategoryId);
            chip.setOnClickListener(new ActionClickListener(dialog, category, chipList, 2));
            chipList.add(chip);
            dialog.chipGroup.addView(chip);
        }
    }
}
