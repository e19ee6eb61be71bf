/*
 * One class serves both EditSetlistActivity inputs: mode picks the field, and each change is
 * copied into currentSetlist at once, so once it is loaded the in-memory setlist follows the
 * inputs.
 */
package editing;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvavo.gobbo2.EditSetlistActivity;

/**
 * EditSetlistActivity's fields: mode 0 writes the trimmed title into the edited setlist's name,
 * any other mode its description (notes). Text typed before the setlist is loaded is not stored.
 */
public final class SetlistTextWatcher implements TextWatcher {
    public final int mode;
    public final EditSetlistActivity activity;

    public SetlistTextWatcher(EditSetlistActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.activity.currentSetlist == null) {
            return;
        }
        if (this.mode == 0) {
            // Only the stored value is trimmed, and the input keeps its spaces: typing "  Rock  "
            // stores "Rock". Notes are trimmed the same way.
            this.activity.currentSetlist.setlist.name = editable.toString().trim();
        } else {
            this.activity.currentSetlist.setlist.notes = editable.toString().trim();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
