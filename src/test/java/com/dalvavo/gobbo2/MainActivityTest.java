/*
 * Robolectric tests that start MainActivity and check its drawer, the tab kept across recreation,
 * the ad banner, the purchase restored at start and back handling. Each test seeds database rows
 * or preferences before calling start(), because the activity reads them while it launches;
 * start() then idles so the first fragment and banner are in place. The drawer is opened without
 * animation, and waitForDrawerToClose advances the closing slide by hand. The purchase test
 * launches twice: the first launch stores the restored purchase, and the second must read it and
 * build no banner.
 */
package com.dalvavo.gobbo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.GravityCompat;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.backup.PrefsUtil;
import model.Category;
import model.Setlist;

/** The main screen's tabs, its drawer and back, its banner and the purchase restored at start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    /**
     * Launches the activity and idles once, so the caller gets it with its first fragment attached
     * and its startup work run.
     */
    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = launch(MainActivity.class);
        idle();
        return controller;
    }

    /** The drawer slides shut as it is drawn: computeScroll stands for the frames. */
    private static void waitForDrawerToClose(MainActivity activity) {
        // Each check calls computeScroll to move the sliding drawer one step and then tests
        // whether it is shut; without that call the drawer never reaches closed.
        waitFor(() -> {
            activity.drawerLayout.computeScroll();
            return !activity.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void drawerSwitchesToSetlistsAndCategories() {
        Setlist setlist = new Setlist();
        setlist.name = "Sabato sera";
        // Rows are inserted through onDb before the activity exists, so the lists that the drawer
        // entries open find them.
        onDb(() -> db().setlistDao().insert(setlist));
        Category category = new Category();
        category.name = "Liscio";
        onDb(() -> db().categoryDao().insert(category));
        MainActivity activity = start().get();
        View screen = activity.findViewById(R.id.main_container);

        // The second argument false opens the drawer without animation, so it is open at once when
        // an entry is chosen.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        choose(activity, R.id.nav_setlists);
        // The list may fill after choose returns, so the test waits for the seeded name before
        // checking the fragment tag.
        waitFor(() -> texts(screen).contains("Sabato sera"));
        // "scalette" is the tag of the setlists fragment; "categorie" below is the tag of the
        // categories one.
        assertEquals("scalette", activity.currentFragment.getTag());
        assertEquals(activity.getString(R.string.setlists), activity.toolbar.getTitle().toString());
        // Choosing an entry closes the drawer with a slide, and the test waits for that to end
        // before choosing again.
        waitForDrawerToClose(activity);

        choose(activity, R.id.nav_categories);
        waitFor(() -> texts(screen).contains("Liscio"));
        assertEquals("categorie", activity.currentFragment.getTag());
        assertEquals(activity.getString(R.string.categories), activity.toolbar.getTitle().toString());
    }

    @Test
    public void recreatedActivityKeepsItsTab() {
        ActivityController<MainActivity> controller = start();
        choose(controller.get(), R.id.nav_setlists);
        // recreate runs the destroy and create path of a configuration change; tab 1, the setlists
        // tag and the title must all survive it.
        controller.recreate();
        idle();
        MainActivity activity = controller.get();
        assertEquals(1, activity.bottomBarButton);
        assertEquals("scalette", activity.currentFragment.getTag());
        // This checks that the restored fragment is attached, and not just a reference carrying
        // the right tag.
        assertTrue(activity.currentFragment.isAdded());
        assertEquals(activity.getString(R.string.setlists), activity.toolbar.getTitle().toString());
    }

    @Test
    public void bannerShowsWithoutPurchase() {
        MainActivity activity = start().get();
        FrameLayout container = activity.findViewById(R.id.ad_container_main);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The banner is the container's first child.
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void purchaseIsRestoredAtStartAndTheNextStartHasNoBanner() throws Exception {
        // The billing client is handed a single test purchase, which it returns when the activity
        // asks for purchases at start.
        BillingClient.setPurchasesForTesting(app(), Collections.singletonList(purchase("t1", 0)));
        start();
        // The start must leave PrefsUtil.isDefaultRetryUntil true for the app.
        assertTrue(PrefsUtil.isDefaultRetryUntil(app()));
        // the row the database's creation stored says no premium, until MainActivity stores the purchase
        waitFor(() -> onDb(() -> db().preferenzeDao().get()).value);
        assertTrue(onDb(() -> db().preferenzeDao().get()).value);

        // A second, fresh launch reads the stored flag: the ad container is GONE and adBanner
        // stays null, so no banner was built.
        MainActivity next = start().get();
        assertEquals(View.GONE, next.findViewById(R.id.ad_container_main).getVisibility());
        assertNull(next.adBanner);
    }

    @Test
    public void categoriesItemHidesWhenCategoriesAreOffAndBackClosesTheDrawerFirst() {
        // commit, unlike apply, writes synchronously, so the menu built at launch already reads
        // categories as off.
        PrefsUtil.getPreferences(app()).edit().putBoolean("PREFERENZE_USA_CATEGORIE", false).commit();
        MainActivity activity = start().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_categories).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.nav_setlists).isVisible());

        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The first back closes the open drawer instead of leaving, so the activity must not be
        // finishing.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitForDrawerToClose(activity);
        assertFalse(activity.isFinishing());
        // With the drawer shut, the next back finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
