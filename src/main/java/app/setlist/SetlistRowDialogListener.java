/*
 * Handles the positive button of the setlist confirmation dialogs. Mode 0 queues SetlistUpdateTask
 * with the setlist, the premium flag and the free limit. It then queues deletion of every
 * SetlistRow whose setlistId equals the setlist's id and shows a toast. Any exception along the
 * way shows the error toast instead. Other modes start DuplicateSetlistTask on a new thread.
 */
package app.setlist;

import androidx.lifecycle.ViewModelProvider;

import android.content.DialogInterface;
import android.widget.Toast;

import app.backup.PrefsUtil;
import app.entity.SetlistWithSongs;
import model.Setlist;
import model.SetlistRow;
import repository.SetlistRepository;
import app.task.SetlistUpdateTask;
import app.viewmodel.SetlistViewModel;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.util.ArrayList;
import java.util.List;

public final class SetlistRowDialogListener
        implements DialogInterface.OnClickListener {
    public final int mode;
    public final SetlistFragment fragment;
    public final SetlistWithSongs row;

    public SetlistRowDialogListener(SetlistFragment setlistfragment, SetlistWithSongs setlistWithRows, int mode) {
        this.mode = mode;
        fragment = setlistfragment;
        row = setlistWithRows;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetlistFragment setlistfragment;
        switch (this.mode) {
            case 0:
                setlistfragment = this.fragment;
                Setlist setlist = this.row.setlist;
                try {
                    boolean bl = PrefsUtil.isDefaultRetryUntil(
                            setlistfragment.requireContext());
                    SetlistRepository repository = ((SetlistViewModel) new ViewModelProvider(setlistfragment)
                            .get(SetlistViewModel.class)).repository;
                    // The button index i is no longer needed, so it is reused to hold the
                    // fragment's freeLimit.
                    i = setlistfragment.freeLimit;
                    Gobbo2Database.databaseExecutor.execute(new SetlistUpdateTask(repository, setlist, bl, i, 0));
                    ArrayList arrayList = new ArrayList();
                    // If rows has not arrived yet, the loop throws and the catch shows the error
                    // toast, while the update task above is already queued.
                    for (SetlistRow setlistRow : (List<SetlistRow>) setlistfragment.rows) {
                        if (setlistRow.setlistId != setlist.id) continue;
                        arrayList.add(setlistRow);
                    }
                    // The row list is built on the calling thread first, so the executor lambda
                    // captures a finished list.
                    Gobbo2Database.databaseExecutor.execute(() -> repository.dao.deleteRows(arrayList));
                    // This toast appears right after queuing, before either executor task has run.
                    Toast.makeText(setlistfragment.requireContext(), setlistfragment.getString(2131820931), 0).show();
                }
                catch (Exception exception) {
                    Toast.makeText(setlistfragment.requireContext(), setlistfragment.getString(2131820663), 0).show();
                }
                break;
            default:
                new Thread(new DuplicateSetlistTask(this, this.row)).start();
        }
    }
}
