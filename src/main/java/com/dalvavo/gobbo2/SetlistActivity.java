/*
 * Shows one setlist as a list of its songs and lets the user reorder rows by drag, edit the name
 * and notes, add songs through a picker activity, open or remove a song from a long-press menu,
 * and share the list as plain text. onCreate reads the setlist id and edit flag from saved state
 * or the intent, binds the views, and starts observing all song items and this setlist's rows. The
 * fields setlistData and songRows are read here but not assigned in this class; while they are
 * null, updateHeader, saving, sharing and the adapter refresh return or stop early. Database
 * writes are queued on Gobbo2Database.databaseExecutor. The menu item fields exist only after
 * onCreateOptionsMenu, and every use of them depends on that order.
 */
package com.dalvavo.gobbo2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import model.SetlistRowWithSong;
import model.Setlist;
import app.model.SetlistWithSongsEntry;
import model.Song;
import model.SongItem;

import app.data.SetlistDao;
import dao.SongDao;
import app.viewmodel.SetlistViewModel;
import viewmodel.SetlistRowsViewModel;
import viewmodel.SongsViewModel;

import androidx.core.graphics.drawable.DrawableCompat;

import androidx.core.view.ViewCompat;

import ads.AdContainer;
import repository.Callback;

import app.backup.DragClearCallback;
import app.backup.PrefsUtil;

import app.dialog.RemoveSongClickListener;

import insets.InsetsListener;
import app.setlist.RowsObserver;
import app.setlist.SetlistLiveDataObserver;
import app.setlist.SetlistTextWatcher;

import app.setlist.ui.SetlistSongAdapter;

import app.tasks.InsertSetlistTask;

import database.DaoTask;

import tasks.LimitTask;

import prefs.PreferenceNames;

import com.google.android.gms.ads.AdView;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Activity principale per la gestione delle scalette musicali.
 * Permette di creare nuove setlist, modificarle, riordinare i brani tramite drag-and-drop
 * e condividerle.
 */
public class SetlistActivity extends AppCompatActivity {

    /** Identificatore della scaletta corrente. 0 indica una nuova scaletta. */
    public int setlistId;

    /** Scaletta corrente. */
    public Setlist setlistEntity;

    /** ViewModel usato per osservare le righe della scaletta. */
    public SetlistRowsViewModel rowsViewModel;

    /** Scaletta con la lista ordinata delle sue righe. */
    public SetlistWithSongsEntry setlistData;

    /** Brani usati per il riepilogo dell'intestazione. */
    public List songRows;

    /** Helper per la visualizzazione degli annunci AdMob. */
    public AdContainer adHelper;

    /** Contenitore grafico per il banner pubblicitario. */
    public FrameLayout adContainer;

    /** ViewModel per le operazioni di salvataggio e inserimento brani. */
    public SetlistViewModel setlistViewModel;

    /** Limite di scalette consentite per utenti non premium. */
    public int freeLimit;

    /** Flag di stato Premium. */
    public boolean premiumUser;

    // Elementi UI principali

    /** Lista verticale delle canzoni in scaletta. */
    public RecyclerView recyclerView;

    /** Adapter personalizzato per la gestione della lista con supporto Drag-and-Drop. */
    public SetlistSongAdapter adapter;

    /** Gestore del trascinamento per il riordino delle righe. */
    public ItemTouchHelper touchHelper;

    /** View mostrata quando la scaletta non contiene ancora elementi. */
    public TextView emptyView;

    /** Riepilogo dei brani mostrato nell'intestazione. */
    public TextView titleView;

    /** Sottotitolo dell'intestazione. */
    public TextView subtitleView;

    /** Copertina rapida per la scaletta. */
    public ImageView coverImage;

    // Card informativa sul brano

    public MaterialCardView songCard;
    public TextView emptyHintView;

    // Menu Item per la Toolbar

    public MenuItem editMenuItem;   // Attiva modalità riordino
    public MenuItem doneMenuItem;   // Termina modalità riordino
    public MenuItem addSongMenuItem; // Apre il selettore brani
    public MenuItem editModeMenuItem; // Modifica nome/note
    public MenuItem shareMenuItem;  // Condivide la scaletta via testo/app
    public MenuItem saveMenuItem;   // Salva le modifiche alla scaletta

