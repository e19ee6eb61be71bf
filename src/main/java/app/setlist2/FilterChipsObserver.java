/*
 * Rebuilds the filter dialog's chips each time the category list changes. Old chips are cleared,
 * and a fixed "no category" chip with id 0 comes first, followed by one chip per category. Each
 * chip has its id as tag and a ChipClickListener that knows whether the category is locked.
 */
package app.setlist2;

import androidx.lifecycle.Observer;

import com.dalvavo.gobbo2.R;
import com.google.android.material.chip.Chip;

import java.util.List;

import model.Category;

/**
 * Fills the category filter dialog with one chip per category, first "no category" (id 0); the
 * chips of the current selection are checked.
 */
public final class FilterChipsObserver implements Observer<List<Category>> {
    public final SearchFilterDialogFragment fragment;

    public FilterChipsObserver(SearchFilterDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Category> categories) {
        fragment.chipGroup.removeAllViews();
        // The "no category" chip is never locked, so it can always be checked.
        addChip(0, fragment.getString(R.string.no_category), false);
        for (Category category : categories) {
            addChip(category.id, category.name, category.locked);
        }
    }

    private void addChip(int id, String name, boolean locked) {
        Chip chip = new Chip(fragment.requireContext());
        chip.setText(name);
        chip.setTag(id);
        // A locked category only opens the premium screen.
        chip.setCheckable(!locked);
        // contains gets the id boxed as an Integer, so it matches only Integer entries. A locked
        // chip is never shown checked, even when its id is in the selection.
        chip.setChecked(!locked && fragment.selection.items.contains(id));
        chip.setOnClickListener(new ChipClickListener(fragment, locked));
        fragment.chipGroup.addView(chip);
    }
}
