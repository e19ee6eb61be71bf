/*
 * Rebuilds the setlist picker's chips whenever the observed list changes, and keeps the list on
 * the dialog. Each chip's click handler either opens BillingActivity for a locked setlist, or
 * makes its chip the only checked one and records that id in dialog.selection.
 */
package app.setlist2;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.dalvavo.gobbo2.BillingActivity;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;

import model.Setlist;

/**
 * Fills SetlistPickerDialog with one chip per setlist; a tap chooses that setlist, a locked one
 * opens the premium screen.
 */
public final class SetlistChipsObserver implements Observer<List<Setlist>> {
    public final SetlistPickerDialog dialog;

    public SetlistChipsObserver(SetlistPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(List<Setlist> setlists) {
        dialog.setlists = setlists;
        dialog.chipGroup.removeAllViews();
        // Every lambda made in this pass captures chipList, so one tap can uncheck all the sibling
        // chips.
        ArrayList<Chip> chipList = new ArrayList<>();
        for (Setlist setlist : setlists) {
            Chip chip = new Chip(dialog.requireContext());
            chip.setText(setlist.name);
            chip.setTag(setlist.id);
            chip.setCheckable(!setlist.locked);
            chip.setChecked(setlist.id == dialog.selection);
            chip.setOnClickListener(v -> {
                // Returning early leaves the current selection and every checked state as they
                // were.
                if (setlist.locked) {
                    dialog.requireContext().startActivity(new Intent(dialog.requireContext(), BillingActivity.class));
                    return;
                }
                // Unchecking every chip by hand keeps a single selection without relying on the
                // ChipGroup's own selection mode.
                for (Chip other : chipList) {
                    other.setChecked(false);
                }
                chip.setChecked(true);
                dialog.selection = setlist.id;
            });
            chipList.add(chip);
            dialog.chipGroup.addView(chip);
        }
    }
}
