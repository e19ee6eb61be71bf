/*
 * Holds the views of one setlist card and acts as its context-menu listener. The constructor looks
 * up every view and registers the holder on the item view. When a long press is left unconsumed,
 * onCreateContextMenu fills the menu from action_setlist and titles it with the setlist name.
 */
package app.setlist.ui;

import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.dalvavo.gobbo2.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class SetlistViewHolder extends ViewHolder implements View.OnCreateContextMenuListener {
    /**
     * Used only for its context when inflating the menu.
     */
    private final SetlistAdapter adapter;

    // Views
    public TextView countView;
    TextView titleView;
    TextView notesView;
    TextView detailView;
    MaterialCardView cardView;
    MaterialCardView badgeCard;
    ImageView iconView;

    public SetlistViewHolder(SetlistAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.titleView = itemView.findViewById(R.id.setlist_name);
        this.notesView = itemView.findViewById(R.id.setlist_category);
        this.cardView = itemView.findViewById(R.id.setlistItemLayout);
        this.countView = itemView.findViewById(R.id.count);
        this.detailView = itemView.findViewById(R.id.setlist_details);
        this.badgeCard = itemView.findViewById(R.id.badgeLayout);
        this.iconView = itemView.findViewById(R.id.imageView);
        // Notes and lock badge start hidden; onBindViewHolder shows them per item.
        this.notesView.setVisibility(View.GONE);
        this.badgeCard.setVisibility(View.GONE);
        itemView.setOnCreateContextMenuListener(this);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        new MenuInflater(this.adapter.context).inflate(R.menu.action_setlist, menu);
        // The title is read from the view when the menu opens, so it matches the setlist last
        // bound to this holder.
        menu.setHeaderTitle(this.titleView.getText().toString());
    }
}
