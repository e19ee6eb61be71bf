package app.backup;

import app.database.work.MultiTaskRunnable;

import app.setlist.ui.SongAdapter;
import app.setlist.ui.SongViewHolder;

import Q.F_2;
import Q.Q_2;

import android.view.View;

import androidx.lifecycle.W_2;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import data.CategoryRepository;

import entity.CategoryHolder;
import entity.SetlistRow;

import java.util.ArrayList;
import java.util.WeakHashMap;

import viewmodel.CategoryViewModel;

import z0.f0_2;
import z0.r_2;

/**
 * Resets a dragged item's view and saves the new order of the adapter's rows.
 */
public final class DragClearCallback extends r_2 {
    public final SongAdapter adapterHost;

    public DragClearCallback(SongAdapter adapterHost) {
        a = -1;
        this.adapterHost = adapterHost;
    }

    public final void e(f0_2 viewHolder) {
        View view = viewHolder.w;
        // A Float under this tag is restored as the elevation, then the tag is cleared and
        // translations reset so the view returns to rest.
        Object tag = view.getTag(2131231019);
        if (tag instanceof Float) {
            float elevation = (Float) tag;
            WeakHashMap weakHashMap = Q_2.a;
            F_2.s(view, elevation);
        }
        view.setTag(2131231019, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);

        // Only song rows trigger a save; other holders just get their view reset.
        if (viewHolder instanceof SongViewHolder) {
            SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
            SongAdapter adapter = this.adapterHost;
            adapter.getClass();
            songViewHolder.cardView.setChecked(false);
            // Every row is renumbered from 1 in the adapter's current order, e.g. three rows get
            // 1, 2, 3, not only the moved one.
            ArrayList rows = new ArrayList();
            int index = 0;
            while (index < adapter.items.size()) {
                SetlistRow row = ((CategoryHolder) adapter.items.get(index)).row;
                index++;
                row.position = index;
                rows.add(row);
            }
            CategoryRepository repository = ((CategoryViewModel) new j2.e_2((W_2) adapter.activity).u(CategoryViewModel.class)).repository;
            repository.getClass();
            // The save is handed to Gobbo2Database.executor instead of running inline.
            Gobbo2Database.executor.execute(new MultiTaskRunnable(repository, 4, rows));
        }
    }
}
