/*
 * Routes a click to one of four actions chosen by kind. These are editing a category in
 * EditCategoriaActivity, opening a setlist in SetlistActivity (or billing when the setlist is
 * locked), toggling selection of a song row, or choosing a chip in the category picker. Owner and
 * data are kept as plain objects and cast per kind in onClick.
 */
package app.setlist.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.dalvavo.gobbo2.BillingActivity;
import com.dalvavo.gobbo2.EditCategoriaActivity;
import com.dalvavo.gobbo2.SetlistActivity;

import java.util.ArrayList;

import app.setlist2.CategoryPickerDialog;
import model.CategoryItem;
import app.entity.SetlistWithSongs;

public final class ItemClickListener implements View.OnClickListener {
    private final int kind;
    private final Object owner;
    private final Object data;

    /**
     * The argument order is owner, kind, data, unlike ActionClickListener, which takes kind last.
     */
    public ItemClickListener(Object owner, int kind, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 expects a CategoryAdapter with a CategoryItem, 1 a SetlistAdapter with a
        // SetlistWithSongs, 2 a SongListAdapter with a SongListViewHolder, and any other value a CategoryPickerDialog
        // with an ArrayList of Chip.
        switch (kind) {
            case 0:
                /* Intent for editing the category */
                final Intent editIntent = new Intent(((CategoryAdapter) owner).context,
                        EditCategoriaActivity.class);
                // Only the category id is passed to the edit screen.
                editIntent.putExtra("EXTRA_CATEGORIA_ID", ((CategoryItem) data).category.id);
                ((CategoryAdapter) owner).context.startActivity(editIntent);
                break;
            case 1:
                final SetlistWithSongs selectedItem = (SetlistWithSongs) data;
                // A locked setlist opens billing and returns before the details intent is built;
                // that path casts the adapter's context to Activity, so the context must be one.
                if (selectedItem.setlist.locked) {
                    ((Activity) ((SetlistAdapter) owner).context).startActivity(new Intent((Activity) ((SetlistAdapter) owner).context, BillingActivity.class));
                    return;
                }
                /* Open the selected setlist */
                final Intent detailsIntent = new Intent(((SetlistAdapter) owner).context,
                        SetlistActivity.class);
                detailsIntent.putExtra("EXTRA_SETLIST_ID", selectedItem.setlist.id);
                ((SetlistAdapter) owner).context.startActivity(detailsIntent);
                break;
            case 2:
                ((SongListAdapter) owner).selectedPosition = ((SongListViewHolder) data).getBindingAdapterPosition();
                SongListAdapter.toggleSelection((SongListAdapter) owner, (SongListViewHolder) data);
                break;
            default:
                /* Enable the OK button when an item is selected */
                ((CategoryPickerDialog) owner).okButton.setEnabled(true);
                // Same chip handling as ActionClickListener's default branch but with no lock
                // check: the tapped chip becomes the only checked one, and its Integer tag becomes
                // the selected id.
                for (Chip chip : (ArrayList<Chip>) data) {
                    chip.setChecked(false);
                }
                // Check the tapped chip
                ((Chip) view).setChecked(true);
                ((CategoryPickerDialog) owner).selectedCategoryId = (Integer) ((Chip) view).getTag();
                break;
        }
    }
}
