/*
 * Binds SetlistWithSongs entries to cards that show name, song count, optional notes, a duration
 * summary with a notes or clock icon, and a lock badge. A tap on a card goes to ItemClickListener
 * kind 1 and a long press to LongClickListener kind 0. The view holder supplies the context menu.
 */
package app.setlist.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavo.gobbo2.R;

import java.util.ArrayList;
import java.util.List;

import app.entity.SetlistWithSongs;
import app.backup.PrefsUtil;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Lists setlists as SetlistWithSongs items; longPressPosition is written by LongClickListener kind 0.
 */
public final class SetlistAdapter extends Adapter {
    final Context context;
    private List items;
    public int longPressPosition;

    /**
     * Keeps the caller's list itself; setItems later replaces it.
     */
    public SetlistAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        final SetlistViewHolder rowHolder = (SetlistViewHolder) holder;
        final SetlistWithSongs setlistItem = (SetlistWithSongs) this.items.get(position);
        final TextView setlistName = rowHolder.titleView;
        final View layout = rowHolder.cardView;
        final ImageView iconView = rowHolder.iconView;
        setlistName.setText(setlistItem.setlist.name);
        rowHolder.countView.setText(String.valueOf(setlistItem.songs.size()));
        // Null and empty notes both hide the notes line, and both visibilities are set so recycled
        // cards do not keep old state.
        boolean hasNotes = !TextUtils.isEmpty(setlistItem.setlist.notes);
        final TextView notesView = rowHolder.notesView;
        notesView.setVisibility(hasNotes ? View.VISIBLE : View.GONE);
        notesView.setText(setlistItem.setlist.notes);
        // Up to three strings are read from the summary: index 0 is the detail text, index 1
        // chooses between the notes icon and the clock, and index 2 is read as a boolean.
        ArrayList info = PrefsUtil.buildDurationSummary(this.context,
                setlistItem.songs);
        rowHolder.detailView.setText((CharSequence) info.get(0));
        // A second entry that is empty or only spaces selects the notes icon, and index 2 is then
        // never read.
        if (((String) info.get(1)).trim().isEmpty()) {
            iconView.setImageResource(R.drawable.ic_notes_24px);
        } else {
            // parseBoolean is true only for "true" in any letter case; anything else leaves the
            // clock untinted.
            boolean usesTimer = Boolean.parseBoolean((String) info.get(2));
            Drawable drawable = AppCompatResources.getDrawable(this.context, R.drawable.ic_clock_24dp);
            if (usesTimer) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(this.context, R.color.pink));
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
            }
            iconView.setImageDrawable(drawable);
        }
        // Set on every bind so a recycled card does not keep a previous badge.
        rowHolder.badgeCard.setVisibility((setlistItem.setlist.locked) ? View.VISIBLE : View.GONE);
        layout.setOnClickListener(new ItemClickListener(this, 1, setlistItem));
        //to show context menu
        layout.setOnLongClickListener(new LongClickListener(this, rowHolder, 0));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int kind) {
        // The holder gets the adapter so its context menu can be inflated with the adapter's
        // context.
        return new SetlistViewHolder(this, LayoutInflater.from((this.context)).inflate(R.layout.item_setlist, parent, false));
    }

    public final void setItems(List newItems) {
        this.items = newItems;
        this.notifyDataSetChanged();
    }

    // Removes the long-click listener from the card
    @Override
    public final void onViewRecycled(ViewHolder holder) {
        ((SetlistViewHolder) holder).cardView.setOnLongClickListener(null);
    }
}
