/*
 * Drawer listener for MainActivity: each tab item records its tab index in bottomBarButton, swaps
 * the shown fragment under a fixed tag and sets the toolbar title, while settings and premium
 * start another activity. After any item it refreshes the search layout and closes the drawer, and
 * its return value tells NavigationView whether to mark the item as selected.
 */
package navigation;

import android.content.Intent;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;

import com.dalvavo.gobbo2.BillingActivity;
import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.PreferenzeActivity;
import com.dalvavo.gobbo2.R;
import com.google.android.material.navigation.NavigationView;

import app.setlist.CategoryListFragment;
import app.setlist.SetlistFragment;
import app.setlist.SongListFragment;

/**
 * MainActivity's drawer: the three tab items show their list (tab 0 songs "canzoni", 1 setlists
 * "scalette", 2 categories "categorie") under their toolbar title; settings and premium open their
 * screens. The drawer closes after every choice. The constructor's number is not used.
 */
public final class NavItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavItemListener(int kind, MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // A tab item stays checked in the drawer; an item that opens a screen does not.
        boolean tabChosen = true;
        int id = item.getItemId();
        if (id == R.id.nav_songs) {
            activity.bottomBarButton = 0;
            // The tags are how the fragments are found again; the tests look up the categories tab
            // by the tag categorie.
            activity.showFragment(SongListFragment.newInstance(0), "canzoni");
            activity.toolbar.setTitle(R.string.songs);
        } else if (id == R.id.nav_setlists) {
            activity.bottomBarButton = 1;
            activity.showFragment(new SetlistFragment(), "scalette");
            activity.toolbar.setTitle(R.string.setlists);
        } else if (id == R.id.nav_categories) {
            activity.bottomBarButton = 2;
            activity.showFragment(new CategoryListFragment(), "categorie");
            activity.toolbar.setTitle(R.string.categories);
        } else if (id == R.id.nav_settings) {
            activity.startActivity(new Intent(activity, PreferenzeActivity.class));
            tabChosen = false;
        } else if (id == R.id.nav_premium) {
            activity.startActivity(new Intent(activity, BillingActivity.class));
            tabChosen = false;
        }
        // Runs after every branch, including the items that start another activity; an id matching
        // no branch still gets here and returns true.
        activity.updateSearchLayoutVisibility();
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        return tabChosen;
    }
}
