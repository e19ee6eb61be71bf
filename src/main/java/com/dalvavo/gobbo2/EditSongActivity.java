/*
 * Edits or creates one song. onCreate takes the song id from saved state or the intent, binds the
 * form and observes three sources: the song item, the author list and the category list. Saves
 * come from the menu or the save button. saveSong validates the title and author, then
 * collectSongFields copies the form into songHolder.song. The insert or update is then queued on
 * the database executor, new songs get the free-song limit check, and a stale internal PDF copy is
 * removed. songHolder and categories are read while saving, so they must have been delivered by
 * then.
 */
package com.dalvavo.gobbo2;

import model.Category;
import model.Song;
import model.SongItem;

import app.backup.PrefsUtil;

import viewmodel.CategoryListViewModel;
import viewmodel.SongsViewModel;

import androidx.core.view.ViewCompat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.ActionBar;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvavo.gobbo2.db.Gobbo2Database;
import com.dalvavo.gobbo2.maskedit.MaskedEditText;

import repository.Callback;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import dao.SongDao;
import tasks.LimitTask;

import insets.InsetsListener;

import app.setlist.ActivityUpdateObserver;
import app.setlist.SongActionClickListener;
import app.setlist.SongDataObserver;


public class EditSongActivity extends AppCompatActivity {

