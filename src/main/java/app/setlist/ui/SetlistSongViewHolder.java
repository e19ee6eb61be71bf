/*
 * Looks up every view of a setlist song row once, so binding can set them without repeated
 * lookups. It also sets each row's starting visibility and builds the long-press context menu from
 * the row's own title and artist text. The adapter fills the views; this holder only prepares
 * them.
 */
package app.setlist.ui;

import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.dalvavo.gobbo2.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Row holder for SetlistSongAdapter; it looks up its views once and builds the song context menu.
 */
public final class SetlistSongViewHolder extends ViewHolder implements View.OnCreateContextMenuListener {
    /**
     * Used only for its activity, which inflates the menu.
     */
    private final SetlistSongAdapter adapter;

    // Views
    TextView noteView;
    /**
     * Package-private fields that SetlistSongAdapter, in the same package, reads directly.
     */
    TextView titleView;
    TextView artistView;
    TextView keyText;
    TextView bpmText;
    TextView notesText;
    TextView categoryView;
    TextView countView;
    public MaterialCardView cardView;
    MaterialCardView bpmCard;
    MaterialCardView notesCard;
    MaterialCardView keyCard;
    MaterialCardView lockCard;
    ImageView dragHandle;
    FrameLayout iconFrame;
    FrameLayout colorFrame;

    public SetlistSongViewHolder(SetlistSongAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // findViewById returns null for an id that is not in the layout, and the setVisibility
        // calls below would then throw.
        noteView = itemView.findViewById(R.id.songNote);
        titleView = itemView.findViewById(R.id.songName);
        artistView = itemView.findViewById(R.id.songArtist);
        // Each tag card and its text view are looked up separately; the adapter fills the text and
        // shows or hides the card.
        bpmCard = itemView.findViewById(R.id.notesLayout);
        keyCard = itemView.findViewById(R.id.tagsLayout);
        notesCard = itemView.findViewById(R.id.linksLayout);
        bpmText = itemView.findViewById(R.id.links_text_view);
        keyText = itemView.findViewById(R.id.tags_text_view);
        notesText = itemView.findViewById(R.id.notes_text_view);
        countView = itemView.findViewById(R.id.index);
        dragHandle = itemView.findViewById(R.id.drag_handle);
        iconFrame = itemView.findViewById(R.id.icon_background);
        // infoCard is hidden here and not kept in a field, so binding never shows it again.
        MaterialCardView infoCard = itemView.findViewById(R.id.infoLayout);
        // cardView is public, unlike the other views, so code outside this package can reach the
        // card.
        cardView = itemView.findViewById(R.id.item_current_setlist_sv);
        colorFrame = itemView.findViewById(R.id.colorView);
        categoryView = itemView.findViewById(R.id.category_text_view);
        lockCard = itemView.findViewById(R.id.badgeLayout);
        // noteView and lockCard start hidden; SetlistSongAdapter shows them when the song has a note or
        // is locked.
        noteView.setVisibility(View.GONE);
        infoCard.setVisibility(View.GONE);
        lockCard.setVisibility(View.GONE);
        // No checked icon is drawn even when the card is checked.
        cardView.setCheckedIcon(null);
        // This menu opens only when the long click is not consumed, which LongClickListener allows
        // only while the drag handle is hidden.
        itemView.setOnCreateContextMenuListener(this);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // A new MenuInflater over the activity is built each time. Clicks on the menu items go to
        // the activity's context-menu callback, not to this holder.
        new MenuInflater(adapter.activity).inflate(R.menu.action_current_setlist_song, menu);
        // The header is "title - artist" from the bound views, e.g. "Song - Band"; an empty artist
        // leaves a trailing " - ".
        String menuInfoString = titleView.getText().toString() + " - " + artistView.getText().toString();
        menu.setHeaderTitle(menuInfoString);
    }
}
