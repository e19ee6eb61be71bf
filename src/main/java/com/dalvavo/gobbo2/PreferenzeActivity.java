package com.dalvavo.gobbo2;

import Q.F_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.D_2;
import androidx.fragment.app.M_2;
import androidx.fragment.app.a_2;

import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.material.appbar.MaterialToolbar;

import f.k_2;

import java.util.Objects;

import app.prefs.PreferenceNames;

import app.setlist.ActivityRef;
import app.setlist.StatusView;

import app.ui.InsetsPaddingListener;

/**
 * Activity contenitore per la schermata delle preferenze.
 * Permette di configurare il comportamento dell'app e data BACKUP.
 */
public class PreferenzeActivity extends k_2 implements StatusView {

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
        View listView = findViewById(R.id.main);
        F_2.u(listView, new InsetsPaddingListener(26));

        View appBar = findViewById(R.id.appBarLayout);
        F_2.u(appBar, new InsetsPaddingListener(27));

        // Inizializzazione riferimenti UI overlay caricamento (BACKUP)
        loadingLayout = findViewById(R.id.backupLoader);
        progressBar = findViewById(R.id.caricamentoProgressBar);
        titleView = findViewById(R.id.backupLoaderTitle);
        statusText = findViewById(R.id.backupLoaderStatus);
        hintView = findViewById(R.id.loaderHint);
        hintView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        ActivityRef activityRef;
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
        activityRef = new ActivityRef();

        MaterialToolbar materialToolbar = findViewById(R.id.materialPreferenzeToolbar);
        E(materialToolbar);
        final A1_2 supportActionBar = v();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.U(true);

        M_2 supportFragmentManager = w();
        supportFragmentManager.getClass();
        a_2 transaction = new a_2(supportFragmentManager);
        transaction.g(R.id.preferenzeFragmentContainer, activityRef, null);
        transaction.d(false);

        // Gestione del tasto indietro
        r().a(this, new D_2(this, 4));
    }

    /**
     * Click sul tasto Home della Toolbar.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so no menu item ever reaches the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            r().b();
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
     * Implementazione dell'interfaccia StatusView per gestire i messaggi di progresso del BACKUP.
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

    public static final int defaultIndex = 0;
}
