/*
 * Drives SongsForSetlistActivity as the picker for one setlist. It selects two songs and checks
 * the result intent, which must hold one row per pick, in a list order and with positions that
 * encode the order of picking.
 */
package com.dalvavo.gobbo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.SetlistRow;

@RunWith(RobolectricTestRunner.class)
public class SongsForSetlistActivityTest extends AppTest {
    @Test
    public void returnsThePickedSongsToTheSetlist() {
        int a = song("A", "1:00"), b = song("B", "1:00"), c = song("C", "1:00");
        int id = setlist("Friday", null);
        Intent intent = new Intent(app(), SongsForSetlistActivity.class).putExtra("EXTRA_SETLIST_ID", id);
        SongsForSetlistActivity picker = launch(SongsForSetlistActivity.class, intent).get();
        RecyclerView list = picker.findViewById(R.id.song_recycler_view);
        // The list shows C, B, A, the reverse of the insertion order, so child 0 is C and child 2
        // is A.
        waitFor(() -> texts(list, R.id.item_title).equals(Arrays.asList("C", "B", "A")));
        // With nothing selected, the button does not finish the picker.
        picker.findViewById(R.id.extended_fab).performClick();
        assertFalse(picker.isFinishing());
        list.getChildAt(0).findViewById(R.id.container_is_selected).performClick();
        list.getChildAt(2).findViewById(R.id.container_is_selected).performClick();
        // C picked first, then A: the first pick gets the lowest position
        picker.findViewById(R.id.extended_fab).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<String> rows = new ArrayList<>();
        for (SetlistRow r : (List<SetlistRow>) shadowOf(picker).getResultIntent().getSerializableExtra("EXTRA_SETLIST_ROW_LIST")) {
            rows.add(r.setlistId + ":" + r.songId + "@" + r.position);
        }
        // The list holds A first, but C, picked first, carries the lower position (-1 against 0).
        // SetlistActivity sorts by these positions when it appends the rows.
        assertEquals(Arrays.asList(id + ":" + a + "@0", id + ":" + c + "@-1"), rows);
    }
}
