/*
 * Holds one song-list row's views so binding can reach them without a new lookup for each field.
 * The holder does no lookup or binding itself: it passes the row view to RecyclerView.ViewHolder
 * and leaves every public field for outside code to fill.
 */
package app.setlist.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * All view fields stay null after construction. SongListAdapter.createViewHolder fills them, and
 * binding relies on that having run.
 */
public final class SongListViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public TextView artistText;

    public TextView detailText;
    public TextView notesText;
    public TextView infoText;
    public TextView categoryText;
    public TextView countText;
    public TextView categoryLabel;

    public MaterialCardView detailCard;
    public MaterialCardView notesCard;
    public MaterialCardView infoCard;

    public MaterialCardView lockCard;
    public MaterialCardView checkCard;

    public FrameLayout iconFrame;
    public FrameLayout colorBar;

    /**
     * The view given here becomes itemView, and all the fields below are left unset.
     */
    public SongListViewHolder(View v) {
        super(v);
    }
}
