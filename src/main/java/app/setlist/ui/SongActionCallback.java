/*
 * Runs the contextual action mode for selecting songs in a list. On creation it inflates the menu,
 * hides the category action when categories are off, and toggles the long-pressed row into the
 * selection. Each prepare call binds the mode title to the adapter's selection-count text. Menu
 * clicks take the adapter's selected songs and pass them to picker dialogs, confirmation dialogs
 * or the song editor, while select-all flips the whole list. All state lives in the adapter
 * reached through the long-click listener, and the adapter's context is cast to the host activity
 * types.
 */
package app.setlist.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.dalvavo.gobbo2.EditSongActivity;
import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.R;

import java.util.ArrayList;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.backup.PrefsUtil;
import model.Song;
import model.SongItem;
import app.setlist2.SetlistPickerDialog;
import app.setlist2.CategoryPickerDialog;
import app.setlist2.ListSelectionCallback;

/**
 * Gestisce i tasti mostrati nella toolbar quando la modalità di selezione è attiva
 */
public final class SongActionCallback implements ActionMode.Callback {

    /**
     * Gives access to the adapter, the pressed view holder and the song whose long press started
     * this mode.
     */
    public final SongLongClickListener listener;

    public SongActionCallback(SongLongClickListener longClickListener) {
        this.listener = longClickListener;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu_setlist, menu);

        SongListAdapter adapter = listener.adapter;
        // Stored on the adapter; the select-all branch below hides it once every song is selected.
        adapter.editItem = menu.findItem(R.id.edit);

        SharedPreferences preferences = PrefsUtil.getPreferences(adapter.context);
        // Same key and default as SongListAdapter.showCategories: when the preference is missing,
        // categories count as on.
        boolean usaCategorie = preferences.getBoolean("PREFERENZE_USA_CATEGORIE", true);

        MenuItem item = menu.findItem(R.id.action_add_to_category);
        item.setVisible(usaCategorie);

        // The long-pressed row's selection is toggled here, so the mode opens with that song
        // already counted.
        SongListAdapter.toggleSelection(adapter, listener.holder);

