/*
 * Records which row was long-pressed, so a later context menu action can find it, and decides
 * whether the long press is consumed.
 */
package app.setlist.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Kind 0 expects a SetlistAdapter with a SetlistViewHolder; any other kind expects a SetlistSongAdapter
 * with a SetlistSongViewHolder.
 */
public final class LongClickListener implements View.OnLongClickListener {
    private final int kind;
    private final Adapter owner;
    private final ViewHolder holder;

    public LongClickListener(Adapter owner, ViewHolder holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View row) {
        switch (kind) {
            case 0:
                ((SetlistAdapter) this.owner).longPressPosition = ((SetlistViewHolder) this.holder).getBindingAdapterPosition();
                // Returning false leaves the long click unconsumed, so Android goes on to show the
                // view's context menu.
                return false;
            default:
                if (!((SetlistSongAdapter) owner).dragEnabled) {
                    ((SetlistSongAdapter) owner).longPressPosition = ((SetlistSongViewHolder) holder).getBindingAdapterPosition();
                    return false;
                }
                // With drag enabled the press is consumed: no position is recorded and no context
                // menu appears.
                return true;
        }
    }
}
