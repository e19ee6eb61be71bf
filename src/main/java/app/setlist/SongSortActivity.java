package app.setlist;

import android.widget.Spinner;

import com.google.android.material.button.MaterialButton;

import app.backup.CategoryList;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Abstract base class for activities that host the song list and its
 * associated sort / filter UI.
 */
public abstract class SongSortActivity extends AppCompatActivity {

    /** Sort field spinner. */
    public Spinner sortSpinner;
    /** Ascending-order button. */
    public MaterialButton ascendingButton;
    /** Descending-order button. */
    public MaterialButton descendingButton;
    /** Active category filter state owned by this Activity. */
    public CategoryList filterState;
}
