/*
 * Shows the song library as checkable cards and manages multi-selection. Each SongItem carries its
 * own selected flag. toggleSelection changes that flag together with selectedSongs and
 * selectedCount, and binding reads the flag back so recycled cards show the right check. Outside
 * count mode a tap goes to ActionClickListener and a long press to SongLongClickListener, and the
 * selection size goes to SelectionViewModel and the edit menu item. In count mode taps go to
 * ItemClickListener and only countButton shows the count. The displayed songs change only through
 * setSongs.
 */
package app.setlist.ui;


import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.dalvavo.gobbo2.BillingActivity;
import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.R;

import java.util.ArrayList;
import java.util.List;

import app.backup.PrefsUtil;
import model.SongItem;
import app.viewmodel.SelectionViewModel;
import app.viewmodel.SetlistViewModel;

/**
 * Song list with multi-selection. selectedSongs must stay in step with each song's selected flag.
 * In count mode a counter on countButton replaces the action mode.
 */
public final class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an activity that is a ViewModelStoreOwner and a LifecycleOwner; outside count mode
     * toggleSelection also casts it to MainActivity.
     */
    public final Context context;
    public final int rowLayout;
    /**
     * Fixed for the adapter's lifetime; it decides the tap listener, whether long press is wired,
     * and where the count is shown.
     */
    public final boolean countMode;
    public final boolean showCategories;
    /**
     * The theme's colorSecondary, used as the card stroke whenever no category colour applies.
     */
    public final int strokeColor;
    /**
     * Read only when countMode is true.
     */
    public final ExtendedFloatingActionButton countButton;

    /**
     * Assigned from outside. toggleSelection calls setVisible on it outside count mode, so it must
     * be set before the first toggle there.
     */
    public MenuItem editItem;
    public boolean actionModeActive = false;
    public int selectedPosition;
    /**
     * Changed only by toggleSelection, plus one for each selection and minus one for each
     * deselection. Shown on countButton in count mode.
     */
    public int selectedCount = 0;

    public List<SongItem> songs;
    /**
     * Holds songs in the order they were selected; DeleteSongsListener reads it when deleting.
     */
    public final ArrayList<SongItem> selectedSongs;
    /**
     * Only stored by the observer below. The displayed list changes only through setSongs.
     */
    public List setlistRows;

    public SelectionViewModel selectionModel;

    public SongListAdapter(Context context, boolean countMode, int layoutRowId, ExtendedFloatingActionButton button) {
        this.context = context;
        // songs starts empty, so getItemCount returns 0 until setSongs is called.
        this.songs = new ArrayList<>();
        this.selectedSongs = new ArrayList<>();
        this.countMode = countMode;
        this.rowLayout = layoutRowId;
        // Read once, so a changed preference takes effect only in a new adapter.
        this.showCategories = PrefsUtil.getPreferences(context).getBoolean("PREFERENZE_USA_CATEGORIE", true);
        this.strokeColor = PrefsUtil.resolveThemeData(context, R.attr.colorSecondary);
        this.countButton = button;

        // Osserva le modifiche alla tabella SetlistRow
        SetlistViewModel setlistViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(SetlistViewModel.class);
        // The observer is tied to the activity's lifecycle through the context, so it stops with
        // the activity, not with the list.
        setlistViewModel.repository.dao
                .getAllRows()
                .observe((LifecycleOwner) context, (rows) -> {
                    // The context must be both a ViewModelStoreOwner and a LifecycleOwner, or the casts throw.
                    this.setlistRows = rows;
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(context).inflate(2131427369, parent, false);

        // Assigned only here, so toggleSelection and the action callbacks need at least one row
        // view to have been created.
        selectionModel = new ViewModelProvider((ViewModelStoreOwner) context).get(SelectionViewModel.class);

        if (countMode) {
            // The counter button is refreshed with the current count each time a row view is
            // created.
            final String text = String.valueOf(selectedCount);
            countButton.setText(text);
        }

        return createViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createViewHolder only builds SongListViewHolder.
        SongListViewHolder holder = (SongListViewHolder) viewHolder;

        // Overwritten by every bind, so it holds the last bound position until a long press sets
        // it again.
        this.selectedPosition = position;

        // The row reads from the live list, so songs and the size the adapter was last notified of
        // must agree.
        SongItem song = songs.get(position);

        // A selected flag with an empty selection list is stale, so it is cleared before the row
        // is drawn.
        if (song.song.selected && selectedSongs.isEmpty()) {
            // If selectedSongs is empty but this song is still marked selected, the flag is reset
            // on the song's next bind, not for all songs at once.
            song.song.selected = false;
        }

        //region Views dichiarate
        TextView title = holder.titleText;
        MaterialCardView infoCard = holder.infoCard;
        TextView info = holder.infoText;
        MaterialCardView detailCard = holder.detailCard;
        TextView details = holder.detailText;
        MaterialCardView notesCard = holder.notesCard;
        TextView notes = holder.notesText;
        TextView category = holder.categoryText;
        FrameLayout catColor = holder.colorBar;
        TextView catName = holder.categoryLabel;
        MaterialCardView checkCard = holder.checkCard;
        //endregion

        //region Inizio

        title.setText(song.song.title);
        holder.artistText.setText(song.song.artist);

        // Binding overrides the GONE set in createViewHolder: any non-empty tempo makes this view
        // visible.
        category.setVisibility(TextUtils.isEmpty(song.song.tempo) ? View.GONE : View.VISIBLE);
        category.setText(song.song.tempo);

        // Gestione categoria
        if (showCategories) {
            // A color of 0 counts as no category. The row falls back to the theme stroke color.
            if (song.category != null && song.category.color != 0) {
                // One category colour drives the bar, the label text and the card stroke.
                catColor.setBackgroundColor(song.category.color);
                catColor.setVisibility(View.VISIBLE);
                catName.setVisibility(View.VISIBLE);

                catName.setText(song.category.name);
                catName.setTextColor(song.category.color);

                checkCard.setStrokeColor(song.category.color);
            } else {
                // INVISIBLE keeps the bar's space so rows stay aligned. The label uses GONE.
                catColor.setVisibility(View.INVISIBLE);
                catName.setVisibility(View.GONE);

                checkCard.setStrokeColor(strokeColor);
            }
        } else {
            // With categories off, every row gets the theme stroke and no bar or label.
            catName.setVisibility(View.GONE);
            catColor.setVisibility(View.INVISIBLE);

            checkCard.setStrokeColor(strokeColor);
        }

        // Shows how many setlist rows contain the song; a song in 3 setlists shows "3".
        holder.countText.setText(String.valueOf(song.setlists.size()));

        // Gestione ICONA
        Drawable background = song.song.pdfStatus == 1 ?
                AppCompatResources.getDrawable(context, R.drawable.circle_yellow) :
                AppCompatResources.getDrawable(context, R.drawable.circle_green);

        holder.iconFrame.setBackground(background);

        // Notes made only of whitespace count as empty and hide the card. Details and info below
        // follow the same rule.
        if (song.song.notes == null || song.song.notes.trim().isEmpty()) {
            notes.setText(null);
            notesCard.setVisibility(View.GONE);
        } else {
            notes.setText(song.song.notes);
            notesCard.setVisibility(View.VISIBLE);
        }

        if (song.song.musicalKey == null || song.song.musicalKey.trim().isEmpty()) {
            details.setText(null);
            detailCard.setVisibility(View.GONE);
        } else {
            details.setText(song.song.musicalKey);
            detailCard.setVisibility(View.VISIBLE);
        }

        // The duration is shown as the raw stored string; only sorting parses it.
        if (song.song.duration == null || song.song.duration.trim().isEmpty()) {
            info.setText(null);
            infoCard.setVisibility(View.GONE);
        } else {
            info.setText(song.song.duration);
            infoCard.setVisibility(View.VISIBLE);
        }

        // Set both ways on every bind, since createViewHolder hides it only once.
        holder.lockCard.setVisibility(song.song.locked ? View.VISIBLE : View.GONE);
        //endregion

        if (!countMode) {
            // Listeners are replaced on every bind so they hold this row's current holder and
            // song.
            checkCard.setOnClickListener(new ActionClickListener(this, holder, song, 1));
        } else {
            // In count mode the holder is passed instead of a song, with mode 2 of
            // ItemClickListener.
            checkCard.setOnClickListener(new ItemClickListener(this, 2, holder));
        }

        if (!countMode) {
            // No long press in count mode, so no action mode can start there.
            checkCard.setOnLongClickListener(new SongLongClickListener(this, holder, song));
        }

        // Recycled views take their checked state from the song's flag.
        checkCard.setChecked(song.song.selected);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return songs == null ? 0 : songs.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        SongListViewHolder viewHolder = (SongListViewHolder) holder;
        // Clears any long-press listener on the recycled root view before the view is reused.
        viewHolder.itemView.setOnLongClickListener(null);
    }

    /**
     * Keeps the caller's list as is. Selection flags live on its SongItem objects.
     */
    public void setSongs(List<SongItem> itemList) {
        // notifyDataSetChanged rebinds every visible row, which also reapplies each song's
        // selected flag.
        this.songs = itemList;
        notifyDataSetChanged();
    }

    private RecyclerView.ViewHolder createViewHolder(View itemLayoutView) {
        // Each lookup runs once per created row; binding then uses the holder fields.
        SongListViewHolder holder = new SongListViewHolder(itemLayoutView);

        holder.categoryText = itemLayoutView.findViewById(R.id.categoria);
        holder.titleText = itemLayoutView.findViewById(R.id.item_title);
        holder.artistText = itemLayoutView.findViewById(R.id.text_artist);
        holder.detailCard = itemLayoutView.findViewById(R.id.item_detail_card);
        holder.notesCard = itemLayoutView.findViewById(R.id.item_notes_card);
        holder.infoCard = itemLayoutView.findViewById(R.id.item_warning_card);
        holder.detailText = itemLayoutView.findViewById(R.id.keysdetail);
        holder.notesText = itemLayoutView.findViewById(R.id.note);
        holder.infoText = itemLayoutView.findViewById(R.id.txt_warning);

        // keysShort and iconKey are hidden here and not kept in fields, so binding never shows
        // them.
        TextView keysShort = itemLayoutView.findViewById(R.id.keysshort);
        ImageView iconKey = itemLayoutView.findViewById(R.id.key_icon);

        holder.countText = itemLayoutView.findViewById(R.id.text_count);
        holder.iconFrame = itemLayoutView.findViewById(R.id.background_container);
        holder.lockCard = itemLayoutView.findViewById(R.id.container_is_locked);
        holder.checkCard = itemLayoutView.findViewById(R.id.container_is_selected);
        holder.categoryLabel = itemLayoutView.findViewById(R.id.category_name);
        holder.colorBar = itemLayoutView.findViewById(R.id.category_color);

        // Nasconde categoria, accordi brevi, icona della chiave e lucchetto
        holder.categoryText.setVisibility(View.GONE);
        keysShort.setVisibility(View.GONE);
        iconKey.setVisibility(View.GONE);
        holder.lockCard.setVisibility(View.GONE);

        return holder;
    }

    /**
     * Flips one song's selection and keeps the flag, selectedSongs, selectedCount, the check mark
     * and the mode title in step. A locked song only opens BillingActivity and changes nothing.
     */
    public static void toggleSelection(SongListAdapter adapter, SongListViewHolder holder) {
        boolean isCountMode = adapter.countMode;
        ArrayList<SongItem> selectedSongs = adapter.selectedSongs;
        Context context = adapter.context;

        // The holder must still be bound; its current position, not the one from bind time, picks
        // the song.
        SongItem songItem = adapter.songs.get(holder.getBindingAdapterPosition());

        if (songItem.song.locked) {
            context.startActivity(new Intent(context, BillingActivity.class));
            return;
        }

        songItem.song.selected = !songItem.song.selected;

        if (songItem.song.selected) {
            selectedSongs.add(songItem);
            // Selecting two songs and then deselecting one leaves selectedCount at 1 and one
            // element in selectedSongs.
            adapter.selectedCount++;
        } else {
            adapter.selectedCount--;
            // Removes the first element equal to songItem.
            selectedSongs.remove(songItem);
        }

        if (isCountMode) {
            // Uses selectedCount, while the action mode branch below uses the size of the list.
            adapter.countButton.setText(String.valueOf(adapter.selectedCount));
        }

        // The check mark is set directly, so the card updates without a rebind.
        holder.checkCard.setChecked(songItem.song.selected);

        if (!isCountMode) {
            // The size of the list, not selectedCount, decides the title and when the mode ends.
            int selectedSize = selectedSongs.size();

            // Deselecting the last song ends the mode. MainActivity.actionMode must be non-null at
            // this point.
            if (selectedSize <= 0) {
                ((MainActivity) context).actionMode.finish();
            } else {
                // setValue must run on the main thread, which holds here because this runs from
                // click handling.
                adapter.selectionModel.text.setValue(String.valueOf(selectedSize));
                // Edit is shown for exactly one selected song and hidden for two or more.
                adapter.editItem.setVisible(selectedSize == 1);
            }
        }
    }

}
