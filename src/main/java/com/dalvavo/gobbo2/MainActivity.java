package com.dalvavo.gobbo2;

import app.database.work.MultiTaskRunnable;

import entity.Preferenze;

import E1.o_2;

import app.backup.CategoryList;
import app.backup.PrefsUtil;

import Q.F_2;
import Q.Q_2;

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

import androidx.activity.l_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.D_2;
import androidx.fragment.app.M_2;
import androidx.lifecycle.W_2;

import c4.g;

import com.google.android.gms.internal.ads.Ye;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationView;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import config.RemoteConfigCallback;

import e1.e_2;
import ads.AdContainer;

import i1.f_2;

import insets.InsetsListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import m2.J_2;
import m2.N_2;
import m2.O_2;
import m2.d_2;
import m2.i_2;
import m2.k_2;
import m2.w_2;

import navigation.NavItemListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import callbacks.CallbackAdapter;
import callbacks.SyncLock;
import callbacks.ErrorSink;

import repository.PreferenzeRepository;

import app.tasks.DelegatingCallback;

import app.setlist.SetlistFragment;
import app.setlist.RowCallback;
import app.setlist.SongListFragment;
import app.setlist.SongSortActivity;
import app.setlist.SearchableListFragment;
import app.setlist.CategoryListFragment;
import app.setlist.MainBillingHandler;
import app.setlist.MainClickListener;

import viewmodel.ReviewViewModel;

import csi.h_2;

import app.setlist2.ElementSelectionListener;
import listeners.ItemClickListener;
import app.setlist2.ListSelectionCallback;
import app.setlist2.SetlistPickerHost;

