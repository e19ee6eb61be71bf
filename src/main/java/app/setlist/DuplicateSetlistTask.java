/*
 * Runs off the UI thread. It inserts a copy of the setlist and, for non-premium users, applies the
 * free limit again. It then copies the source's rows from the fragment's cached list,
 * fragment.rows, not from original, queues their insert, and reports back with a toast.
 */
package app.setlist;

import tasks.LimitTask;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.util.ArrayList;
import java.util.List;

import app.data.SetlistDao;
import app.entity.SetlistWithSongs;
import model.Setlist;
import model.SetlistRow;
import repository.SetlistRepository;
import app.viewmodel.SetlistViewModel;

/**
 * Copies a setlist and its rows (SetlistRowDialogListener mode 1, on its own thread), then toasts
 * the result through ToastRunnable on the UI thread.
 */
public final class DuplicateSetlistTask implements Runnable {
    public final SetlistRowDialogListener listener;
    public final SetlistWithSongs original;

    public DuplicateSetlistTask(SetlistRowDialogListener listener, SetlistWithSongs original) {
        this.listener = listener;
        this.original = original;
    }

    @Override
    public final void run() {
        SetlistFragment fragment = listener.fragment;
        try {
            // Only name and note are copied; setlistId stays unset, so the insert
            // creates a new setlist, whose id the insert returns as newId.
            Setlist setlist = new Setlist();
            Setlist source = original.setlist;
            setlist.name = source.name;
            setlist.notes = source.notes;
            SetlistViewModel viewModel = fragment.viewModel;
            // premium and freeLimit are read from the fragment once, before any write.
            boolean premium = fragment.isPremium;
            int freeLimit = fragment.freeLimit;
            SetlistDao dao = viewModel.repository.dao;
            long newId = dao.insert(setlist);
            // For non-premium users, locks and the free limit are applied after the
            // insert, so the new setlist already counts toward the limit.
            if (!premium) new LimitTask(viewModel.repository, freeLimit, 0).run();
            // Copy the rows of the source setlist onto the newly inserted one.
            ArrayList list = new ArrayList<>();
            // Rows are matched to the source by setlistId. Positions are copied unchanged, so the
            // copy keeps the source order: positions 1, 2, 3 stay 1, 2, 3.
            for (SetlistRow row : (List<SetlistRow>) fragment.rows) {
                if (row.setlistId == original.setlist.id) {
                    SetlistRow newRow = new SetlistRow();
                    // The returned long is narrowed to int to match
                    // SetlistRow.setlistId.
                    newRow.setlistId = (int) newId;
                    newRow.songId = row.songId;
                    newRow.position = row.position;
                    list.add(newRow);
                }
            }
            SetlistRepository repository = viewModel.repository;
            repository.getClass();
            // The rows are queued on Gobbo2Database.databaseExecutor and written later.
            // Toast 0 can appear before they are stored, and a failure there is not
            // caught by this try.
            Gobbo2Database.databaseExecutor.execute(() -> repository.rowDao.insert(list));
            // The toast is posted with runOnUiThread because this task runs on its own thread.
            fragment.requireActivity().runOnUiThread(new ToastRunnable(listener, 0));
        } catch (Exception e) {
            // Any exception up to this point, including a failed setlist insert, shows
            // toast 1 instead.
            fragment.requireActivity().runOnUiThread(new ToastRunnable(listener, 1));
        }
    }
}
