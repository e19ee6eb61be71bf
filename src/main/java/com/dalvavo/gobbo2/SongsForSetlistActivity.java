package com.dalvavo.gobbo2;

import app.backup.CategoryList;
import app.backup.PrefsUtil;

import viewmodel.SetlistRowsViewModel;

import androidx.core.view.ViewCompat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;

import androidx.lifecycle.ViewModelProvider;

import java.util.List;
import java.util.Objects;

import listeners.SortSpinnerListener;

import insets.InsetsListener;
import app.setlist.ImportProgressListener;
import app.setlist.SongListFragment;
import app.setlist.SongSortActivity;
import app.setlist.SongsClickListener;

import dao.SetlistRowDao;

import app.setlist2.ElementSelectionListener;
import app.setlist2.ListSelectionCallback;

/**
 * Activity di supporto per la selezione di brani da aggiungere ad una scaletta esistente.
 * Incapsula un'istanza di {@link SongListFragment} per riutilizzare la logica di filtraggio e visualizzazione libreria.
 * Implementa le interfacce di callback {@link ElementSelectionListener}, {@link ListSelectionCallback} e {@link ImportProgressListener} per gestire
 * correttamente gli elementi della libreria e le righe della lista associate alla setlist.
 */
public class SongsForSetlistActivity extends SongSortActivity implements ElementSelectionListener, ListSelectionCallback, ImportProgressListener {

    /** Identificatore della scaletta a cui aggiungere i brani. */
    public int setlistId;
    public SongListFragment songsFragment;
    public ChipGroup filterChips;

    // Elementi UI di overlay caricamento (utilizzati durante il refresh dei dati)
    public ConstraintLayout loadingLayout;
    public ProgressBar progressBar;
    public TextView emptyText;
    public TextView progressText;

    /**
     * Up navigation finishes the activity directly instead of dispatching back.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    @Override
    public final void onCategoryChosen(int categoryId,List songs) {
        this.songsFragment.assignCategory(categoryId,songs);
    }

    @Override
    public final void onElementsChosen(CategoryList searchList) {
        filterState = searchList;
        songsFragment.onFilterChanged(searchList);
    }

    @Override
    public final void setProgressVisibility(int visibility) {
        loadingLayout.setVisibility(visibility);
    }

    @Override
    public final void onImportCategoryChosen(int categoryId) {
        this.songsFragment.importCategoryId = categoryId;
        this.songsFragment.pickPdf(); // attiva il render nel Fragment
    }

    @Override
    public final void setProgress(int progress, String text) {
        this.progressBar.setProgress(progress);
        this.progressText.setText(text);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        EdgeToEdge.enable(this); // enable edge to edge
        setContentView(R.layout.activity_scaletta_song);

        // Sistema Edge-to-Edge: protegge contenuti dalle barre di sistema
        View mainView = findViewById(R.id.main);
        ViewCompat.setOnApplyWindowInsetsListener(mainView,new InsetsListener(0));

        View appBar = findViewById(R.id.appBarLayout);
        ViewCompat.setOnApplyWindowInsetsListener(appBar, new InsetsListener(1));

        // After recreation the filter and id come from the bundle written in onSaveInstanceState.
        // On a first start the filter is built from the saved categories.
        if (bundle != null) {
            this.filterState = (CategoryList) bundle.getSerializable("ELEMENTI_DI_RICERCA_KEY");
            this.setlistId = bundle.getInt("EXTRA_SETLIST_ID");
        } else {
            Intent intent = getIntent();
            final Bundle extrasBundle = intent.getExtras();
            // Without extras there is no target setlist; returning skips fragment creation and the
            // observer.
            if (null == extrasBundle) {
                finish();
                return;
            }

            // Preparazione stato ricerca individuale per la setlist
            this.filterState = new CategoryList();
            this.filterState.items = PrefsUtil.getSavedCategories(this);
            // A missing key yields 0.
            this.setlistId = extrasBundle.getInt("EXTRA_SETLIST_ID");
        }

        this.sortSpinner = findViewById(R.id.materialSetListSongSortSpinner);
        this.ascendingButton = findViewById(R.id.sort_song_Ascending);
        this.descendingButton = findViewById(R.id.sort_songs_Descending);
        MaterialToolbar materialToolbar = findViewById(R.id.materialSetListSongToolbar);
        ChipGroup chipGroup = findViewById(R.id.materialSetListSongCategoryChipGroup);
        this.filterChips = chipGroup;

        // progressText is bound to the overlay title view, and emptyText to the empty-list text.
        this.emptyText = findViewById(R.id.materialSetlistInfoSongEmptyText);
        this.loadingLayout = findViewById(R.id.backupLoader);
        this.progressBar = findViewById(R.id.caricamentoProgressBar);
        this.progressText = findViewById(R.id.backupLoaderTitle);
        View searchButton = findViewById(R.id.materialSetListSongSearch);

        setSupportActionBar(materialToolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The overlay stays hidden until setProgressVisibility sets its visibility.
        this.loadingLayout.setVisibility(View.GONE);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        this.songsFragment = SongListFragment.newInstance(this.setlistId);
        // The chip group is assigned before the fragment is added to the container.
        this.songsFragment.chipGroup = this.filterChips;
        supportFragmentManager.getClass();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // The fragment is added under the tag "canzoni".
        transaction.replace(R.id.songSetList, this.songsFragment, "canzoni");
        transaction.commit();

        this.sortSpinner.setOnItemSelectedListener(new SortSpinnerListener(5,this));
        this.descendingButton.setOnClickListener(new SongsClickListener(this, 0));
        this.ascendingButton.setOnClickListener(new SongsClickListener(this, 1));
        searchButton.setOnClickListener(new SongsClickListener(this, 2));


        SetlistRowsViewModel rowsViewModel = new ViewModelProvider(this).get(SetlistRowsViewModel.class);
        SetlistRowDao rowDao = rowsViewModel.repository.rowDao;
        // The rows of this setlist are queried again whenever any of these three tables changes.
        // The setlist's name is the toolbar's subtitle.
        rowDao.getSetlistWithSongs(this.setlistId).observe(this, setlistWithSongs -> {
            if (setlistWithSongs != null) materialToolbar.setSubtitle(setlistWithSongs.setlist.name);
        });
    }

    /**
     * Salva lo stato della setlist corrente per evitare perdita di selezioni durante una rotazione.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // These keys must match the ones read back in onCreate.
        super.onSaveInstanceState(bundle);
        bundle.putInt("EXTRA_SETLIST_ID", this.setlistId);
        bundle.putSerializable("ELEMENTI_DI_RICERCA_KEY", this.filterState);
    }
    public static final int defaultIndex = 0;
}
