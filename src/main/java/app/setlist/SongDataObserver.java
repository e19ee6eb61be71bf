package app.setlist;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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

    public SongDataObserver(EditSongActivity editSongActivity, boolean z, boolean z2) {
        this.activity = editSongActivity;
        this.isNew = z;
        this.showExtra = z2;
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
            String str = editSongActivity.songHolder.song.tempo;
            // Whitespace-only bpm, duration and note become null, so "  " and an absent value
            // are treated alike.
            if (str != null && str.trim().isEmpty()) {
                editSongActivity.songHolder.song.tempo = null;
            }
            String str2 = editSongActivity.songHolder.song.duration;
            if (str2 != null && str2.trim().isEmpty()) {
                editSongActivity.songHolder.song.duration = null;
            }
            String str3 = editSongActivity.songHolder.song.notes;
            if (str3 != null && str3.trim().isEmpty()) {
                editSongActivity.songHolder.song.notes = null;
            }
            SongItem songItem3 = editSongActivity.songHolder;
            // categoryId 0 means no category. The spinner then shows the same string resource that
            // the category adapter puts first.
            if (songItem3.song.categoryId == 0) {
                editSongActivity.categorySpinner.setText(editSongActivity.getString(2131820918), false);
            } else {
                editSongActivity.categorySpinner.setText(songItem3.category.name, false);
            }
            SongItem songItem4 = editSongActivity.songHolder;
            // songDraft gets new Song, Category and Setlist objects, so edits to songHolder leave
            // the draft holding the loaded values.
            SongItem songItem5 = new SongItem();
            Song song = new Song();
            Song song2 = songItem4.song;
            song.id = song2.id;
            song.title = song2.title;
            song.duration = song2.duration;
            song.notes = song2.notes;
            song.artist = song2.artist;
            song.tempo = song2.tempo;
            song.type = song2.type;
            song.locked = song2.locked;
            song.composer = song2.composer;
            song.categoryId = song2.categoryId;
            songItem5.song = song;
            Category category = songItem4.category;
            if (category != null) {
                Category category2 = new Category();
                category2.color = category.color;
                category2.name = category.name;
                category2.id = category.id;
                category2.locked = category.locked;
                category2.description = category.description;
                songItem5.category = category2;
            } else {
                songItem5.category = null;
            }
            // setlists is iterated without a null check, so it must be non-null.
            List setlists = songItem4.setlists;
            int size = setlists.size();
            int index = 0;
            // Each SetlistRow is copied in order with its position, so the draft list matches the
            // original one to one.
            while (index < size) {
                Object item = setlists.get(index);
                index++;
                SetlistRow setlist = (SetlistRow) item;
                SetlistRow setlist2 = new SetlistRow();
                setlist2.id = setlist.id;
                setlist2.setlistId = setlist.setlistId;
                setlist2.songId = setlist.songId;
                setlist2.position = setlist.position;
                songItem5.setlists.add(setlist2);
            }
            editSongActivity.songDraft = songItem5;
            editSongActivity.notesInput.setText(editSongActivity.songHolder.song.notes);
            TextView textView = editSongActivity.tempoInput;
            String str4 = editSongActivity.songHolder.song.tempo;
            if (str4 == null) {
                str4 = null;
            }
            textView.setText(str4);
            editSongActivity.durationInput.setText(editSongActivity.songHolder.song.duration);
            editSongActivity.keyInput.setText(editSongActivity.songHolder.song.composer);
            editSongActivity.titleInput.setText(editSongActivity.songHolder.song.title);
            String str5 = editSongActivity.songHolder.song.artist;
            // A null or whitespace-only subtitle shows a placeholder string instead of an empty
            // field.
            if (str5 != null) {
                if (TextUtils.isEmpty(str5.trim())) {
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
            if (editSongActivity.songHolder.song.type == 0) {
                editSongActivity.saveButton.setVisibility(0);
                editSongActivity.pdfButton.setVisibility(8);
                editSongActivity.deleteButton.setVisibility(8);
                drawable = AppCompatResources.getDrawable(editSongActivity, 2131165493);
            } else {
                editSongActivity.saveButton.setVisibility(8);
                editSongActivity.pdfButton.setVisibility(0);
                editSongActivity.deleteButton.setVisibility(0);
                drawable = AppCompatResources.getDrawable(editSongActivity, 2131165492);
            }
            editSongActivity.progressContainer.setBackground(drawable);
            // showExtra alone decides whether the category row is visible.
            if (this.showExtra) {
                editSongActivity.categoryLayout.setVisibility(0);
            } else {
                editSongActivity.categoryLayout.setVisibility(8);
            }
            editSongActivity.autoFill = false;
        }
    }
}
