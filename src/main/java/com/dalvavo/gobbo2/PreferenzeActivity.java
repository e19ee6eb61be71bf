package com.dalvavo.gobbo2;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.ActionBar;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import prefs.PreferenceNames;

import app.setlist.SettingsFragment;
import app.setlist.SettingsListener;

import insets.InsetsListener;

/**
 * Activity contenitore per la schermata delle preferenze.
 * Permette di configurare il comportamento dell'app e data BACKUP.
 */
public class PreferenzeActivity extends AppCompatActivity implements SettingsListener {

    /** Valore iniziale della preferenza sull'uso delle categorie. */
    public boolean usesCategories;

    /** Indica se l'app deve essere riavviata. */
    public boolean restartRequired;

    // Elementi UI per lo stato di caricamento (usati durante le operazioni di Backup)

    public ConstraintLayout loadingLayout;
    /**
     * The loading overlay is hidden in onCreate and shown again only through showStatus while a
     * backup operation reports progress.
     */
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView statusText;
    public TextView hintView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_impostazioni);

        // Applica i margini delle barre di sistema alla vista principale e alla barra superiore
        View mainView = findViewById(R.id.main);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, new InsetsListener(0));

        View appBar = findViewById(R.id.appBarLayout);
        ViewCompat.setOnApplyWindowInsetsListener(appBar, new InsetsListener(1));

        // Inizializzazione riferimenti UI overlay caricamento (BACKUP)
        loadingLayout = findViewById(R.id.backupLoader);
        progressBar = findViewById(R.id.caricamentoProgressBar);
        titleView = findViewById(R.id.backupLoaderTitle);
        statusText = findViewById(R.id.backupLoaderStatus);
        hintView = findViewById(R.id.loaderHint);
        hintView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        SettingsFragment settingsFragment;
        // On a first start the initial category setting is read from shared preferences,
        // defaulting to true when unset, and no restart is pending. After recreation both flags
        // come from the saved state, so a change made before a rotation is kept.
        if (savedInstanceState == null) {
            SharedPreferences preferenze = getSharedPreferences(PreferenceNames.getPreferencesName(this), Context.MODE_PRIVATE);
            usesCategories = preferenze.getBoolean("PREFERENZE_USA_CATEGORIE", true);
            restartRequired = false;
        } else {
            usesCategories = savedInstanceState.getBoolean("EXTRA_CATEGORIA_INIZIALE");
            restartRequired = savedInstanceState.getBoolean("EXTRA_RIAVVIARE");
        }

        // Carica il fragment contenitore delle impostazioni
        settingsFragment = new SettingsFragment();

        MaterialToolbar materialToolbar = findViewById(R.id.materialPreferenzeToolbar);
        setSupportActionBar(materialToolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.getClass();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.preferenzeFragmentContainer, settingsFragment, null);
        transaction.commit();

        // Gestione del tasto indietro
        getOnBackPressedDispatcher().addCallback(this, new PreferenzeBackCallback(this));
    }

    /**
     * Click sul tasto Home della Toolbar.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so no menu item ever reaches the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    /**
     * These keys must match the ones read back in onCreate.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("EXTRA_CATEGORIA_INIZIALE", this.usesCategories);
        outState.putBoolean("EXTRA_RIAVVIARE", this.restartRequired);
    }

    /**
     * Implementazione dell'interfaccia SettingsListener per gestire i messaggi di progresso del BACKUP.
     */
    @Override
    public final void showStatus(int visibility, String message) {
        this.loadingLayout.setVisibility(visibility);

        if (message.equals(getString(R.string.caricamento_backup_wait_text))) {
            // Attesa senza percentuale
            this.hintView.setVisibility(View.VISIBLE);
            this.titleView.setText(R.string.caricamento_backup_account);
            this.progressBar.setIndeterminate(true);
        } else {
            // Progresso standard tramite percentuale
            this.hintView.setVisibility(View.GONE);
            this.titleView.setText(R.string.caricamento_backup_wait);
            this.progressBar.setIndeterminate(false);
        }

        this.statusText.setText(message);
    }

    /**
     * Percentuale di avanzamento del BACKUP, chiamato da BackupManager sul thread UI.
     */
    public final void setDialogProgress(int percent) {
        this.progressBar.setProgress(percent);
    }

    public static final int defaultIndex = 0;
}