public class MainActivity extends SongSortActivity
        implements ElementSelectionListener,
        ItemClickListener,
        SetlistPickerHost,
        ListSelectionCallback,
        RowCallback,
        f_2 {
    public static final int DEFAULT_INDEX = 0;
    public ActionMode actionMode;
    public MaterialCardView reviewCard;
    public AdContainer adBanner;
    public int bottomBarButton;
    public SearchableListFragment currentFragment;
    public M_2 fragmentManager;
    public ProgressBar progressBar;
    public ConstraintLayout loadingLayout;
    public TextView progressText;
    public O_2 adLoader;
    public ConstraintLayout searchLayout;
    public i1.b_2 emojiListener;
    public DrawerLayout drawerLayout;
    public MaterialToolbar toolbar;
    public ChipGroup chipGroup;
    public final SyncLock lock = new SyncLock(20);

    // Costruisce il modulo di consenso dai componenti dell'SDK e lo carica
    public static void showConsentForm(MainActivity activity) {
        MainBillingHandler formListener = new MainBillingHandler(activity);
        CallbackAdapter failureListener = new CallbackAdapter(21);
        m2.j_2 formLoader = (m2.j_2) ((J_2) m2.b_2.c(activity).A).a();
        w_2.a();
        k_2 cachedForm = (k_2) formLoader.c.get();
        // With no cached form there is nothing to build, so the error is raised and the form is
        // not shown.
        if (cachedForm == null) {
            new N_2(3, "No available form can be built.").a();
            return;
        }
        androidx.fragment.app.x_2 formFactory = (androidx.fragment.app.x_2) formLoader.a.a();
        m2.b_2 component = (m2.b_2) formFactory.x;
        d.a_2 activityHolder = (d.a_2) component.x;
        J_2 webViewProvider = J_2.b(new U0.p_2(27, activityHolder));
        d.a_2 formHolder = new d.a_2(cachedForm);
        androidx.fragment.app.x_2 delegateProvider = new androidx.fragment.app.x_2(20);
        d.a_2 contextHolder = (d.a_2) component.x;
        J_2 providerB = (J_2) component.B;
        d_2 providerD = (d_2) component.D;
        J_2 providerY = (J_2) component.y;
        o_2 formProvider = new o_2(contextHolder, webViewProvider, providerB, providerD, delegateProvider, providerY, 5);
        e_2 formChain = new e_2(webViewProvider, 23, formProvider);
        J_2 providerZ = (J_2) component.z;
        J_2 loaderProvider = J_2.b(new o_2(contextHolder, providerZ, webViewProvider, providerY, formHolder, formChain, 4));
        // The delegate may be set only once; a second assignment throws instead of replacing the
        // loader.
        if ((J_2) delegateProvider.x != null) {
            throw new IllegalStateException();
        }
        delegateProvider.x = loaderProvider;
        ((i_2) delegateProvider.a()).b(formListener, failureListener);
    }

    /**
     * Stores the review answer as preference row 1 on the database write executor, so the main
     * thread never waits on the write.
     */
    public static void saveReviewPreference(MainActivity activity, boolean reviewCompleted) {
        ReviewViewModel viewModel = (ReviewViewModel) new j2.e_2((W_2) activity).u(ReviewViewModel.class);
        Preferenze preferenze = new Preferenze();
        preferenze.id = 1;
        preferenze.value = reviewCompleted;
        PreferenzeRepository repository = viewModel.repository;
        Gobbo2Database.databaseWriteExecutor.execute(new MultiTaskRunnable(repository, 1, preferenze));
    }

    /**
     * Hides the review card, then sets when the next review reminder is due.
     */
    public final void onReviewAnswer(boolean accepted) {
        reviewCard.setVisibility(8);
        if (accepted) {
            // Tries the store app first and falls back to the web page when no activity handles
            // the market link.
            try {
                startActivity(PrefsUtil.getStoreIntent(this, "market://details"));
            } catch (ActivityNotFoundException e) {
                startActivity(PrefsUtil.getStoreIntent(this, "https://play.google.com/store/apps/details"));
            }
            // Dopo la recensione il prossimo avviso viene spostato di 100 anni
            Calendar calendar = Calendar.getInstance();
            // Calendar field 1 is YEAR: the reminder moves 100 years ahead, so it does not show
            // again.
            calendar.add(1, 100);
            PrefsUtil.saveReviewReminder(this, calendar);
            return;
        }
        // Rimanda l'avviso di una settimana
        Calendar calendar = Calendar.getInstance();
        // Calendar field 3 is WEEK_OF_YEAR: a declined review asks again one week later.
        calendar.add(3, 1);
        PrefsUtil.saveReviewReminder(this, calendar);
    }

    /**
     * The search bar shows only on the song tab (button 0) and only while at least one category is
     * selected.
     */
    public final void updateSearchLayoutVisibility() {
        if (elementsToSearch == null) return;
        if (bottomBarButton == 0) {
            if (!elementsToSearch.elements.isEmpty()) {
                searchLayout.setVisibility(0);
            } else {
                searchLayout.setVisibility(8);
            }
        } else {
            searchLayout.setVisibility(8);
        }
    }

    /**
     * Replaces the content container with the given fragment and records it as current, so later
     * lookups by tag find it.
     */
    public final void showFragment(SearchableListFragment fragment, String tag) {
        M_2 manager = this.fragmentManager;
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
        transaction.g(2131231047, fragment, tag);
        transaction.d(false);
        this.currentFragment = fragment;
    }

    @Override
    public final void a(i1.e_2 billingResult, List purchases) {}

    /**
     * Ignored when the song list fragment under tag "canzoni" is missing or its check fails, as on
     * the other tabs.
     */
    @Override
    public final void onSelectionChanged(int selectedIndex, List categoryNames) {
        SongListFragment f = (SongListFragment) fragmentManager.B("canzoni");
        if (f == null || !f.w()) return;

        f.assignCategory(selectedIndex, categoryNames);
    }

    /**
     * The selection is kept even when no song list is shown, so it applies once that tab returns.
     */
    @Override
    public final void onElementsChosen(CategoryList newElements) {
        this.elementsToSearch = newElements;

        SongListFragment songListFragment = (SongListFragment) this.fragmentManager.B("canzoni");

        if (songListFragment != null && songListFragment.w()) {
            songListFragment.onFilterChanged(newElements);
        }
    }

    @Override
    public final void onRowChanged(int currentRow) {
        loadingLayout.setVisibility(currentRow);
    }

    @Override
    public final void onSortOrderChanged(int sortOrder) {
        SongListFragment songListFragment = (SongListFragment) fragmentManager.B("canzoni");
        if (songListFragment != null && songListFragment.w()) {
            songListFragment.sortOrder = sortOrder;
            songListFragment.applySortOrder();
        }
    }

    @Override
    public final void onRowTextChanged(int maxRows, String text) {
        progressBar.setProgress(maxRows);
        progressText.setText(text);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        l_2.a(this);
        setContentView(2131427359);

        androidx.emoji2.text.f_2 clientBuilder = new androidx.emoji2.text.f_2(this);
        clientBuilder.a = new R3.b_2(14);
        clientBuilder.c = this;
        (emojiListener = clientBuilder.a()).e(new MainBillingHandler(this));

        boolean adsRemoved = PrefsUtil.isDefaultRetryUntil(this);

        View mainView = findViewById(2131230879);
        InsetsListener insetsListener = new InsetsListener(23);
        WeakHashMap viewCache = Q_2.a;
        F_2.u(mainView, insetsListener);
        F_2.u(findViewById(2131230811), new InsetsListener(24));
        toolbar = findViewById(2131231068);
        FrameLayout adContainer = findViewById(2131230960);
        searchLayout = findViewById(2131230870);
        reviewCard = findViewById(2131231065);
        resultSpinner = findViewById(2131231275);
        searchAgainButton = findViewById(2131230985);
        searchCategoryButton = findViewById(2131230984);
        progressBar = findViewById(2131231208);
        loadingLayout = findViewById(2131230872);
        progressText = findViewById(2131231355);
        MaterialButton exportButton = findViewById(2131231053);
        chipGroup = findViewById(2131230855);
        drawerLayout = findViewById(2131230919);
        NavigationView navigationView = findViewById(2131231150);

        // The fragment manager must be set before any fragment transaction below.
        fragmentManager = w();

        loadingLayout.setVisibility(8);

        // On a fresh start the song tab and the saved categories are used; on a restore the tab
        // and selection come from the saved state.
        if (savedInstanceState == null) {
            currentFragment = SongListFragment.newInstance(0);
            M_2 manager = fragmentManager;
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
            transaction.g(2131231047, currentFragment, "canzoni");
            transaction.d(false);

            bottomBarButton = 0;
            elementsToSearch = new CategoryList(PrefsUtil.getSavedCategories(this));
            toolbar.setTitle(2131820927);
            navigationView.setCheckedItem(2131230918);
        } else {
            bottomBarButton = savedInstanceState.getInt("BOTTOM_BAR_BUTTON_KEY");
            ArrayList<Integer> categories2Search = savedInstanceState.getIntegerArrayList("ELEMENTI_DI_RICERCA_KEY");
            elementsToSearch = new CategoryList(categories2Search);

            // Tab 1 is the setlists ("scalette"), tab 2 the categories ("categorie"); any other
            // value falls back to the songs.
            switch (bottomBarButton) {
                case 1:
                    currentFragment = (SetlistFragment) fragmentManager.B("scalette");
                    toolbar.setTitle(2131820921);
                    M_2 manager = fragmentManager;
                    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
                    transaction.g(2131231047, currentFragment, "scalette");
                    transaction.d(false);
                    break;

                case 2:
                    currentFragment = (CategoryListFragment) fragmentManager.B("categorie");
                    toolbar.setTitle(2131820610);
                    M_2 manager1 = fragmentManager;
                    androidx.fragment.app.a_2 transaction1 = new androidx.fragment.app.a_2(manager1);
                    transaction1.g(2131231047, currentFragment, "categorie");
                    transaction1.d(false);
                    break;

                default:
                    currentFragment = (SongListFragment) fragmentManager.B("canzoni");
                    toolbar.setTitle(2131820927);
                    M_2 manager2 = fragmentManager;
                    androidx.fragment.app.a_2 transaction2 = new androidx.fragment.app.a_2(manager2);
                    transaction2.g(2131231047, currentFragment, "canzoni");
                    transaction2.d(false);
                    break;
            }
        }

        // Needs both the tab and the selection restored above.
        updateSearchLayoutVisibility();
        E(toolbar);

        f.b_2 drawerToggle = new f.b_2(this, drawerLayout, toolbar);
        drawerLayout.a(drawerToggle);
        // Sincronizza l'icona del menu con lo stato del drawer
        DrawerLayout toggleDrawer = drawerToggle.b;
        View startDrawer = toggleDrawer.f(8388611);
        if (startDrawer != null ? DrawerLayout.n(startDrawer) : false) {
            drawerToggle.d(1.0F);
        } else {
            drawerToggle.d(0.0F);
        }
        h.f_2 arrowDrawable = drawerToggle.c;
        View drawer = toggleDrawer.f(8388611);
        int descriptionRes = (drawer != null ? DrawerLayout.n(drawer) : false) ? drawerToggle.e : drawerToggle.d;
        f.a_2 toggleDelegate = drawerToggle.a;
        if (!drawerToggle.f && !toggleDelegate.d()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            drawerToggle.f = true;
        }
        toggleDelegate.c(arrowDrawable, descriptionRes);
        navigationView.setNavigationItemSelectedListener(new NavItemListener(21, this));
        r().a(this, new D_2(this, 3));

        SharedPreferences preferences = getSharedPreferences(q0.w_2.a(this), 0);
        // The categories entry is hidden only when the user turned categories off; it shows by
        // default.
        boolean categoriesEnabled = preferences.getBoolean("PREFERENZE_USA_CATEGORIE", true);
        navigationView.getMenu().findItem(2131230916).setVisible(categoriesEnabled);

        // Visibility 8 is GONE and 0 is VISIBLE.
        adContainer.setVisibility(adsRemoved ? 8 : 0);

        // The banner and the consent update run only when ads are shown; adBanner stays null
        // otherwise, which the lifecycle methods check.
        if (!adsRemoved) {
            adBanner = new AdContainer(this, adContainer, "YOUR_AD_UNIT_ID_MAIN");

            R2.f_2 requestConfig = new R2.f_2(8);
            O_2 loader = (O_2) ((J_2) m2.b_2.c(this).C).a();
            adLoader = loader;

            DelegatingCallback successListener = new DelegatingCallback(5, this);
            ErrorSink errorListener = new ErrorSink(20);
            // The flag is set under the loader's lock before the request config is stored and the
            // update runs on the executor.
            synchronized (loader.d) {
                loader.f = true;
            }
            loader.h = requestConfig;
            m2.b_2 consentComponent = loader.b;
            Ye updateTask = new Ye(consentComponent, this, requestConfig, successListener, errorListener);
            ((Executor) consentComponent.y).execute(updateTask);
        }

        reviewCard.setOnClickListener(new MainClickListener(this, 0));
        // The review card can show only in this branch; otherwise it stays hidden.
        if (adsRemoved) {
            Calendar calendarX = Calendar.getInstance();
            long currentTime = calendarX.getTimeInMillis();
            // The current time is the default, so an unsaved reminder reads back equal to
            // currentTime.
            String s = PrefsUtil.getEncryptedPrefs(this).m(
                    "RECENSIONE_DATA_PROSSIMO_AVVISO_MS",
                    String.valueOf(calendarX.getTimeInMillis()));
            long delayedTime = Long.parseLong(s);

            // Primo avvio: il primo avviso arriva dopo due settimane
            if (delayedTime == currentTime) {
                calendarX.add(3, 2);
                PrefsUtil.saveReviewReminder(this, calendarX);
            }

            // The card shows only once the saved reminder time has passed.
            if (currentTime > delayedTime) {
                reviewCard.setVisibility(0);
            } else {
                reviewCard.setVisibility(8);
            }
        } else {
            reviewCard.setVisibility(8);
        }

        searchCategoryButton.setOnClickListener(new MainClickListener(this, 1));

        searchAgainButton.setOnClickListener(new MainClickListener(this, 2));

        exportButton.setOnClickListener(new MainClickListener(this, 3));

        b3.f_2 firebaseApp = b3.f_2.b();
        firebaseApp.a();
        b4.b_2 remoteConfig =
                ((b4.j_2) firebaseApp.d.b(b4.j_2.class))
                        .b("firebase");
        // Loads the remote config defaults from an XML resource into a key to value map.
        Context context = remoteConfig.a;
        HashMap map = new HashMap();
        try {
            Resources resources = context.getResources();
            if (resources == null) {
                Log.e(
                        "FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser xmlParser = resources.getXml(2132017160);
                String key = null;
                String nextKey = null;
                String defaultValue = null;
                // Event types: 1 is END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4 TEXT.
                for (int eventType = xmlParser.getEventType();
                     eventType != 1;
                     eventType = xmlParser.next()) {
                    if (eventType == 2) {
                        key = xmlParser.getName();
                    } else if (eventType == 3) {
                        // Each entry needs both a key and a value; an incomplete entry is logged
                        // and skipped, and both are reset for the next entry.
                        if (xmlParser.getName().equals("entry")) {
                            if (nextKey != null && defaultValue != null) {
                                map.put(nextKey, defaultValue);
                            } else {
                                Log.w(
                                        "FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            nextKey = null;
                            defaultValue = null;
                        }
                        // Cleared at every end tag, so text outside a key or value tag is not
                        // taken.
                        key = null;
                    } else if (eventType == 4 && key != null) {
                        switch (key) {
                            case "key":
                                nextKey = xmlParser.getText();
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

        // The defaults reach remote config as a JSON object built from the map.
        try {
            c4.f_2 b = g.c();
            b.b = new JSONObject(map);
            remoteConfig.f.e(b.a()).k(j3.i_2.INSTANCE, new I3.g(16));
        } catch (JSONException e2) {
            Log.e(
                    "FirebaseRemoteConfig",
                    "The provided defaults map could not be processed.",
                    e2
            );
            f2.a_2.m(null);
        }
        // The fetch result is handled in the callback on this activity.
        remoteConfig.a().b(this, new RemoteConfigCallback(this, 11, remoteConfig));
    }

    /**
     * The banner view is released with the activity, and paused and resumed with it below.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        AdContainer banner = this.adBanner;
        if (banner != null) {
            x1.j_2 adView = (h_2) banner.adView;
            if (adView != null) {
                adView.a();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AdContainer banner = this.adBanner;
        if (banner != null) {
            x1.j_2 adView = (h_2) banner.adView;
            if (adView != null) {
                adView.c();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AdContainer banner = this.adBanner;
        if (banner != null) {
            x1.j_2 adView = (h_2) banner.adView;
            if (adView != null) {
                adView.d();
            }
        }
    }

    /**
     * The bundle needs an ArrayList, so the selection is copied; with no elements the key is left
     * out.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("BOTTOM_BAR_BUTTON_KEY", bottomBarButton);
        if (this.elementsToSearch != null) {
            CategoryList categoryList = this.elementsToSearch;
            if (categoryList.elements != null) {
                outState.putIntegerArrayList("ELEMENTI_DI_RICERCA_KEY", new ArrayList<>(categoryList.elements));
            }
        }
    }
}