    // Elementi per la modifica dei metadati (Nome, Note)

    public FrameLayout editPanel;
    /**
     * Edited in edit mode with nameWatcher attached in onCreate; the save action rejects a name
     * that is blank after trimming.
     */
    public TextInputEditText nameInput;
    public TextInputEditText notesInput;

    // Osservatori LiveData
    public LiveData rowsLiveData;
    /**
     * Created once with this activity and reused by every observeSongs call; being final, the same
     * instance is attached to each new rows LiveData.
     */
    public final RowsObserver rowsObserver = new RowsObserver(0, this);

    /** Flag True se la scaletta è in modalità modifica metadati. */
    public boolean editMode;

    /** Launcher per l'activity di selezione brani. */
    public final ActivityResultLauncher songPickerLauncher;

    // Watcher per aggiornare il modello dati mentre l'utente digita
    public final SetlistTextWatcher nameWatcher =new SetlistTextWatcher(this, 0);

    /**
     * Same watcher type as nameWatcher but built with 1 instead of 0, and attached to notesInput
     * in onCreate.
     */
    public final SetlistTextWatcher notesWatcher = new SetlistTextWatcher(this, 1);
    public static final int defaultIndex = 0;

    /**
     * The launcher is registered in the constructor because registration must happen before the
     * activity is started; each result is handed to SongPickerResultCallback with this activity.
     */
    public SetlistActivity() {
        super();
        this.songPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SongPickerResultCallback(this));
    }

    /**
     * Navigazione verso l'alto dalla Toolbar.
     * Chiude la tastiera se aperta e inoltra l'evento Back.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        // The keyboard is hidden only when the service exists and some view holds focus, since the
        // window token comes from the focused view.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (inputMethodManager != null && currentFocus != null)
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

        // Going through the back dispatcher runs the SetlistBackCallback registered in onCreate
        // instead of finishing directly; returning true marks the navigation as handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /**
     * Rimuove l'osservatore precedente dalla lista brani e ne attiva uno nuovo
     * per la setlist corrente, permettendo l'aggiornamento automatico della UI.
     *
     * @param setlistId identificativo della scaletta corrente
     */
    public final void observeSongs(int setlistId) {
        // removeObservers(this) detaches every observer this activity owns on the previous
        // LiveData, so repeated calls, even with the same id, never leave rowsObserver attached
        // twice.
        LiveData liveData = this.rowsLiveData;
        if (liveData != null) {
                // Rimuove solo l'observer specifico legato a questo owner
                liveData.removeObservers(this);
        }

        // Needs rowsViewModel to be assigned first. With this activity as owner, the new LiveData
        // stops delivering once the activity is destroyed.
        this.rowsLiveData = rowsViewModel.repository.rowDao.getSetlistWithRows(setlistId);
        this.rowsLiveData.observe(this, this.rowsObserver);
    }

    /**
     * Salva la scaletta nel database persistente.
     * Gestisce sia il caso di nuovo inserimento (id=0) sia l'aggiornamento.
     *
     * @param geSetlist oggetto Setlist da salvare
     */
    public final void saveSetlist(Setlist geSetlist) {
        try {
            // An id of 0 marks a setlist not yet stored: it goes through InsertSetlistTask with
            // the premium flag and free limit, and the task's result is posted to a fresh
            // MutableLiveData watched by SetlistLiveDataObserver with argument 1.
            if (geSetlist.id == 0) {
                SetlistViewModel viewModel = this.setlistViewModel;
                boolean z = this.premiumUser;
                int i = this.freeLimit;
                Callback repository = viewModel.repository;
                repository.getClass();
                MutableLiveData liveData = new MutableLiveData();
                Gobbo2Database.databaseExecutor.execute(new InsertSetlistTask(repository, geSetlist, z, i, liveData));
                liveData.observe(this, new SetlistLiveDataObserver(this, 1));
            } else {
                // An existing setlist is updated on the database executor through the repository's
                // dao, cast to SetlistDao.
                Callback repository = this.setlistViewModel.repository;
                repository.getClass();
                Gobbo2Database.databaseExecutor.execute(() -> ((SetlistDao) repository.dao).update(geSetlist));
            }

            // These UI steps run as soon as the task is queued, without waiting for the background
            // write, so the success toast means the write was submitted.
            this.editMode = false;
            this.editPanel.setVisibility(View.GONE);
            this.updateMenuItems();
            Toast.makeText(this, getString(R.string.toast_successo), Toast.LENGTH_SHORT).show();
        } catch (Exception e2) {
            Toast.makeText(this, getString(R.string.toast_errore_scaletta), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ricostruisce l'intestazione della scaletta con il riepilogo dei brani presenti.
     * Applica lo stile corretto alla copertina in base al riepilogo.
     */
    public final void updateHeader() {
        // Both lists are needed; whichever arrives first leaves the header untouched until the
        // other is set.
        if (this.songRows == null || this.setlistData == null)
            return;

        ArrayList<Song> songs = new ArrayList<>();
        // For each song item the setlist rows are scanned for one whose songId equals the song's
        // id, and the song is added once, at the first match. Example: items with ids 4, 7 and 9
        // and rows for songs 9, 4 and 4 give songs 4 and 9, in item order, with no duplicate and
        // song 7 skipped.
        for (Object obj : this.songRows) {
            SongItem songItem = (SongItem) obj;
            Iterator rows = this.setlistData.rows.iterator();
            while (true) {
                boolean matches = true;
                if (!rows.hasNext()) {
                    break;
                } else {
                    if (songItem.song.id != ((SetlistRowWithSong) rows.next()).entry.songId)
                        matches = false;
                    if (matches) {
                        songs.add(songItem.song);
                        break;
                    }
                }
            }
        }
        // The summary is read by position: entry 0 is the header text, entry 1 decides whether a
        // star replaces the cover, and entry 2 is a boolean written as text.
        ArrayList summary = PrefsUtil.buildDurationSummary(this, songs);
        this.titleView.setText((CharSequence) summary.get(0));

        // A blank second entry keeps the plain cover image and ends the method without building
        // the star.
        if (((String) summary.get(1)).trim().isEmpty()) {
            this.coverImage.setImageResource(R.drawable.cover);
            return;
        }

        // Boolean.parseBoolean is true only for the text true in any letter case; anything else,
        // null included, leaves the star with its own colors.
        boolean invalidDuration = Boolean.parseBoolean((String) summary.get(2));
        Drawable star = AppCompatResources.getDrawable(this, R.drawable.ic_stella_medium);
        // SRC_IN keeps the star's shape and fills it with the secondary color.
        if (invalidDuration) {
            DrawableCompat.setTint(star, ContextCompat.getColor(this, R.color.secondary));
            DrawableCompat.setTintMode(star, PorterDuff.Mode.SRC_IN);
        }
        this.coverImage.setImageDrawable(star);
    }

    /**
     * Aggiorna la visibilità delle voci del menu in base alla modalità operativa
     * (Visualizzazione, Riordino, Modifica metadati).
     */
    public final void updateMenuItems() {
        // Requires onCreateOptionsMenu to have set the item fields. Only the button for the
        // current drag state changes: with drag on, done follows edit mode; with drag off, edit
        // does, and the other button keeps its visibility.
        if (this.adapter.dragEnabled) {
            this.doneMenuItem.setVisible(!this.editMode);
        } else {
            this.editMenuItem.setVisible(!this.editMode);
        }
        // Edit mode shows only save, while the normal mode shows add, edit and share instead.
        this.addSongMenuItem.setVisible(!this.editMode);
        this.editModeMenuItem.setVisible(!this.editMode);
        this.shareMenuItem.setVisible(!this.editMode);
        this.saveMenuItem.setVisible(this.editMode);
    }

    /**
     * Gestione del menu contestuale (pressione prolungata sulla lista).
     * Supporta visualizzazione brano e cancellazione.
     */
    @Override
    public final boolean onContextItemSelected(final MenuItem menuItem) {
        SetlistRowWithSong selectedRow;
        try {
            // The row comes from the position the adapter stored on long press; a null setlistData
            // or an out-of-range position throws, and the item goes to the default handling.
            int position = adapter.longPressPosition;
            selectedRow = setlistData.rows.get(position);
        } catch (Exception e) {
            return super.onContextItemSelected(menuItem);
        }

        switch (menuItem.getItemId()) {
            case R.id.menu_scaletta_vedi_testo:
                Intent intent = new Intent(this, EditSongActivity.class);
                // The song's id is passed so EditSongActivity opens that row's song.
                intent.putExtra("EXTRA_SONG_ID", selectedRow.songData.song.id);
                startActivity(intent);
                return true;

            case R.id.menu_scaletta_cancella:
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this);
                materialAlertDialogBuilder.setTitle(getResources().getString(R.string.alert_scaletta_canzone_elimina_title));
                materialAlertDialogBuilder.setMessage(getResources().getString(R.string.alert_scaletta_canzone_elimina_message));
                // Deletion runs only on confirmation, in RemoveSongClickListener with the selected
                // row; cancel just closes the dialog.
                materialAlertDialogBuilder.setPositiveButton(R.string.alert_conferma, new RemoveSongClickListener(this, selectedRow));
                materialAlertDialogBuilder.setNegativeButton(R.string.alert_annulla, null);
                materialAlertDialogBuilder.show();
                return true;

            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        EdgeToEdge.enable(this); // enable edge to edge
        setContentView(R.layout.activity_scaletta);

        // Sistema Edge-to-Edge: protegge contenuti dalle barre di sistema
        View mainView = findViewById(R.id.main);
        InsetsListener insetsListener = new InsetsListener(0);

        ViewCompat.setOnApplyWindowInsetsListener(mainView,insetsListener);

        View appBar = findViewById(R.id.appBarLayout);
        insetsListener = new InsetsListener(1);
        ViewCompat.setOnApplyWindowInsetsListener(appBar,insetsListener);

        // Premium state is read once per creation; onResume uses it to decide whether a banner is
        // built.
        this.premiumUser = PrefsUtil.isDefaultRetryUntil(this);

        // Binding riferimenti UI

        this.adContainer = findViewById(R.id.adFrameScaletta);

        this.emptyView = findViewById(R.id.materialSetlistEmptyView);
        this.titleView = findViewById(R.id.materialSetlistSongTitle);
        this.subtitleView = findViewById(R.id.materialSetlistSongSubTitle);
        this.coverImage = findViewById(R.id.materialSetlistCoverImage);
        this.recyclerView = findViewById(R.id.materialSetlistRecycler);
        MaterialToolbar toolbar = findViewById(R.id.materialSetlistToolbar);
        this.songCard = findViewById(R.id.materialSetlistSongInfo);
        this.emptyHintView = findViewById(R.id.materialSetlistInfoSongEmptyText);
        this.editPanel = findViewById(R.id.materialSetlistEditPanel);
        this.nameInput = findViewById(R.id.materialSetlistEditTitle);
        this.notesInput = findViewById(R.id.materialSetlistEditNote);

        // Collega i watcher ai campi di modifica
        this.nameInput.addTextChangedListener(this.nameWatcher);
        this.notesInput.addTextChangedListener(this.notesWatcher);

        // Ottimizzazione layout in caso di tastiera hardware collegata
        View emptyView = findViewById(R.id.materialSetlistSongDelete);
        Configuration configuration = getResources().getConfiguration();
        // An undefined keyboard type also shows the view.
        if (configuration.keyboard != Configuration.KEYBOARD_NOKEYS ) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        this.songCard.setVisibility(View.GONE);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // Saved state takes precedence over the intent. Only setlistId is written in
        // onSaveInstanceState, so after recreation editMode reads its default false and the edit
        // panel starts hidden.
        if (bundle != null) {
            this.setlistId = bundle.getInt("EXTRA_SETLIST_ID", 0);
            this.editMode = bundle.getBoolean("EXTRA_SETLIST_MODIFICA", false);
        } else {
            Bundle extras = getIntent().getExtras();
            // Without extras there is no setlist to show, so the activity finishes and the return
            // skips the rest of setup.
            if (extras == null) {
                finish();
                return;
            }
            this.setlistId = extras.getInt("EXTRA_SETLIST_ID", 0);
            this.editMode = extras.getBoolean("EXTRA_SETLIST_MODIFICA", false);
        }

        // A missing id reads as 0, which counts as a new setlist; here that only changes the
        // toolbar title.
        if (this.setlistId == 0) {
            toolbar.setTitle(R.string.app_scaletta_newscaletta);
        }

        // Apre direttamente il pannello di modifica se richiesto
        this.editPanel.setVisibility( editMode ? View.VISIBLE : View.GONE);
        if (this.editMode) {
            this.nameInput.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputMethodManager) {
                // SHOW_FORCED opens the soft keyboard for the name field that just took focus.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }

        this.emptyView.setVisibility(View.GONE);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(linearLayoutManager);

        SetlistSongAdapter songAdapter = new SetlistSongAdapter(this);
        this.adapter = songAdapter;
        recyclerView.setAdapter(songAdapter);

        setSupportActionBar(toolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // All song items are observed for the activity's lifetime through SetlistLiveDataObserver
        // with argument 0.
        SongDao songsDataSource = new ViewModelProvider(this).get(SongsViewModel.class).callback.dao;
        songsDataSource.getAllSongItems().observe(this, new SetlistLiveDataObserver(this, 0));

        // rowsViewModel must be assigned before observeSongs, which reads its repository.
        this.rowsViewModel = new ViewModelProvider(this).get(SetlistRowsViewModel.class);
        observeSongs(this.setlistId);
        // The touch helper is built here but attached to the list only when the reorder menu item
        // is chosen.
        DragClearCallback simpleItemTouchHelperCallback = new DragClearCallback(this.adapter);

        this.touchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
        this.setlistViewModel = new ViewModelProvider(this).get(SetlistViewModel.class);
        // The free limit is 2 when the preference was never written; it goes to the insert task in
        // saveSetlist and to LimitTask below.
        this.freeLimit = getSharedPreferences(PreferenceNames.getPreferencesName(this), Context.MODE_PRIVATE).getInt("PREFERENZE_SETLIST_FREE_LIMIT", 2);

        // Premium users queue DaoTask with 3; other users queue LimitTask only when the new-user
        // key exists, whatever its value; otherwise nothing is queued.
        if (this.premiumUser) {
            SetlistViewModel viewModel2 = this.setlistViewModel;
            Callback repository = viewModel2.repository;
            repository.getClass();
            Gobbo2Database.databaseExecutor.execute(new DaoTask(3,repository));
        } else if (getSharedPreferences(PreferenceNames.getPreferencesName(this), Context.MODE_PRIVATE).contains("PREFERENZE_NEW_USER")) {
            SetlistViewModel viewModel2 = this.setlistViewModel;
            int freeScalette = this.freeLimit;
            Callback repository = viewModel2.repository;
            repository.getClass();
            Gobbo2Database.databaseExecutor.execute(new LimitTask(repository,freeScalette,0));
        }
        // The callback is bound to this activity's lifecycle, so it stops handling back presses
        // once the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new SetlistBackCallback(this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The item fields are null until this runs and updateMenuItems reads all of them, so it is
        // called only after each one has been found.
        getMenuInflater().inflate(R.menu.menu_scaletta, menu);
        this.editMenuItem = menu.findItem(R.id.menu_scaletta_edit_row);
        this.doneMenuItem = menu.findItem(R.id.menu_scaletta_edit_row_done);
        // Done starts hidden; updateMenuItems below shows it again when drag is already on and
        // edit mode is off.
        this.doneMenuItem.setVisible(false);
        this.addSongMenuItem = menu.findItem(R.id.menu_scaletta_new_song);

        this.editModeMenuItem = menu.findItem(R.id.menu_scaletta_edit_mode);
        this.shareMenuItem = menu.findItem(R.id.menu_scaletta_share);
        this.saveMenuItem = menu.findItem(R.id.menu_scaletta_save);
        updateMenuItems();

        return true;
    }

    @Override
    public final void onDestroy() {
        // Only a helper that holds an AdView has something to destroy; a premium user may never
        // have had a helper.
        AdContainer helper = this.adHelper;
        if (helper != null) {
            AdView adView = helper.adView;
            if (adView != null) {
                adView.destroy();
            }
        }

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        String string;
        switch (menuItem.getItemId()) {
            case R.id.menu_scaletta_edit_row:
                // Attaching the touch helper turns on drag reordering, and passing null on done
                // detaches it; the adapter flag is kept in step so updateMenuItems and the refresh
                // below see the same mode.
                this.touchHelper.attachToRecyclerView(this.recyclerView);
                this.adapter.dragEnabled = true;
                this.doneMenuItem.setVisible(true);
                this.editMenuItem.setVisible(false);
                break;

            case R.id.menu_scaletta_edit_row_done:
                this.touchHelper.attachToRecyclerView(null);
                this.adapter.dragEnabled = false;
                this.doneMenuItem.setVisible(false);
                this.editMenuItem.setVisible(true);
                break;

            case R.id.menu_scaletta_new_song:
                // The picker gets this setlist's id, and its result comes back through
                // songPickerLauncher.
                Intent intent = new Intent(this, SongsForSetlistActivity.class);
                intent.putExtra("EXTRA_SETLIST_ID", this.setlistId);
                this.songPickerLauncher.launch(intent);
                break;

            case R.id.menu_scaletta_edit_mode:
                this.editMode = true;
                this.editPanel.setVisibility(View.VISIBLE);
                updateMenuItems();
                this.nameInput.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputMethodManager) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                break;

            case R.id.menu_scaletta_save:
                // A null text skips the check and the save goes ahead; a name that is blank after
                // trimming puts an error on the field and saves nothing.
                if (this.nameInput.getText() != null && this.nameInput.getText().toString().trim().isEmpty()) {
                    string = getResources().getString(R.string.aggiungi_nuovaplaylist_errore);
                    this.nameInput.setError(string);
                    break;
                }

                InputMethodManager inputMethodManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = getCurrentFocus();
                if (null != inputMethodManager2 && null != currentFocus) {
                    inputMethodManager2.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }

                // The setlist to save comes with the row observer's first delivery.
                if (this.setlistData == null) break;
                saveSetlist(this.setlistData.setlist);
                break;

            case R.id.menu_scaletta_share:
                // Each row adds its position, title and artist on three lines followed by an empty
                // line, so a row at position 1 with title A and artist B adds 1, A, B and a blank
                // line; the setlist name becomes the subject.
                ArrayList<String> shareParts = new ArrayList<>();
                StringBuilder text = new StringBuilder();
                SetlistWithSongsEntry current = this.setlistData;
                // Nothing to share until the row observer has delivered the setlist.
                if (current == null) break;
                String setlistName = current.setlist.name;
                Iterator rowIterator = current.rows.iterator();

                while (rowIterator.hasNext()) {
                    SetlistRowWithSong row = (SetlistRowWithSong) rowIterator.next();

                    Song song = row.songData.song;
                    text.append(row.entry.position).append("\n").append(song.title).append("\n").append(song.artist).append("\n\n");
                }

                shareParts.add(text.toString());
                shareParts.add(setlistName);

                string = shareParts.get(0);
                String title = shareParts.get(1);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TEXT, string);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, null));
                break;

        }
        // Until the row observer has delivered the setlist there are no rows to show.
        if (this.setlistData == null) return super.onOptionsItemSelected(menuItem);
        // Aggiorna sempre l'adapter con lo stato correntemente salvato
        SetlistSongAdapter songAdapter = this.adapter;
        // Any item, handled or not, ends by resetting the adapter to the current rows and drag
        // flag and redrawing the whole list, once setlistData exists.
        List rows = this.setlistData.rows;
        boolean dragEnabled = this.adapter.dragEnabled;
        songAdapter.items = rows;
        songAdapter.dragEnabled = dragEnabled;
        songAdapter.notifyDataSetChanged();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        // The banner is paused before super, and only when both the helper and its AdView exist.
        if (!(this.adHelper == null || this.adHelper == null)) {
            AdView adView = this.adHelper.adView;
            if (adView != null) {
                adView.pause();
            }
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // For premium users the helper reference is set to null and no banner is built. For others
        // a helper is created on the first resume with the ad container, and then its AdView, if
        // any, resumes.
        if (this.premiumUser && this.adHelper == null) {
            this.adHelper = null;
        } else if (this.premiumUser && this.adHelper != null) {
            this.adHelper = null;
        } else {
            if (this.adHelper == null) {
                this.adHelper = new AdContainer(this, this.adContainer, "ca-app-pub-0000000000000000/0000000000");
            }

            AdView adView = (AdView) this.adHelper.adView;
            if ( adView != null) {
                adView.resume();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the setlist id is stored; onCreate reads it back and takes defaults for everything
        // else.
        outState.putInt("EXTRA_SETLIST_ID", this.setlistId);
    }
}
