/*
 * Takes the rows the picker returned, moves their positions past the setlist's current end and
 * inserts them on the database executor, then confirms with a toast. The toast appears as soon as
 * the insert is queued, before it runs, so a failed insert is not reported here.
 */
package com.dalvavo.gobbo2;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.util.List;

import model.SetlistRowWithSong;
import model.SetlistRow;
import repository.SetlistRepository;

/**
 * Result of the song picker (SongsForSetlistActivity) started by SetlistActivity: the picked rows
 * are stored after the setlist's last position.
 */
public final class SongPickerResultCallback implements ActivityResultCallback<ActivityResult> {
    public final SetlistActivity activity;

    public SongPickerResultCallback(SetlistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();
        if (activityResult.getResultCode() == Activity.RESULT_OK && data != null) {
            // Any failure while reading the extra or queueing the write shows the error
            // toast instead.
            try {
                List list = (List) data.getSerializableExtra("EXTRA_SETLIST_ROW_LIST");
                SetlistRepository repository = activity.rowsViewModel.repository;
                // getClass() throws NullPointerException if the repository is null, before
                // anything is queued.
                repository.getClass();
                // The picker numbers its rows 0, -1, -2... (the first picked song lowest):
                // they keep that order after the highest position the setlist has.
                int lastPosition = 0;
                // Example: existing positions 0, 1, 2 give lastPosition 2, and three picked rows
                // 0, -1, -2 become 5, 4, 3. With an empty setlist lastPosition stays 0, so the
                // same rows become 3, 2, 1.
                for (SetlistRowWithSong holder : activity.setlistData.rows) {
                    lastPosition = Math.max(lastPosition, holder.entry.position);
                }
                for (SetlistRow row : (List<SetlistRow>) list) {
                    row.position = lastPosition + list.size() + row.position;
                }
                // The lambda inserts through the repository checked above; the write waits behind
                // any earlier work on the single-thread executor.
                Gobbo2Database.databaseExecutor.execute(() -> repository.rowDao.insert(list));
                Toast.makeText(activity, activity.getString(2131820931), Toast.LENGTH_SHORT).show();
                return;
            } catch (Exception e) {
                Toast.makeText(activity, activity.getString(2131820663), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
