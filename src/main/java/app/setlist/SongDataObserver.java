/*
 * Fills the song edit screen from a LiveData emission of SongItem, and only while the activity's
 * autoFill flag is set. A null emission is replaced by a new SongItem whose locked flag is the
 * inverse of isNew. Blank tempo, duration and notes are normalised in the holder before anything
 * else reads them. Then a separate songDraft copy is built, the inputs are filled, and buttons and
 * background are chosen by pdfStatus. showExtra decides whether the category section shows, and
 * clearing autoFill at the end makes later emissions no-ops.
 */
package app.setlist;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import androidx.appcompat.content.res.AppCompatResources;

import model.Category;
import model.SetlistRow;
import model.Song;
import model.SongItem;

import com.dalvavo.gobbo2.EditSongActivity;

import java.util.List;

public final class SongDataObserver implements Observer {
    public final EditSongActivity activity;
    /**
     * Read only when a null emission is replaced: false yields a locked placeholder song, true an
     * unlocked one.
     */
    public final boolean isNew;
    /**
     * Controls only the visibility of categoryLayout.
     */
    public final boolean showExtra;

    public SongDataObserver(EditSongActivity editSongActivity, boolean isNew, boolean showExtra) {
        this.activity = editSongActivity;
        this.isNew = isNew;
        this.showExtra = showExtra;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SongItem songItem = (SongItem) obj;
        if (activity.autoFill) {
            // Assigned even when null, then replaced just below, so songHolder is never left null
            // past this block.
            activity.songHolder = songItem;
            if (songItem == null) {
                SongItem songItem2 = new SongItem();
                songItem2.song.locked = !isNew;
                activity.songHolder = songItem2;
            }
            String tempo = activity.songHolder.song.tempo;
            // Whitespace-only bpm, duration and note become null, so "  " and an absent value
            // are treated alike.
            if (tempo != null && tempo.trim().isEmpty()) {
                activity.songHolder.song.tempo = null;
            }
            String duration = activity.songHolder.song.duration;
            if (duration != null && duration.trim().isEmpty()) {
                activity.songHolder.song.duration = null;
            }
            String notes = activity.songHolder.song.notes;
            if (notes != null && notes.trim().isEmpty()) {
                activity.songHolder.song.notes = null;
            }
            SongItem current = activity.songHolder;
            // A categoryId of 0 means no category and shows the placeholder string. Any other id
            // needs a non-null category on the item, whose name is read directly.
            if (current.song.categoryId == 0) {
                activity.categorySpinner.setText(activity.getString(2131820918), false);
            } else {
                activity.categorySpinner.setText(current.category.name, false);
            }
            SongItem loaded = activity.songHolder;
            // The draft gets new Song, Category and SetlistRow objects, so edits to the draft
            // leave songHolder unchanged. Its song copies ten fields, normalised values included.
            SongItem draft = new SongItem();
            Song song = new Song();
            Song loadedSong = loaded.song;
            song.id = loadedSong.id;
            song.title = loadedSong.title;
            song.duration = loadedSong.duration;
            song.notes = loadedSong.notes;
            song.artist = loadedSong.artist;
            song.tempo = loadedSong.tempo;
            song.pdfStatus = loadedSong.pdfStatus;
            song.locked = loadedSong.locked;
            song.musicalKey = loadedSong.musicalKey;
            song.categoryId = loadedSong.categoryId;
            draft.song = song;
            Category category = loaded.category;
            if (category != null) {
                Category categoryCopy = new Category();
                categoryCopy.color = category.color;
                categoryCopy.name = category.name;
                categoryCopy.id = category.id;
                categoryCopy.locked = category.locked;
                categoryCopy.description = category.description;
                draft.category = categoryCopy;
            } else {
                draft.category = null;
            }
            // setlists must be non-null. Its size is read once, and rows are copied in their
            // stored order.
            List setlists = loaded.setlists;
            int size = setlists.size();
            int index = 0;
            // Each SetlistRow is copied in order with its position, so the draft list matches the
            // original one to one.
            while (index < size) {
                Object item = setlists.get(index);
                index++;
                SetlistRow row = (SetlistRow) item;
                SetlistRow rowCopy = new SetlistRow();
                rowCopy.id = row.id;
                rowCopy.setlistId = row.setlistId;
                rowCopy.songId = row.songId;
                rowCopy.position = row.position;
                draft.setlists.add(rowCopy);
            }
            activity.songDraft = draft;
            activity.notesInput.setText(activity.songHolder.song.notes);
            TextView textView = activity.tempoInput;
            textView.setText(activity.songHolder.song.tempo);
            activity.durationInput.setText(activity.songHolder.song.duration);
            activity.keyInput.setText(activity.songHolder.song.musicalKey);
            activity.titleInput.setText(activity.songHolder.song.title);
            String artist = activity.songHolder.song.artist;
            if (artist != null) {
                // Artist is not normalised in the holder. A null or whitespace-only artist such as
                // "  " shows the fallback string, while " Joe " is shown untrimmed as stored.
                if (TextUtils.isEmpty(artist.trim())) {
                    activity.authorInput.setText(activity.getString(2131820917));
                } else {
                    activity.authorInput.setText(activity.songHolder.song.artist);
                }
            } else {
                activity.authorInput.setText(activity.getString(2131820917));
            }
            Drawable drawable = null;
            // Status 0 shows only the save button. Any non-zero status, not just 1, shows the PDF
            // and delete buttons instead, and each case uses its own background drawable.
            if (activity.songHolder.song.pdfStatus == 0) {
                activity.saveButton.setVisibility(View.VISIBLE);
                activity.pdfButton.setVisibility(View.GONE);
                activity.deleteButton.setVisibility(View.GONE);
                drawable = AppCompatResources.getDrawable(activity, 2131165493);
            } else {
                activity.saveButton.setVisibility(View.GONE);
                activity.pdfButton.setVisibility(View.VISIBLE);
                activity.deleteButton.setVisibility(View.VISIBLE);
                drawable = AppCompatResources.getDrawable(activity, 2131165492);
            }
            activity.progressContainer.setBackground(drawable);
            if (this.showExtra) {
                activity.categoryLayout.setVisibility(View.VISIBLE);
            } else {
                activity.categoryLayout.setVisibility(View.GONE);
            }
            // Cleared only after every field and view has been set, so an exception earlier in the
            // fill leaves the flag set.
            activity.autoFill = false;
        }
    }
}
