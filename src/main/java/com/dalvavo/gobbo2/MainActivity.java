/*
 * Hosts the app's main screen, which swaps one of three list fragments (songs tagged "canzoni",
 * setlists "scalette", categories "categorie") in a single container. onCreate wires up billing,
 * the ad banner with its consent request, the review card, the drawer and the Remote Config
 * defaults, then restores the shown list. bottomBarButton and filterState are the shared state:
 * onSaveInstanceState saves both and onCreate reads them back. Picker and import callbacks reach
 * the songs fragment by its tag, and only while that fragment is added. The banner's AdView
 * follows this activity's pause, resume and destroy.
 */
package com.dalvavo.gobbo2;

import entity.Preferenze;

import app.backup.CategoryList;
import app.backup.PrefsUtil;

import androidx.core.view.ViewCompat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationView;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import config.RemoteConfigCallback;

import ads.AdContainer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import insets.InsetsListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import navigation.NavItemListener;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import callbacks.ConsentFormLoadFailureListener;
import callbacks.ConsentUpdateFailureListener;

import repository.PreferenzeRepository;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.setlist.SetlistFragment;
import app.setlist.ImportProgressListener;
import app.setlist.SongListFragment;
import app.setlist.SongSortActivity;
import app.setlist.SearchableListFragment;
import app.setlist.CategoryListFragment;
import app.setlist.MainBillingHandler;
import app.setlist.MainClickListener;

import viewmodel.ReviewViewModel;

import app.setlist2.ElementSelectionListener;
import app.setlist2.ConfirmDialogListener;
import app.setlist2.ListSelectionCallback;
import app.setlist2.SetlistPickerHost;

/**
 * filterState and the sort controls (sortSpinner, ascendingButton, descendingButton) are not
 * declared here, so they come from SongSortActivity.
 */
