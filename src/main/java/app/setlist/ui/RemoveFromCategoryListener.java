package app.setlist.ui;

import android.content.DialogInterface;

import app.setlist2.ListSelectionCallback;

/**
 * Confirmation of "remove from category" in the song action mode: the selected songs get category
 * 0 (none) through the host, as a chosen category does.
 */
public final class RemoveFromCategoryListener implements DialogInterface.OnClickListener {
    public final SongActionCallback callback;

    public RemoveFromCategoryListener(SongActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ListSelectionCallback) callback.listener.adapter.context).onSelectionChanged(0, callback.getCatSongsList());
    }
}
