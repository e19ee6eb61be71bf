/*
 * Keeps SetlistActivity's setlistData in sync with two text fields. Mode 0 stores the trimmed text
 * as the setlist name and clears the name field's error while typing. Any other mode stores the
 * trimmed text as the notes. While setlistData is null, edits are not copied. beforeTextChanged
 * does nothing in any mode.
 */
package app.setlist;

import android.text.Editable;
import android.text.TextWatcher;

import app.model.SetlistWithSongsEntry;

import com.dalvavo.gobbo2.SetlistActivity;

public final class SetlistTextWatcher
        implements TextWatcher {
    public final int mode;
    public final SetlistActivity activity;

    public SetlistTextWatcher(SetlistActivity setlistactivity, int mode) {
        this.mode = mode;
        activity = setlistactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                SetlistWithSongsEntry editableSetlist = this.activity.setlistData;
                if (editableSetlist == null) {
                    break;
                }
                // Only the stored copy is trimmed, so typing "  Gig  " saves "Gig" while the field
                // keeps its spaces.
                editableSetlist.setlist.name = editable.toString().trim();
                break;
            default:
                SetlistWithSongsEntry editableSetlist2 = this.activity.setlistData;
                if (editableSetlist2 == null) {
                    return;
                }
                editableSetlist2.setlist.notes = editable.toString().trim();
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        switch (this.mode) {
            case 0:
                break;
            default:
                return;
        }
        return;
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        switch (this.mode) {
            case 0:
                // Any edit clears a previous validation error on the name field at once.
                this.activity.nameInput.setError(null);
                break;
            default:
                return;
        }
        return;
    }
}
