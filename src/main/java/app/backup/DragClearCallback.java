/*
 * Lets the user reorder setlist rows by dragging and saves the result. onMove swaps rows in the
 * adapter's list as the drag passes them, and onSelectedChanged marks the card as checked.
 * clearView runs when the drag ends: it restores the view, renumbers every row from its place in
 * the list and writes the rows through the repository on the database executor.
 */
package app.backup;

import app.setlist.ui.SetlistSongAdapter;
import app.setlist.ui.SetlistSongViewHolder;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import repository.SetlistRepository;

import model.SetlistRowWithSong;
import model.SetlistRow;

import java.util.ArrayList;
import java.util.Collections;

import viewmodel.SetlistRowsViewModel;

/**
 * Resets a dragged item's view and saves the new order of the adapter's rows.
 */
public final class DragClearCallback extends ItemTouchHelper.Callback {
    public final SetlistSongAdapter adapter;

    public DragClearCallback(SetlistSongAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Rows move up and down; there is no swipe.
     */
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * Moves the dragged row in the adapter's list, so that clearView saves the new order.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // Only the in-memory list and the adapter change here; nothing is saved until clearView.
        Collections.swap(this.adapter.items, from, to);
        this.adapter.notifyItemMoved(from, to);
        return true;
    }

    /**
     * Left empty because getMovementFlags enables no swipe direction.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * The dragged card is checked while it moves; clearView unchecks it.
     */
    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof SetlistSongViewHolder) {
            ((SetlistSongViewHolder) viewHolder).cardView.setChecked(true);
        }
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        // An elevation stored as a Float under this tag is put back on the view, then the tag is
        // cleared so a later drag starts fresh.
        Object tag = view.getTag(2131231019);
        if (tag instanceof Float) {
            float elevation = (Float) tag;
            ViewCompat.setElevation(view, elevation);
        }
        view.setTag(2131231019, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);

        if (viewHolder instanceof SetlistSongViewHolder) {
            SetlistSongViewHolder songViewHolder = (SetlistSongViewHolder) viewHolder;
            adapter.getClass();
            songViewHolder.cardView.setChecked(false);
            ArrayList rows = new ArrayList();
            int index = 0;
            // Positions start at 1 and follow the list order, e.g. three rows get 1, 2, 3 whatever
            // their old positions were.
            while (index < adapter.items.size()) {
                SetlistRow row = ((SetlistRowWithSong) adapter.items.get(index)).entry;
                index++;
                row.position = index;
                rows.add(row);
            }
            // The provider returns the view model scoped to the adapter's activity, so this is the
            // repository that activity already uses.
            SetlistRepository repository = new ViewModelProvider(adapter.activity).get(SetlistRowsViewModel.class).repository;
            repository.getClass();
            // The save is handed to Gobbo2Database.databaseExecutor instead of running inline.
            Gobbo2Database.databaseExecutor.execute(() -> repository.rowDao.update(rows));
        }
    }
}
