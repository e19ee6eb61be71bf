package app.setlist2;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.util.ArrayList;
import java.util.List;

import model.SetlistRow;
import model.SongItem;
import app.viewmodel.SetlistViewModel;

/**
 * OK of SetlistPickerDialog: the selected songs become new rows of the chosen setlist, after its
 * last position, and the song selection ends.
 */
public final class SetlistPickerOkListener implements DialogInterface.OnClickListener {
    public final SetlistPickerDialog dialog;

    public SetlistPickerOkListener(SetlistPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // 0 means no setlist was chosen, and nothing changes.
        if (dialog.selection == 0 || dialog.songs == null) return;
        int last = -1;
        if (dialog.rows != null) {
            for (SetlistRow row : (List<SetlistRow>) dialog.rows) {
                if (row.setlistId == dialog.selection && row.position > last) last = row.position;
            }
        }
        List<SetlistRow> newRows = new ArrayList<>();
        for (SongItem item : (List<SongItem>) dialog.songs) {
            SetlistRow row = new SetlistRow();
            row.setlistId = dialog.selection;
            row.songId = item.song.id;
            row.position = ++last;
            newRows.add(row);
        }
        Context context = dialog.requireContext();
        SetlistViewModel model = new ViewModelProvider(dialog.requireActivity()).get(SetlistViewModel.class);
        Gobbo2Database.databaseExecutor.execute(() -> model.repository.rowDao.insert(newRows));
        Toast.makeText(context, context.getString(2131820931), Toast.LENGTH_SHORT).show();
        if (dialog.requireActivity() instanceof MainActivity && ((MainActivity) dialog.requireActivity()).actionMode != null) {
            ((MainActivity) dialog.requireActivity()).actionMode.finish();
        }
    }
}