    /**
     * collectSongFields uses it to turn the chosen category name into an id; while it is null the
     * song's categoryId is left unchanged.
     */
    public List<Category> categories;
    public AutoCompleteTextView categorySpinner;
    public AutoCompleteTextView authorInput;
    public FrameLayout progressContainer;
    public MaskedEditText durationInput;
    public MaterialButton deleteButton;
    public MaterialButton pdfButton;
    public MaterialButton saveButton;
    public SongItem songDraft;
    public SongItem songHolder;
    public TextInputEditText keyInput;
    public TextInputEditText notesInput;
    public TextInputEditText tempoInput;
    public TextInputEditText titleInput;
    public TextInputLayout categoryLayout;
    public boolean autoFill = true;
    public boolean skipUnsavedCheck;
    public int songId;
    public static final int DEFAULT_VALUE = 0;
    /**
     * A single instance watches both required fields, title and author.
     */
    public final RequiredFieldWatcher textWatcher = new RequiredFieldWatcher(this);
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity is started; picked results go to SongPdfPickedCallback.
     */
    public final ActivityResultLauncher<Intent> pdfPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SongPdfPickedCallback(this));

    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /**
     * For each text field, a value that is blank after trimming becomes null; otherwise the
     * untrimmed text is stored, so " Am " stays " Am ".
     */
    public void collectSongFields() {
        if (null != authorInput.getText() && !authorInput.getText().toString().trim().isEmpty()) {
            songHolder.song.artist = authorInput.getText().toString();
        } else {
            songHolder.song.artist = null;
        }
        if (null != keyInput.getText() && !keyInput.getText().toString().trim().isEmpty()) {
            songHolder.song.musicalKey = keyInput.getText().toString();
        } else {
            songHolder.song.musicalKey = null;
        }
        if (null != titleInput.getText() && !titleInput.getText().toString().trim().isEmpty()) {
            songHolder.song.title = titleInput.getText().toString();
        } else {
            songHolder.song.title = null;
        }
        if (null != tempoInput.getText() && !tempoInput.getText().toString().trim().isEmpty()) {
            songHolder.song.tempo = tempoInput.getText().toString();
        } else {
            songHolder.song.tempo = null;
        }
        if (null != notesInput.getText() && !notesInput.getText().toString().trim().isEmpty()) {
            songHolder.song.notes = notesInput.getText().toString();
        } else {
            songHolder.song.notes = null;
        }
        if (null != durationInput.getText() && !durationInput.getText().toString().trim().isEmpty()) {
            songHolder.song.duration = durationInput.getText().toString();
        } else {
            songHolder.song.duration = null;
        }
        // The uncategorized label maps to 0. Otherwise the first category whose name matches
        // exactly, case included, wins: "Ballads" with [Rock id 2, Ballads id 7] gives 7, and a
        // name not in the list gives 0.
        if (categorySpinner.getText().toString().equals(getString(R.string.uncategorized))) {
            songHolder.song.categoryId = 0;
        } else if (categories != null) {
            int id = 0;
            String selection = categorySpinner.getText().toString();
            for (int i = 0; i < categories.size(); i++) {
                if (selection.equals(categories.get(i).name)) {
                    id = categories.get(i).id;
                    break;
                }
            }
            songHolder.song.categoryId = id;
        }
    }

    /**
     * The title is checked before the author, so only the first missing field shows an error and
     * nothing is saved. On success the activity finishes right after queuing, without waiting for
     * the database.
     */
    public void saveSong() {
        String error = getString(R.string.field_required);
        final Editable titleEditable = titleInput.getText();
        final Editable authorEditable = authorInput.getText();
        String title = titleEditable != null ? titleEditable.toString().trim() : "";
        String author = authorEditable != null ? authorEditable.toString().trim() : "";
        if (TextUtils.isEmpty(title)) {
            titleInput.setError(error);
            return;
        }
        if (TextUtils.isEmpty(author)) {
            authorInput.setError(error);
            return;
        }
        collectSongFields();
        // A fresh instance rather than the provider's, used only for its repository.
        SongsViewModel songsViewModel = new SongsViewModel(getApplication());
        Callback repository = songsViewModel.callback;
        // A new song (id 0) is inserted, an existing one updated. The free limit applies, as
        // SongListFragment applies it, to a user who is not premium and has PREFERENZE_NEW_USER:
        // it runs after the insert. Anyone else's new song is stored unlocked.
        Song song = songHolder.song;
        // These are read on the main thread and captured by the task, so it uses the values
        // current at save time. A missing limit defaults to 16.
        SharedPreferences preferences = PrefsUtil.getPreferences(this);
        boolean limited = !PrefsUtil.isDefaultRetryUntil(this) && preferences.contains("PREFERENZE_NEW_USER");
        int freeLimit = preferences.getInt("PREFERENZE_SONG_FREE_LIMIT", 16);
        Gobbo2Database.databaseExecutor.execute(() -> {
            SongDao dao = (SongDao) repository.dao;
            // Existing songs are only updated; their locked flag is not touched.
            if (song.id != 0) {
                dao.update(song);
                return;
            }
            song.locked = limited;
            dao.insert(song);
            // Runs after the insert so the new row is counted. It runs directly on the same
            // executor thread, not as a separate queued job.
            if (limited) new LimitTask(repository, freeLimit, 1).run();
        });

        // Delete the internal PDF copy of an existing song that has no in-app PDF
        if (songHolder.song.pdfStatus == 0 && songHolder.song.id != 0) {
            String path = this.getFilesDir().toString();
            String fileName = "/" + songHolder.song.id + ".pdf";
            File file = new File(path + fileName);
            // File.delete returns false rather than throwing when the file is missing. The delete
            // runs on the main thread, so it can finish before the queued update.
            try {
                file.delete();
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_edit_song);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(0));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.coordinator), new InsetsListener(1));
        // Field names and view ids differ: keyInput binds composer_input_text, notesInput
        // duration_input_text, durationInput time_input_text and authorInput subtitle_input_text.
        keyInput = findViewById(R.id.composer_input_text);
        notesInput = findViewById(R.id.duration_input_text);
        tempoInput = findViewById(R.id.tempo_input_text);
        durationInput = findViewById(R.id.time_input_text);
        titleInput = findViewById(R.id.title_input_text);
        authorInput = findViewById(R.id.subtitle_input_text);
        saveButton = findViewById(R.id.button_salva);
        pdfButton = findViewById(R.id.button_pdf);
        deleteButton = findViewById(R.id.button_elimina);
        progressContainer = findViewById(R.id.progress_bar_container);
        categoryLayout = findViewById(R.id.category_text_layout);
        categorySpinner = findViewById(R.id.editSearchCategoria);
        titleInput.addTextChangedListener(textWatcher);
        authorInput.addTextChangedListener(textWatcher);
        // Saved state takes priority over the intent. With neither, the activity closes before any
        // observer is registered.
        if (savedInstanceState != null) {
            songId = savedInstanceState.getInt("EXTRA_SONG_ID", DEFAULT_VALUE);
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
                return;
            }
            songId = extras.getInt("EXTRA_SONG_ID", DEFAULT_VALUE);
        }
        View divider = findViewById(R.id.titledivider);
        if (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        final MaterialToolbar toolbar = findViewById(R.id.toolbar_edit_song);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar supportActionBar2 = getSupportActionBar();
        Objects.requireNonNull(supportActionBar2);
        supportActionBar2.setDisplayShowHomeEnabled(true);
        toolbar.setTitle(getResources().getString(R.string.title_edit_song));

        // Both flags go into SongDataObserver; the categories flag counts as true when the
        // preference is unset.
        boolean advanced = PrefsUtil.isDefaultRetryUntil(this);
        boolean categorie = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE).getBoolean("PREFERENZE_USA_CATEGORIE", true);

        SongsViewModel songsViewModel = new ViewModelProvider(this).get(SongsViewModel.class);


        SongDao dao = songsViewModel.callback.dao;
        // The song item emits again on each database change while the activity is at least
        // started.
        dao.getSongItem(songId).observe(this, new SongDataObserver(this, advanced, categorie));

        songsViewModel.callback.dao.getAuthors().observe(this, new AuthorsObserver(this));

        // The adapter starts empty and is handed to the category observer (mode 1).
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, new ArrayList<>());

        CategoryListViewModel categoryViewModel = new ViewModelProvider(this).get(CategoryListViewModel.class);
        categoryViewModel.getCategoriesLiveData().observe(this, new ActivityUpdateObserver(this, arrayAdapter, 1));

        // One listener class serves all three buttons: mode 0 for the PDF button, 1 for save, 2
        // for delete.
        pdfButton.setOnClickListener(new SongActionClickListener(this, 0));
        saveButton.setOnClickListener(new SongActionClickListener(this, 1));
        deleteButton.setOnClickListener(new SongActionClickListener(this, 2));

        this.getOnBackPressedDispatcher().addCallback(this, new EditSongBackCallback(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_song_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only save is handled here; up navigation goes through onSupportNavigateUp.
        if (id == R.id.action_save_song) {
            saveSong();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as the intent extra, so onCreate reads either source alike.
        outState.putInt("EXTRA_SONG_ID", songId);
    }

}