public class MainActivity extends SongSortActivity
        implements ElementSelectionListener,
        ConfirmDialogListener,
        SetlistPickerHost,
        ListSelectionCallback,
        ImportProgressListener,
        PurchasesUpdatedListener {
    public static final int DEFAULT_INDEX = 0;
    public ActionMode actionMode;
    public MaterialCardView reviewCard;
    public AdContainer adBanner;
    /**
     * Which list is shown. The restore switch in onCreate maps 0 to songs, 1 to setlists and 2 to
     * categories, and any other value falls back to songs.
     */
    public int bottomBarButton;
    /**
     * This is assigned as soon as a transaction is committed, before the commit has run, so it can
     * point to a fragment that is not attached yet.
     */
    public SearchableListFragment currentFragment;
    public FragmentManager fragmentManager;
    public ProgressBar progressBar;
    public ConstraintLayout loadingLayout;
    public TextView progressText;
    public ConsentInformation consentInformation;
    public ConstraintLayout searchLayout;
    /**
     * Billing client that onCreate builds and connects, with this activity as the purchase
     * listener.
     */
    public BillingClient emojiListener;
    public DrawerLayout drawerLayout;
    public MaterialToolbar toolbar;
    public ChipGroup chipGroup;

    // Costruisce il modulo di consenso dai componenti dell'SDK e lo carica
    public static void showConsentForm(MainActivity activity) {
        MainBillingHandler formListener = new MainBillingHandler(activity);
        ConsentFormLoadFailureListener failureListener = new ConsentFormLoadFailureListener(21);
        // On success the form goes to MainBillingHandler; load failures go to the failure
        // listener.
        UserMessagingPlatform.loadConsentForm(activity, formListener, failureListener);
    }

    /**
     * Stores the premium flag as preference row 1 on the database write executor, so the main
     * thread never waits on the write.
     */
    public static void persistFlag(MainActivity activity, boolean reviewCompleted) {
        // The provider is scoped to this activity, so repeated calls get the same ReviewViewModel
        // and its repository.
        ReviewViewModel viewModel = (ReviewViewModel) new ViewModelProvider(activity).get(ReviewViewModel.class);
        Preferenze preferenze = new Preferenze();
        // The fixed id 1 makes each call write to the same preference row.
        preferenze.id = 1;
        preferenze.value = reviewCompleted;
        PreferenzeRepository repository = viewModel.repository;
        Gobbo2Database.databaseExecutor.execute(() -> repository.dao.insert(preferenze));
    }

    /**
     * Hides the card, then reschedules the next prompt. Acceptance opens the store page and pushes
     * the reminder 100 years ahead; otherwise it moves one week ahead. The card stays hidden until
     * a later onCreate finds the current time past the saved reminder.
     */
    public final void handleReviewResponse(boolean accepted) {
        reviewCard.setVisibility(View.GONE);
        if (accepted) {
            // The market scheme needs an installed app that handles it. Without one, startActivity
            // throws ActivityNotFoundException and the web store page opens instead.
            try {
                startActivity(PrefsUtil.buildStoreIntent(this, "market://details"));
            } catch (ActivityNotFoundException e) {
                startActivity(PrefsUtil.buildStoreIntent(this, "https://play.google.com/store/apps/details"));
            }
            // Dopo la recensione il prossimo avviso viene spostato di 100 anni
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, 100);
            PrefsUtil.saveReviewReminder(this, calendar);
            return;
        }
        // Rimanda l'avviso di una settimana
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        PrefsUtil.saveReviewReminder(this, calendar);
    }

    /**
     * The search bar shows only on the songs list with at least one active filter item. For
     * example, button 0 with items [3] shows it, while button 0 with [] or button 1 hides it.
     * Nothing happens before filterState exists.
     */
    public final void updateSearchLayoutVisibility() {
        if (filterState == null) return;
        if (bottomBarButton == 0) {
            if (!filterState.items.isEmpty()) {
                searchLayout.setVisibility(View.VISIBLE);
            } else {
                searchLayout.setVisibility(View.GONE);
            }
        } else {
            searchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * commit() is asynchronous, so the fragment attaches on a later main-thread pass.
     * bottomBarButton is left untouched here, and restoration in onCreate is driven by that field,
     * not by the fragment.
     */
    public final void showFragment(SearchableListFragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(2131231047, fragment, tag);
        transaction.commit();
        this.currentFragment = fragment;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {}

    @Override
    public final void onCategoryChosen(int categoryId, List songs) {
        // Each picker callback below looks up the songs list by its "canzoni" tag. The event is
        // dropped when that fragment is missing or not added, for example while another list is
        // shown.
        SongListFragment songListFragment = (SongListFragment) fragmentManager.findFragmentByTag("canzoni");
        if (songListFragment == null || !songListFragment.isAdded()) return;

        songListFragment.assignCategory(categoryId, songs);
    }

    @Override
    public final void onElementsChosen(CategoryList newElements) {
        // Stored before the fragment check, so the filter is kept and saved even when the songs
        // list is not on screen.
        this.filterState = newElements;

        SongListFragment songListFragment = (SongListFragment) this.fragmentManager.findFragmentByTag("canzoni");

        if (songListFragment != null && songListFragment.isAdded()) {
            songListFragment.onFilterChanged(newElements);
        }
    }

    @Override
    public final void setProgressVisibility(int visibility) {
        loadingLayout.setVisibility(visibility);
    }

    @Override
    public final void onImportCategoryChosen(int categoryId) {
        SongListFragment songListFragment = (SongListFragment) fragmentManager.findFragmentByTag("canzoni");
        if (songListFragment != null && songListFragment.isAdded()) {
            // Set before pickPdf, so the fragment already holds the chosen category when the
            // picker starts.
            songListFragment.importCategoryId = categoryId;
            songListFragment.pickPdf();
        }
    }

    @Override
    public final void setProgress(int progress, String text) {
        progressBar.setProgress(progress);
        progressText.setText(text);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(2131427359);

        // Pending purchases and the listener must be set before build(). startConnection reports
        // the connection result to MainBillingHandler.
        BillingClient.Builder clientBuilder = BillingClient.newBuilder(this);
        clientBuilder.enablePendingPurchases();
        clientBuilder.setListener(this);
        (emojiListener = clientBuilder.build()).startConnection(new MainBillingHandler(this));

        // This one flag decides whether the banner and consent request start and whether the
        // review card may appear.
        boolean adsRemoved = PrefsUtil.isDefaultRetryUntil(this);

        View mainView = findViewById(2131230879);
        InsetsListener insetsListener = new InsetsListener(23);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(2131230811), new InsetsListener(1));
        toolbar = findViewById(2131231068);
        FrameLayout adContainer = findViewById(2131230960);
        searchLayout = findViewById(2131230870);
        reviewCard = findViewById(2131231065);
        sortSpinner = findViewById(2131231275);
        ascendingButton = findViewById(2131230985);
        descendingButton = findViewById(2131230984);
        progressBar = findViewById(2131231208);
        loadingLayout = findViewById(2131230872);
        progressText = findViewById(2131231355);
        MaterialButton exportButton = findViewById(2131231053);
        chipGroup = findViewById(2131230855);
        drawerLayout = findViewById(2131230919);
        NavigationView navigationView = findViewById(2131231150);

        fragmentManager = getSupportFragmentManager();

        // The loading overlay starts hidden; setProgressVisibility toggles it later.
        loadingLayout.setVisibility(View.GONE);

        // A fresh start shows the songs list, with the filter seeded from the saved categories
        // preference. On recreation the FragmentManager has already restored the fragments, so
        // they are found by tag and the saved button and filter ids are applied again.
        if (savedInstanceState == null) {
            currentFragment = SongListFragment.newInstance(0);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(2131231047, currentFragment, "canzoni");
            transaction.commit();

            bottomBarButton = 0;
            filterState = new CategoryList(PrefsUtil.getSavedCategories(this));
            toolbar.setTitle(2131820927);
            navigationView.setCheckedItem(2131230918);
        } else {
            bottomBarButton = savedInstanceState.getInt("BOTTOM_BAR_BUTTON_KEY");
            // This key is absent when filterState or its items were null at save time, and
            // getIntegerArrayList then returns null.
            ArrayList<Integer> restoredCategories = savedInstanceState.getIntegerArrayList("ELEMENTI_DI_RICERCA_KEY");
            filterState = new CategoryList(restoredCategories);

            // Picks the fragment tag and toolbar title for the saved button.
            switch (bottomBarButton) {
                case 1:
                    currentFragment = (SetlistFragment) fragmentManager.findFragmentByTag("scalette");
                    toolbar.setTitle(2131820921);
                    FragmentTransaction setlistsTransaction = fragmentManager.beginTransaction();
                    setlistsTransaction.replace(2131231047, currentFragment, "scalette");
                    setlistsTransaction.commit();
                    break;

                case 2:
                    currentFragment = (CategoryListFragment) fragmentManager.findFragmentByTag("categorie");
                    toolbar.setTitle(2131820610);
                    FragmentTransaction categoriesTransaction = fragmentManager.beginTransaction();
                    categoriesTransaction.replace(2131231047, currentFragment, "categorie");
                    categoriesTransaction.commit();
                    break;

                default:
                    currentFragment = (SongListFragment) fragmentManager.findFragmentByTag("canzoni");
                    toolbar.setTitle(2131820927);
                    FragmentTransaction songsTransaction = fragmentManager.beginTransaction();
                    songsTransaction.replace(2131231047, currentFragment, "canzoni");
                    songsTransaction.commit();
                    break;
            }
        }

        updateSearchLayoutVisibility();
        setSupportActionBar(toolbar);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Sincronizza l'icona del menu con lo stato del drawer
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(new NavItemListener(21, this));
        // Registered with this activity as lifecycle owner, so back presses reach MainBackCallback
        // only while the activity is at least started.
        getOnBackPressedDispatcher().addCallback(this, new MainBackCallback(this));

        SharedPreferences preferences = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        // Category feature switch, true by default. When it is false, one drawer item is hidden.
        boolean categoriesEnabled = preferences.getBoolean("PREFERENZE_USA_CATEGORIE", true);
        navigationView.getMenu().findItem(2131230916).setVisible(categoriesEnabled);

        adContainer.setVisibility(adsRemoved ? View.GONE : View.VISIBLE);

        // Ads path only. It creates the banner, keeps the consent information in a field, and
        // requests an update whose success goes to ConsentUpdateListener.
        if (!adsRemoved) {
            adBanner = new AdContainer(this, adContainer, "YOUR_AD_UNIT_ID_MAIN");

            ConsentRequestParameters requestConfig = new ConsentRequestParameters.Builder().build();
            ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(this);
            consentInformation = consentInfo;

            ConsentUpdateListener successListener = new ConsentUpdateListener(this);
            ConsentUpdateFailureListener errorListener = new ConsentUpdateFailureListener(20);
            consentInfo.requestConsentInfoUpdate(this, requestConfig, successListener, errorListener);
        }

        reviewCard.setOnClickListener(new MainClickListener(this, 0));
        // The review card can appear only when adsRemoved is true; otherwise it is always hidden.
        if (adsRemoved) {
            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis();
            // With no stored reminder the default is the current time as text, so reminderTime
            // equals currentTime exactly on the first run.
            String savedReminder = PrefsUtil.getEncryptedPrefs(this).getString(
                    "RECENSIONE_DATA_PROSSIMO_AVVISO_MS",
                    String.valueOf(calendar.getTimeInMillis()));
            long reminderTime = Long.parseLong(savedReminder);

            // Primo avvio: il primo avviso arriva dopo due settimane
            if (reminderTime == currentTime) {
                // Only the saved value moves. This run keeps reminderTime equal to currentTime, so
                // the check below hides the card.
                calendar.add(Calendar.WEEK_OF_YEAR, 2);
                PrefsUtil.saveReviewReminder(this, calendar);
            }

            // Shown only after the reminder time has passed. For example, a reminder set a week
            // ago gives currentTime > reminderTime, so the card is visible.
            if (currentTime > reminderTime) {
                reviewCard.setVisibility(View.VISIBLE);
            } else {
                reviewCard.setVisibility(View.GONE);
            }
        } else {
            reviewCard.setVisibility(View.GONE);
        }

        // Each view gets its own MainClickListener code: 0 for the review card, 1 for descending,
        // 2 for ascending and 3 for export.
        descendingButton.setOnClickListener(new MainClickListener(this, 1));

        ascendingButton.setOnClickListener(new MainClickListener(this, 2));

        exportButton.setOnClickListener(new MainClickListener(this, 3));

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Context context = getApplicationContext();
        HashMap map = new HashMap();
        try {
            Resources resources = context.getResources();
            if (resources == null) {
                Log.e(
                        "FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser xmlParser = resources.getXml(2132017160);
                // tag holds the name of the element whose text is expected. Clearing it on every
                // END_TAG makes the whitespace between elements skip the TEXT branch.
                String tag = null;
                String entryKey = null;
                String defaultValue = null;
                for (int eventType = xmlParser.getEventType();
                     eventType != XmlPullParser.END_DOCUMENT;
                     eventType = xmlParser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = xmlParser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xmlParser.getName().equals("entry")) {
                            // An entry is kept only when it has both a key and a value; for
                            // example, an entry with only a key is logged and dropped. Both are
                            // reset afterwards so no value carries into the next entry, and a
                            // repeated key keeps its last value.
                            if (entryKey != null && defaultValue != null) {
                                map.put(entryKey, defaultValue);
                            } else {
                                Log.w(
                                        "FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            entryKey = null;
                            defaultValue = null;
                        }
                        tag = null;
                    } else if (eventType == XmlPullParser.TEXT && tag != null) {
                        switch (tag) {
                            case "key":
                                entryKey = xmlParser.getText();
                                break;
                            case "value":
                                defaultValue = xmlParser.getText();
                                break;
                            default:
                                Log.w(
                                        "FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(
                    "FirebaseRemoteConfig",
                    "Encountered an error while parsing the defaults XML file.",
                    e);
        }

        // Defaults are set before fetchAndActivate. The completion listener is bound to this
        // activity, so the Task API removes RemoteConfigCallback once the activity stops.
        remoteConfig.setDefaultsAsync(map);
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new RemoteConfigCallback(this, 11, remoteConfig));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // adBanner is null when ads are removed, and its adView may be null, hence the two checks.
        // The same pattern pauses and resumes the banner below.
        AdContainer banner = this.adBanner;
        if (banner != null) {
            AdView adView = banner.adView;
            if (adView != null) {
                adView.destroy();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AdContainer banner = this.adBanner;
        if (banner != null) {
            AdView adView = banner.adView;
            if (adView != null) {
                adView.pause();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AdContainer banner = this.adBanner;
        if (banner != null) {
            AdView adView = banner.adView;
            if (adView != null) {
                adView.resume();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same two keys that onCreate reads. The filter ids are copied into an ArrayList
        // because putIntegerArrayList takes that type.
        outState.putInt("BOTTOM_BAR_BUTTON_KEY", bottomBarButton);
        if (this.filterState != null) {
            CategoryList categoryList = this.filterState;
            if (categoryList.items != null) {
                outState.putIntegerArrayList("ELEMENTI_DI_RICERCA_KEY", new ArrayList<>(categoryList.items));
            }
        }
    }
}
