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

/**
 * Fills the song editor from a SongItem once, then keeps a deep copy of it as songDraft.
 */
public final class SongDataObserver implements Observer {
    public final EditSongActivity activity;
    public final boolean isNew;
    public final boolean showExtra;

    public SongDataObserver(EditSongActivity editSongActivity, boolean isNew, boolean showExtra) {
        this.activity = editSongActivity;
        this.isNew = isNew;
        this.showExtra = showExtra;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SongItem songItem = (SongItem) obj;
        EditSongActivity editSongActivity = this.activity;
        // autoFill makes this a one-time fill. It is cleared at the end, so later emissions leave
        // user edits alone.
        if (editSongActivity.autoFill) {
            editSongActivity.songHolder = songItem;
            // A null item means no stored song. The new item is a draft exactly when isNew is
            // false.
            if (songItem == null) {
                SongItem songItem2 = new SongItem();
                songItem2.song.locked = !isNew;
                editSongActivity.songHolder = songItem2;
            }
            String tempo = editSongActivity.songHolder.song.tempo;
            // Whitespace-only bpm, duration and note become null, so "  " and an absent value
            // are treated alike.
            if (tempo != null && tempo.trim().isEmpty()) {
                editSongActivity.songHolder.song.tempo = null;
            }
            String duration = editSongActivity.songHolder.song.duration;
            if (duration != null && duration.trim().isEmpty()) {
                editSongActivity.songHolder.song.duration = null;
            }
            String notes = editSongActivity.songHolder.song.notes;
            if (notes != null && notes.trim().isEmpty()) {
                editSongActivity.songHolder.song.notes = null;
            }
            SongItem current = editSongActivity.songHolder;
            // categoryId 0 means no category. The spinner then shows the same string resource that
            // the category adapter puts first.
            if (current.song.categoryId == 0) {
                editSongActivity.categorySpinner.setText(editSongActivity.getString(2131820918), false);
            } else {
                editSongActivity.categorySpinner.setText(current.category.name, false);
            }
            SongItem loaded = editSongActivity.songHolder;
            // songDraft gets new Song, Category and Setlist objects, so edits to songHolder leave
            // the draft holding the loaded values.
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
            // setlists is iterated without a null check, so it must be non-null.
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
            editSongActivity.songDraft = draft;
            editSongActivity.notesInput.setText(editSongActivity.songHolder.song.notes);
            TextView textView = editSongActivity.tempoInput;
            textView.setText(editSongActivity.songHolder.song.tempo);
            editSongActivity.durationInput.setText(editSongActivity.songHolder.song.duration);
            editSongActivity.keyInput.setText(editSongActivity.songHolder.song.musicalKey);
            editSongActivity.titleInput.setText(editSongActivity.songHolder.song.title);
            String artist = editSongActivity.songHolder.song.artist;
            // A null or whitespace-only subtitle shows a placeholder string instead of an empty
            // field.
            if (artist != null) {
                if (TextUtils.isEmpty(artist.trim())) {
                    editSongActivity.authorInput.setText(editSongActivity.getString(2131820917));
                } else {
                    editSongActivity.authorInput.setText(editSongActivity.songHolder.song.artist);
                }
            } else {
                editSongActivity.authorInput.setText(editSongActivity.getString(2131820917));
            }
            Drawable drawable = null;
            // Type 0 shows save and hides the PDF and delete buttons. Any other type does the
            // opposite and gets the other background.
            if (editSongActivity.songHolder.song.pdfStatus == 0) {
                editSongActivity.saveButton.setVisibility(View.VISIBLE);
                editSongActivity.pdfButton.setVisibility(View.GONE);
                editSongActivity.deleteButton.setVisibility(View.GONE);
                drawable = AppCompatResources.getDrawable(editSongActivity, 2131165493);
            } else {
                editSongActivity.saveButton.setVisibility(View.GONE);
                editSongActivity.pdfButton.setVisibility(View.VISIBLE);
                editSongActivity.deleteButton.setVisibility(View.VISIBLE);
                drawable = AppCompatResources.getDrawable(editSongActivity, 2131165492);
            }
            editSongActivity.progressContainer.setBackground(drawable);
            // showExtra alone decides whether the category row is visible.
            if (this.showExtra) {
                editSongActivity.categoryLayout.setVisibility(View.VISIBLE);
            } else {
                editSongActivity.categoryLayout.setVisibility(View.GONE);
            }
            editSongActivity.autoFill = false;
        }
    }
}
