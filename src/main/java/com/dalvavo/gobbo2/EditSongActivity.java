package com.dalvavo.gobbo2;

import A0.S_2;

import model.Category;
import model.SongItem;

import app.backup.PrefsUtil;

import viewmodel.ListViewModel;
import viewmodel.SongsViewModel;

import Q.F_2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.activity.result.e_2;
import androidx.fragment.app.D_2;
import androidx.fragment.app.H_2;
import androidx.lifecycle.W_2;

import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvavo.gobbo2.db.Gobbo2Database;
import com.dalvavo.gobbo2.maskedit.MaskedEditText;

import repository.Callback;

import f.k_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import m.Q0_2;

import insets.WindowInsetsHandler;

import app.tasks.DelegatingCallback;

import app.setlist.ActivityUpdateObserver;
import app.setlist.SongActionClickListener;
import app.setlist.SongDataObserver;

import app.data.EntityLoader;
import app.data.SongsDataSource;

public class EditSongActivity extends k_2 {

    public List<Category> categories;
    public AutoCompleteTextView categorySpinner;
    public AutoCompleteTextView subtitleInput;
    public FrameLayout progressContainer;
    public MaskedEditText timeInput;
    public MaterialButton deleteButton;
    public MaterialButton pdfButton;
    public MaterialButton saveButton;
    public SongItem songDraft;
    public SongItem songHolder;
    public TextInputEditText composerInput;
    public TextInputEditText durationInput;
    public TextInputEditText tempoInput;
    public TextInputEditText titleInput;
    public TextInputLayout categoryLayout;
    public boolean autoFill = true;
    public boolean isSaving;
    public int songId;
    public static final int DEFAULT_VALUE = 0;
    public final Q0_2 textWatcher = new Q0_2(this, 1);
    public final e_2 pdfPicker = (e_2) t(new DelegatingCallback(4, this), new H_2(2));

    @Override
    public boolean D() {
        r().b();
        return true;
    }

    public void collectSongFields() {
        if (null != subtitleInput.getText() && !subtitleInput.getText().toString().trim().isEmpty()) {
            songHolder.song.subtitle = subtitleInput.getText().toString();
        } else {
            songHolder.song.subtitle = null;
        }
        if (null != composerInput.getText() && !composerInput.getText().toString().trim().isEmpty()) {
            songHolder.song.composer = composerInput.getText().toString();
        } else {
            songHolder.song.composer = null;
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
        if (null != durationInput.getText() && !durationInput.getText().toString().trim().isEmpty()) {
            songHolder.song.duration = durationInput.getText().toString();
        } else {
            songHolder.song.duration = null;
        }
        if (null != timeInput.getText() && !timeInput.getText().toString().trim().isEmpty()) {
            songHolder.song.time = timeInput.getText().toString();
        } else {
            songHolder.song.time = null;
        }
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

    public void saveSong() {
        String error = getString(R.string.field_required);
        final Editable titleEditable = titleInput.getText();
        final Editable subtitleEditable = subtitleInput.getText();
        String title = titleEditable != null ? titleEditable.toString().trim() : "";
        String subtitle = subtitleEditable != null ? subtitleEditable.toString().trim() : "";
        if (TextUtils.isEmpty(title)) {
            titleInput.setError(error);
            return;
        }
        if (TextUtils.isEmpty(subtitle)) {
            subtitleInput.setError(error);
            return;
        }
        collectSongFields();
        SongsViewModel mSongViewModel = new SongsViewModel(getApplication());
        Callback repository = mSongViewModel.repository;
        Gobbo2Database.databaseWriteExecutor.execute(new S_2(repository, 7, songHolder.song));

        // Delete the internal PDF copy of an existing song that has no in-app PDF
        if (songHolder.song.pdfInApp == 0 && songHolder.song.id != 0) {
            String path = this.getFilesDir().toString();
            String fileName = "/" + songHolder.song.id + ".pdf";
            File file = new File(path + fileName);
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
        androidx.activity.l_2.a(this);
        setContentView(R.layout.activity_edit_song);
        F_2.u(findViewById(R.id.main), new WindowInsetsHandler(21));
        F_2.u(findViewById(R.id.coordinator), new WindowInsetsHandler(22));
        composerInput = findViewById(R.id.composer_input_text);
        durationInput = findViewById(R.id.duration_input_text);
        tempoInput = findViewById(R.id.tempo_input_text);
        timeInput = findViewById(R.id.time_input_text);
        titleInput = findViewById(R.id.title_input_text);
        subtitleInput = findViewById(R.id.subtitle_input_text);
        saveButton = findViewById(R.id.button_salva);
        pdfButton = findViewById(R.id.button_pdf);
        deleteButton = findViewById(R.id.button_elimina);
        progressContainer = findViewById(R.id.progress_bar_container);
        categoryLayout = findViewById(R.id.category_text_layout);
        categorySpinner = findViewById(R.id.editSearchCategoria);
        titleInput.addTextChangedListener(textWatcher);
        subtitleInput.addTextChangedListener(textWatcher);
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
        View layout = findViewById(R.id.titledivider);
        if (getResources().getConfiguration().keyboard != 1) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        final MaterialToolbar toolbar = findViewById(R.id.toolbar_edit_song);
        E(toolbar);
        A1_2 supportActionBar = v();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.U(true);
        A1_2 supportActionBar2 = v();
        Objects.requireNonNull(supportActionBar2);
        supportActionBar2.V();
        toolbar.setTitle(getResources().getString(R.string.title_edit_song));

        boolean advanced = PrefsUtil.isDefaultRetryUntil(this);
        boolean categorie = getSharedPreferences(q0.w_2.a(this), MODE_PRIVATE).getBoolean("PREFERENZE_USA_CATEGORIE", true);

        SongsViewModel songsViewModel = (SongsViewModel) new j2.e_2((W_2) this).u(SongsViewModel.class);


        int id = songId;
        SongsDataSource dataSource = (SongsDataSource) songsViewModel.repository.dataSource;
        ((A0.F_2) dataSource.database).i().a(new String[]{"Categoria", "SetlistRow", "Setlist", "Song"}, true, new EntityLoader(dataSource, id, 1)).d(this, new SongDataObserver(this, advanced, categorie));

        ((A0.F_2) ((SongsDataSource) songsViewModel.repository.dataSource).database).i().a(new String[]{"Song"}, false, new A0.W_2(10)).d(this, new androidx.fragment.app.k_2(3, this));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, new ArrayList<>());

        ListViewModel mCategoryViewModel = (ListViewModel) new j2.e_2((W_2) this).u(ListViewModel.class);
        mCategoryViewModel.getCategoriesLiveData().d(this, new ActivityUpdateObserver(this, arrayAdapter, 1));

        pdfButton.setOnClickListener(new SongActionClickListener(this, 0));
        saveButton.setOnClickListener(new SongActionClickListener(this, 1));
        deleteButton.setOnClickListener(new SongActionClickListener(this, 2));

        this.r().a(this, new D_2(this, 2));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_song_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save_song) {
            saveSong();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("EXTRA_SONG_ID", songId);
    }

}
