/*
 * Moves the category's songs to categoryId 0 in memory, then queues one executor task that updates
 * those songs and deletes the category. The editor finishes without waiting for that task.
 */
package dialogs;

import android.content.DialogInterface;

import com.dalvavo.gobbo2.EditCategoriaActivity;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.util.List;

import dao.SongDao;
import model.Category;
import model.Song;
import repository.CategoryRepository;

/**
 * Delete button of the category editor's confirmation: the category's songs go back to no category
 * (categoryId 0, as when songs are taken out of a category), the category is deleted and the
 * editor closes. kind is the one the caller passes (4, the only one the app has).
 */
public final class DeleteCategoryClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final EditCategoriaActivity activity;

    public DeleteCategoryClickListener(int kind, EditCategoriaActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Category category = activity.categoryHolder.category;
        List<Song> songs = activity.categoryHolder.songs;
        // Done on the main thread before queueing, so the task writes songs that already carry 0.
        for (Song song : songs) song.categoryId = 0;
        SongDao songDao = Gobbo2Database.getDatabase(activity).songDao();
        CategoryRepository repository = activity.categoryViewModel.repository;
        // One task keeps the order: the songs are updated before the category row is deleted, and
        // later queued writes run after both.
        Gobbo2Database.databaseExecutor.execute(() -> {
            songDao.update(songs);
            repository.dao.delete(category);
        });
        // Runs right after queueing, so the editor closes while the writes may still be pending.
        activity.finish();
    }
}