        return true;
    }

    // Called each time the action mode is shown. Always called after onCreateActionMode, but
    // may be called multiple times if the mode is invalidated.
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        SongListAdapter adapter = listener.adapter;
        // SongLongClickListener reads this flag: while it is true, long presses toggle rows
        // instead of starting another mode.
        adapter.actionModeActive = true;

        // The context must be a LifecycleOwner, or this cast throws.
        // One observer at a time: an earlier mode's, or this one's from an earlier call, goes first.
        adapter.selectionModel.text.removeObservers((LifecycleOwner) adapter.context);
        adapter.selectionModel.text.observe((LifecycleOwner) adapter.context, text -> {
            mode.setTitle((String) text);
        });

        return true; // Return false if nothing is done
    }

    // Called when the user selects a contextual menu item
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        SongListAdapter adapter = listener.adapter;
        // A copy, so later changes to selectedSongs do not change the list handed to the setlist
        // dialog.
        ArrayList<SongItem> songList = new ArrayList<>(adapter.selectedSongs);

        switch (item.getItemId()) {
            case R.id.action_plus_setlist:
                SetlistPickerDialog pickerDialog = new SetlistPickerDialog();
                Bundle bundle = new Bundle();
                // The setlist picker receives SongItem wrappers, while the category actions
                // receive bare Song objects from getCatSongsList.
                bundle.putSerializable("songWithSetlistsList", songList);
                pickerDialog.setArguments(bundle);
                pickerDialog.show(((AppCompatActivity) adapter.context).getSupportFragmentManager(), "SceltaSetlistDialog");
                break;
            case R.id.action_add_to_category:
                CategoryPickerDialog categoryPicker = new CategoryPickerDialog();
                bundle = new Bundle();
                bundle.putInt("azione", 1);
                bundle.putSerializable("songList", getCatSongsList());
                categoryPicker.setArguments(bundle);
                categoryPicker.show(((AppCompatActivity) adapter.context).getSupportFragmentManager(), "SceltaCategoriaDialog");
                break;

            case R.id.action_remove_from_category:
                // The format string receives the selected count, so selecting 3 songs puts 3 into
                // the message.
                String message = String.format(adapter.context.getResources().getString(R.string.azione_rimuovi_da_categoria_messaggio), adapter.selectedSongs.size());
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(adapter.context);
                builder.setTitle(adapter.context.getResources().getString(R.string.azione_rimuovi_da_categoria_titolo));
                builder.setMessage(message);
                // OK gives the selected songs category 0 (none) through the host, as a chosen one does.
                builder.setPositiveButton(R.string.ok_button, (dialog, which) -> ((ListSelectionCallback) adapter.context).onCategoryChosen(0, getCatSongsList()));
                builder.setNegativeButton(R.string.annulla_button, null);
                builder.show();
                break;

            case R.id.action_delete_songs:
                builder = new MaterialAlertDialogBuilder(adapter.context);
                builder.setTitle(R.string.delete_title);
                builder.setMessage(R.string.delete_message);
                // DeleteSongsListener does the work on OK and is given this callback to reach the
                // adapter.
                builder.setPositiveButton(R.string.ok_button, new DeleteSongsListener(this));
                builder.setNegativeButton(R.string.annulla_button, null);
                builder.show();
                break;

            case R.id.action_select_all:
                int selectedSize = adapter.selectedSongs.size();
                int songSize = adapter.songs.size();

                // Select-all acts as a toggle. With 5 of 5 songs selected, it clears every flag
                // and closes the mode; with 2 of 5, it marks all 5.
                if (selectedSize == songSize) {
                    for (SongItem song : adapter.songs) {
                        song.song.selected = false;
                    }
                    adapter.selectedSongs.clear();
                    // Finishing the mode also triggers onDestroyActionMode, which clears the flags
                    // and the list again.
                    mode.finish();
                } else {
                    for (SongItem song : adapter.songs) {
                        song.song.selected = true;
                    }


                    // Clearing first stops songs that were already selected from being added
                    // twice.
                    adapter.selectedSongs.clear();
                    adapter.selectedSongs.addAll(adapter.songs);

                    // Hide edit item
                    adapter.editItem.setVisible(false);
                }

                // Counting the flags after the change gives 0 after a deselect-all and the list
                // size after a select-all. The title observer set up in onPrepareActionMode then
                // shows that count.
                int count = 0;
                for (SongItem item1 : adapter.songs) {
                    if (item1.song.selected) count++;
                }

                adapter.selectionModel.text.setValue(String.valueOf(count));
                adapter.notifyDataSetChanged();

                break;

            case R.id.edit:
                Intent intent = new Intent(adapter.context, EditSongActivity.class);
                // Edit opens the first selected song. If the selection list is empty, it falls
                // back to the long-pressed song held by the listener.
                intent.putExtra("EXTRA_SONG_ID", adapter.selectedSongs.isEmpty()
                        ? listener.song.song.id
                        : adapter.selectedSongs.get(0).song.id);
                adapter.context.startActivity(intent);
                // Finishing the mode after the editor starts clears the selection through
                // onDestroyActionMode.
                if (((MainActivity) adapter.context).actionMode != null) {
                    ((MainActivity) adapter.context).actionMode.finish();
                }
                break;
        }
        return true;
    }

    // Called when the user exits the action mode
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Undoes the mode's setup: the activity's mode reference assigned in
        // SongLongClickListener, the active flag, and every song's selected flag, then redraws all
        // rows.
        SongListAdapter adapter = listener.adapter;
        ((MainActivity) adapter.context).actionMode = null;
        adapter.actionModeActive = false;

        for (SongItem song : adapter.songs) {
            song.song.selected = false;
        }

        adapter.selectedSongs.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Unwraps each selected SongItem to its Song, in selection order, for the category picker and
     * the remove-from-category callback. An empty selection gives an empty list.
     */
    private ArrayList<Song> getCatSongsList() {
        ArrayList<Song> list = new ArrayList<>();
        for (SongItem item : listener.adapter.selectedSongs) {
            list.add(item.song);
        }

        return list;
    }
}
