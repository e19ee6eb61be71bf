/*
 * Robolectric tests that launch MainActivity, switch to the categories tab through the drawer and
 * check the list it shows. Data is stored beforehand through AppTest helpers. Room delivers it
 * asynchronously, so each step that changes the data or the query waits through categories() or
 * waitFor before it reads the RecyclerView. Rows are read by laying the list out by hand and
 * collecting the category_name texts in display order.
 */
package app.setlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavo.gobbo2.AppTest;
import com.dalvavo.gobbo2.EditCategoriaActivity;
import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Categories tab of MainActivity: rows, search, sort, tap, empty view, the setting. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListFragmentTest extends AppTest {
    /**
     * The application context, used to reach the default preferences the app reads.
     */
    private final Context context = app();
    private MainActivity main;

    /** Stores a category with the given number of songs, as the editor and the song editor do. */
    private static void category(String name, String note, int color, int songs) {
        category(name, note, color, false, songs);
    }

    private CategoryListFragment openTab() {
        // The tab is reached through the drawer item nav_categories, so its fragment carries the
        // tag categorie that tab() looks up.
        main = launch(MainActivity.class).get();
        choose(main, R.id.nav_categories);
        return categories();
    }

    /** The tab, once Room has handed it the categories. */
    private CategoryListFragment categories() {
        // allCategories stays null until the first query result, so once it is set the list has
        // its data, even an empty one.
        waitFor(() -> tab() != null && tab().allCategories != null);
        return tab();
    }

    private CategoryListFragment tab() {
        return (CategoryListFragment) main.getSupportFragmentManager().findFragmentByTag("categorie");
    }

    private RecyclerView list() {
        RecyclerView list = main.findViewById(R.id.categoryrecycle);
        // Measuring and laying out at 1080 x 1920 px makes the RecyclerView create its row views;
        // only rows that fit become children, so names() sees at most one screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private List<String> names() {
        RecyclerView list = list();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.category_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void rowShowsNameNoteColourAndSongCount() {
        // Rock has a note and two songs, Jazz has no note and no songs, so both the filled and the
        // empty row states are checked.
        category("Rock", "loud", 0xFFFF0000, 2);
        category("Jazz", null, 0xFF0000FF, 0);
        openTab();
        View rock = list().getChildAt(names().indexOf("Rock"));
        assertEquals("loud", ((TextView) rock.findViewById(R.id.category_description)).getText().toString());
        assertEquals("2", ((TextView) rock.findViewById(R.id.category_count)).getText().toString());
        assertEquals(0xFFFF0000, ((ColorDrawable) rock.findViewById(R.id.colorView).getBackground()).getColor());
        View jazz = list().getChildAt(names().indexOf("Jazz"));
        assertEquals("0", ((TextView) jazz.findViewById(R.id.category_count)).getText().toString());
        // A null note hides the description view rather than showing empty text.
        assertEquals(View.GONE, jazz.findViewById(R.id.category_description).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void searchKeepsCategoriesWhoseNameOrNoteMatches() {
        category("Rock", null, 0, 0);
        category("Jazz", "smooth ROCK", 0, 0);
        category("Pop", null, 0, 0);
        CategoryListFragment f = openTab();
        // Matching ignores case and looks at the note as well as the name: rock finds Rock by its
        // name and Jazz by its note smooth ROCK, but not Pop.
        f.searchView.setQuery("rock", false);
        categories();
        // Rock before Jazz is the default name-descending order.
        assertEquals(Arrays.asList("Rock", "Jazz"), names());
        f.searchView.setQuery("zzz", false);
        categories();
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
    }

    /** The Asc button sorts ascending and the Desc button descending, by name or by song count. */
    @Test
    public void sortsByNameAndBySongCountInBothOrders() {
        // Names mix case, and counts differ from name order: by name, ignoring case, the order is
        // a, b, C; by songs it is C (1), a (2), b (3).
        category("b", null, 0, 3);
        category("C", null, 0, 1);
        category("a", null, 0, 2);
        CategoryListFragment f = openTab();
        assertEquals(Arrays.asList("C", "b", "a"), names());  // stored default "0;0": name, descending
        // The ascending click reverses the list and shows the descending button.
        main.ascendingButton.performClick();
        assertEquals(Arrays.asList("a", "b", "C"), names());
        assertTrue(main.descendingButton.getVisibility() == View.VISIBLE);
        // Position 1 sorts by song count and keeps the ascending order left by the previous click:
        // C 1, a 2, b 3.
        main.sortSpinner.setSelection(1);
        categories();
        assertEquals(1, f.sortField);
        assertEquals(Arrays.asList("C", "a", "b"), names());
        main.descendingButton.performClick();
        assertEquals(Arrays.asList("b", "a", "C"), names());
        // The choice is saved as field;direction, here field 1 with direction 0 for descending,
        // the same direction as the default 0;0.
        assertEquals("1;0", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("PREFERENZE_ORDINAMENTO_CATEGORIE", null));
    }

    @Test
    public void tapOpensTheEditorOnThatCategory() {
        category("Rock", null, 0, 0);
        openTab();
        list().getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EditCategoriaActivity.class.getName(), next.getComponent().getClassName());
        // The editor gets the stored id of the tapped category, read back from the database.
        assertEquals(storedCategory("Rock").id, next.getIntExtra("EXTRA_CATEGORIA_ID", -1));
    }

    @Test
    public void theNewButtonOpensTheEditorOnANewCategoryWhoseSaveJoinsTheList() {
        openTab();
        main.findViewById(R.id.new_category_fab).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EditCategoriaActivity.class.getName(), next.getComponent().getClassName());
        // Id 0 in the extra asks the editor for a new category.
        assertEquals(0, next.getIntExtra("EXTRA_CATEGORIA_ID", -1));
        EditCategoriaActivity editor = launch(EditCategoriaActivity.class, next).get();
        // The editor's data arrives asynchronously, so the test waits for both fields before it
        // types.
        waitFor(() -> editor.categoryHolder != null && editor.categories != null);
        editor.nameInput.setText("Blues");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // The new category reaches the tab through the observed query, so the test waits until the
        // list shows it.
        waitFor(() -> names().equals(Arrays.asList("Blues")));
    }

    @Test
    public void emptyViewShowsWithNoCategories() {
        CategoryListFragment f = openTab();
        assertEquals(View.VISIBLE, f.emptyView.getVisibility());
    }

    @Test
    public void categoriesEntryHiddenWhenTheSettingIsOff() {
        // commit writes the setting at once, before MainActivity starts and builds its drawer.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREFERENZE_USA_CATEGORIE", false).commit();
        main = launch(MainActivity.class).get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_categories).isVisible());
    }
}
