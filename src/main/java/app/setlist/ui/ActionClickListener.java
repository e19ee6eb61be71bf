/*
 * Handles taps for three kinds of owner, chosen by kind: setlist song rows, song list rows and
 * category picker chips. For song rows, a locked song opens BillingActivity. A song with pdfStatus
 * 1 opens PdfViewerActivity with the tapped position and the full list of song ids, and any other
 * song shows a toast. In the song list, an active action mode turns the tap into a selection
 * toggle first. For chips, a locked category opens billing; otherwise the tapped chip becomes the
 * only checked one and its tag becomes the picker's selected category id. Every cast depends on
 * the constructor arguments matching the kind.
 */
package app.setlist.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.chip.Chip;
import com.dalvavo.gobbo2.BillingActivity;
import com.dalvavo.gobbo2.PdfViewerActivity;
import com.dalvavo.gobbo2.R;
import com.dalvavo.gobbo2.SetlistActivity;

import java.util.ArrayList;
import java.util.List;

import app.setlist2.CategoryPickerDialog;
import model.Category;
import model.SetlistRowWithSong;
import model.Song;
import model.SongItem;

/**
 * Kind 0 serves SetlistSongAdapter rows, 1 SongListAdapter rows and any other kind CategoryPickerDialog chips; the
 * types of data and extra change with kind.
 */
public final class ActionClickListener implements View.OnClickListener {
    private final int kind;
    private final Object owner;
    private final Object data;
    private final Object extra;

    /**
     * The third argument is stored as extra whatever it holds: kind 1 casts data to the view
     * holder and extra to the SongItem, and the chip branch casts extra to the list of the
     * picker's chips.
     */
    public ActionClickListener(Object owner, Object data, Object viewHolder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                final SetlistSongAdapter songAdapter = (SetlistSongAdapter) owner;
                final SetlistActivity activity = songAdapter.activity;
                // For kind 0, data is the row's SetlistRowWithSong and extra its SetlistSongViewHolder.
                final Song selectedSong = ((SetlistRowWithSong) this.data).songData.song;
                // The lock check comes before the pdfStatus check, so a locked song goes to
                // billing even when it has a PDF.
                if (selectedSong.locked) {
                    activity.startActivity(new Intent(activity, BillingActivity.class));
                    return;
                }
                // Only pdfStatus 1 songs open in the PDF viewer; every other pdfStatus gets a toast.
                if (selectedSong.pdfStatus == 1) {
                    final Intent startIntent = new Intent(activity, PdfViewerActivity.class);
                    // The position indexes songAdapter.items, and EXTRA_SONG_IDS is built in that
                    // same order, so it indexes the id list too; getBindingAdapterPosition gives
                    // -1 (NO_POSITION) when the holder is no longer bound.
                    startIntent.putExtra("EXTRA_POSITION", ((SetlistSongViewHolder) this.extra).getBindingAdapterPosition());

                    // Locked songs are passed with negated ids
                    final ArrayList newList = new ArrayList();
                    for (SetlistRowWithSong categoryHolder : (List<SetlistRowWithSong>) songAdapter.items) {
                        if (!(categoryHolder.songData.song.locked)) {
                            newList.add(categoryHolder.entry.songId);
                        } else {
                            // The sign holds the lock flag and the magnitude holds the id, so one
                            // Integer carries both: locked id 7 goes in as -7, unlocked id 7 as 7.
                            int size = categoryHolder.entry.songId * -1;
                            newList.add(size);
                        }
                    }

                    // The raw ArrayList goes through the Serializable overload of putExtra.
                    startIntent.putExtra("EXTRA_SONG_IDS", newList);
                    activity.startActivity(startIntent);
                    return;
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.toast_only_pdf_supported), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                // For kind 1, data is the SongListViewHolder and extra the row's SongItem.
                final Context context = ((SongListAdapter) owner).context;
                ((SongListAdapter) owner).selectedPosition = ((SongListViewHolder) data).getBindingAdapterPosition();
                // selectedPosition is written on every tap, before this check, so it is current
                // both when toggleSelection runs in action mode and when it is sent as
                // EXTRA_POSITION below.
                if ((((SongListAdapter) owner).actionModeActive)) {
                    SongListAdapter.toggleSelection((SongListAdapter) owner, (SongListViewHolder) data);
                    return;
                }
                Song selectedSong2 = ((SongItem) extra).song;
                if (selectedSong2.locked) {
                    context.startActivity(new Intent(context, BillingActivity.class));
                    return;
                }
                if ((selectedSong2.pdfStatus == 1)) {
                    final Intent pdfIntent = new Intent(context,
                            PdfViewerActivity.class);
                    pdfIntent.putExtra("EXTRA_POSITION",
                            ((SongListAdapter) owner).selectedPosition);
                    // Locked songs are passed with negated ids
                    final ArrayList arrayList2 = new ArrayList();
                    // Ids come from each SongItem's song and follow the order of the adapter's
                    // songs list, so EXTRA_POSITION indexes into the same list.
                    for (SongItem songItem2 : (List<SongItem>) ((SongListAdapter) owner).songs) {
                        if (songItem2.song.locked) {
                            arrayList2.add(songItem2.song.id * -1);
                        } else {
                            arrayList2.add(songItem2.song.id);
                        }
                    }
                    pdfIntent.putExtra("EXTRA_SONG_IDS", arrayList2);
                    context.startActivity(pdfIntent);
                    return;
                }
                Toast.makeText(context, context.getResources().getString(R.string.toast_only_pdf_supported), Toast.LENGTH_SHORT).show();
                return;
            default:
                /* Locked categories open the billing screen */
                if (((Category) data).locked) {
                    // A locked category returns here, so the OK button and the chip selection stay
                    // as they were.
                    Intent intent = new Intent(((CategoryPickerDialog) owner).requireContext(), BillingActivity.class);
                    ((CategoryPickerDialog) owner).requireContext().startActivity(intent);
                    return;
                }
                /* Enable the OK button when an item is selected */
                ((CategoryPickerDialog) owner).okButton.setEnabled(true);
                // Unchecking every chip in the list and then checking the tapped one leaves the
                // tapped chip as the only checked one. Its tag must be an Integer, or the cast
                // into selectedCategoryId throws.
                for (Chip chip : (ArrayList<Chip>) this.extra) {
                    chip.setChecked(false);
                }
                // Check the tapped chip
                ((Chip) view).setChecked(true);
                ((CategoryPickerDialog) owner).selectedCategoryId = (Integer) ((Chip) view).getTag();
                return;
        }
    }
}
