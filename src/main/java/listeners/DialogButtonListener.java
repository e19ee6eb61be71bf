/*
 * Positive-button handler for the category and setlist pickers. For the category picker it
 * forwards the picked category id to the picker's listener, choosing the callback by action. For
 * the setlist picker it builds one SetlistRow per selected song, numbered after the setlist's
 * highest position, inserts them on the database executor, shows a confirmation toast and ends
 * MainActivity's action mode. The dialog object must be of the type the kind names.
 */
package listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.util.ArrayList;
import java.util.List;

import app.setlist2.SetlistPickerDialog;
import app.setlist2.CategoryPickerDialog;
import app.viewmodel.SetlistViewModel;
import model.SetlistRow;
import model.SongItem;

/**
 * OK of the pickers; kind picks the dialog: 9 CategoryPickerDialog (the chosen category goes to the
 * host), 10 SetlistPickerDialog (the selected songs become rows of the chosen setlist).
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object dialog;

    public DialogButtonListener(int kind, Object dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 9:
                CategoryPickerDialog categoryPicker = (CategoryPickerDialog) this.dialog;
                // Action 0 (PDF import) hands the chosen category to the host, which then opens the
                // PDF picker; any other action assigns it to the songs passed in.
                if (categoryPicker.action == 0) {
                    categoryPicker.listener.onImportCategoryChosen(categoryPicker.selectedCategoryId);
                } else {
                    categoryPicker.listener.onCategoryChosen(categoryPicker.selectedCategoryId, categoryPicker.songList);
                }
                return;
            default:
                SetlistPickerDialog picker = (SetlistPickerDialog) this.dialog;
                // 0 means no setlist was chosen, and nothing changes.
                if (picker.selection == 0 || picker.songs == null) return;
                // The new rows follow the chosen setlist's last position, and the song selection ends.
                int last = -1;
                // Example: if the chosen setlist holds rows at positions 0, 1 and 4, last becomes
                // 4 and two songs get 5 and 6; with no rows, last stays -1 and they start at 0.
                // Rows of other setlists in picker.rows are ignored.
                if (picker.rows != null) {
                    for (SetlistRow row : (List<SetlistRow>) picker.rows) {
                        if (row.setlistId == picker.selection && row.position > last) last = row.position;
                    }
                }
                List<SetlistRow> newRows = new ArrayList<>();
                for (SongItem item : (List<SongItem>) picker.songs) {
                    // id stays 0, so Room, with autoGenerate, gives each row a new id; adding a
                    // song already in the setlist makes a second row for it.
                    SetlistRow row = new SetlistRow();
                    row.setlistId = picker.selection;
                    row.songId = item.song.id;
                    row.position = ++last;
                    newRows.add(row);
                }
                Context context = picker.requireContext();
                // ViewModelProvider on the activity returns the activity's SetlistViewModel, whose
                // repository supplies rowDao.
                SetlistViewModel model = new ViewModelProvider(picker.requireActivity()).get(SetlistViewModel.class);
                // The insert runs on the executor, off the main thread; the toast below does not
                // wait for it.
                Gobbo2Database.databaseExecutor.execute(() -> model.repository.rowDao.insert(newRows));
                Toast.makeText(context, context.getString(2131820931), Toast.LENGTH_SHORT).show();
                // Only a MainActivity with an open action mode is affected; other hosts keep their
                // state.
                if (picker.requireActivity() instanceof MainActivity && ((MainActivity) picker.requireActivity()).actionMode != null) {
                    ((MainActivity) picker.requireActivity()).actionMode.finish();
                }
        }
    }
}
