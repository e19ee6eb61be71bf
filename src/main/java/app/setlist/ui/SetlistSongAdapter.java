/*
 * Draws each song of one setlist as a card: title, artist, category colour, type icon, optional
 * key, tempo and note tags, a lock badge, a drag handle and the entry's stored position. Rows are
 * read from items by index. Binding uses the settings captured at construction plus the public
 * dragEnabled flag. A tap on a card goes to ActionClickListener and a long press to
 * LongClickListener, and both listeners are built fresh on each bind.
 */
package app.setlist.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.dalvavo.gobbo2.R;
import com.dalvavo.gobbo2.SetlistActivity;

import java.util.ArrayList;
import java.util.List;

import model.SetlistRowWithSong;
import app.backup.PrefsUtil;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Rows for one setlist's songs; items holds SetlistRowWithSong values and is also read directly by
 * ActionClickListener kind 0.
 */
public final class SetlistSongAdapter extends Adapter {
    public final SetlistActivity activity;
    private final int defaultStrokeColor;
    private final boolean usesCategories;
    /**
     * Public and raw; nothing here calls a notify method, so whoever replaces the list must notify
     * the adapter.
     */
    public List items;
    public boolean dragEnabled;
    public int longPressPosition;

    public SetlistSongAdapter(SetlistActivity activity) {
        this.activity = activity;
        this.items = new ArrayList();
        // Category colours are on unless stored as false; read once here, so a change needs a new
        // adapter.
        this.usesCategories = PrefsUtil.getPreferences(this.activity).getBoolean("PREFERENZE_USA_CATEGORIE", true);
        // Outline colour used whenever a song shows no category colour.
        this.defaultStrokeColor = PrefsUtil.resolveThemeData(activity, R.attr.colorOutline);
    }

    @Override
    public final int getItemCount() {
        // items must not be null; the constructor starts it as an empty list.
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SetlistSongViewHolder.
        final SetlistSongViewHolder rowHolder = (SetlistSongViewHolder) holder;
        final TextView categoryView = rowHolder.categoryView;
        final FrameLayout colorView = rowHolder.colorFrame;
        final MaterialCardView cardView = rowHolder.cardView;
        // The cast assumes every element is a SetlistRowWithSong.
        final SetlistRowWithSong song = (SetlistRowWithSong) this.items.get(position);
        // Every branch sets the strip, the label and the stroke, so a recycled row never keeps the
        // previous song's category.
        if (this.usesCategories) {
            colorView.setVisibility(View.VISIBLE);
            // A colour of 0 counts as no category, so such a category looks like an uncategorized
            // song.
            if (song.songData.category == null || song.songData.category.color == 0) {
                // INVISIBLE keeps the strip's space, so the row layout does not shift.
                colorView.setVisibility(View.INVISIBLE);
                categoryView.setVisibility(View.GONE);
                cardView.setStrokeColor(this.defaultStrokeColor);
            } else {
                // One colour drives the strip, the outline and the label text: a red category
                // gives a red strip, a red border and a red name.
                colorView.setBackgroundColor(song.songData.category.color);
                categoryView.setVisibility(View.VISIBLE);
                cardView.setStrokeColor(song.songData.category.color);
                categoryView.setText(song.songData.category.name);
                categoryView.setTextColor(song.songData.category.color);
            }
        } else {
            // With categories off, rows look like uncategorized songs even when the song has a
            // category.
            categoryView.setVisibility(View.GONE);
            colorView.setVisibility(View.INVISIBLE);
            cardView.setStrokeColor(this.defaultStrokeColor);
        }
        final TextView title = rowHolder.titleView;
        final ImageView dragHandle = rowHolder.dragHandle;
        final View notesLayout = rowHolder.notesCard;
        final TextView bpmTextView = rowHolder.bpmText;
        final View bpmLayout = rowHolder.bpmCard;
        final TextView notesTextView = rowHolder.notesText;
        final View keyLayout = rowHolder.keyCard;
        final TextView keyTextView = rowHolder.keyText;
        final TextView noteTextView = rowHolder.noteView;
        // Title and artist are set on every bind, even to null, which clears the text.
        title.setText(song.songData.song.title);
        rowHolder.artistView.setText(song.songData.song.artist);
        // TextUtils.isEmpty hides the note for both null and "".
        noteTextView.setVisibility((!TextUtils.isEmpty(song.songData.song.notes)) ? View.VISIBLE : View.GONE);
        noteTextView.setText(song.songData.song.notes);
        // The badge is set both ways on every bind because holders are reused.
        rowHolder.lockCard.setVisibility(song.songData.song.locked ? View.VISIBLE : View.GONE);
        final int type = song.songData.song.pdfStatus;
        // Type 1 shows the PDF icon; every other type shows the location icon.
        final Drawable icon = (type != 1) ?
                AppCompatResources.getDrawable(this.activity, R.drawable.ic_location_24px) : AppCompatResources.getDrawable(this.activity, R.drawable.ic_pdf_24px);
        // The icon is set as the frame's background, so it fills the frame rather than being drawn
        // as an image.
        rowHolder.iconFrame.setBackground(icon);

        final String key = song.songData.song.musicalKey;
        // Blank means null or whitespace only; the text is cleared so a recycled row shows no
        // earlier song's tags.
        if (key == null || key.trim().isEmpty()) {
            keyTextView.setText(null);
            keyLayout.setVisibility(View.GONE);
        } else {
            keyTextView.setText(song.songData.song.musicalKey);
            keyLayout.setVisibility(View.VISIBLE);
        }
        // The tempo is shown as stored text, with no number check, so "120 bpm" appears unchanged.
        final String bpm = song.songData.song.tempo;
        if (bpm == null || bpm.trim().isEmpty()) {
            bpmTextView.setText(null);
            bpmLayout.setVisibility(View.GONE);
        } else {
            bpmTextView.setText(song.songData.song.tempo);
            bpmLayout.setVisibility(View.VISIBLE);
        }
        // notes feed both noteView above and this tag, so a song with notes shows the text in both
        // places.
        final String notes = song.songData.song.notes;
        if (notes == null || notes.trim().isEmpty()) {
            notesTextView.setText(null);
            notesLayout.setVisibility(View.GONE);
        } else {
            notesTextView.setText(song.songData.song.notes);
            notesLayout.setVisibility(View.VISIBLE);
        }
        // dragEnabled is read on each bind, so a change shows only after rows rebind.
        if (this.dragEnabled) {
            dragHandle.setVisibility(View.VISIBLE);
        } else {
            dragHandle.setVisibility(View.GONE);
        }
        // Shows the entry's stored position, not the adapter index.
        rowHolder.countView.setText(String.valueOf(song.entry.position));
        // Listeners are recreated on each bind so they refer to this item; the holder is passed so
        // the tapped row can be located.
        cardView.setOnClickListener(new ActionClickListener(this, song, rowHolder, 0));
        //to show context menu
        cardView.setOnLongClickListener(new LongClickListener(this, rowHolder, 1));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int kind) {
        // Every row uses the same layout; the view type argument is ignored.
        return new SetlistSongViewHolder(this, LayoutInflater.from(this.activity).inflate(R.layout.item_current_setlist_sv, parent, false));
    }
}
