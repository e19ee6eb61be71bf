/*
 * Positive-button handler shared by two dialog fragments: the constructor stores which dialog it
 * serves, and onClick casts dialog back to that type and forwards the dialog's current state to
 * its listener. The dialog object must match the kind, or the cast throws ClassCastException.
 */
package handlers;

import android.content.DialogInterface;

import app.setlist2.ColorPickerDialogFragment;
import app.setlist2.SearchFilterDialogFragment;

/**
 * OK of the app's dialogs; kind picks the dialog: 7 the category filter (the host gets the chosen
 * categories), 8 the colour picker (the host gets the picked colour, when it listens).
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object dialog;

    public DialogActionListener(int kind, Object dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 7:
                SearchFilterDialogFragment filter = (SearchFilterDialogFragment) this.dialog;
                // A dialog without a listener closes with nothing forwarded.
                if (filter.listener != null) {
                    filter.listener.onElementsChosen(filter.selection);
                }
                return;
            // Every kind other than 7 is handled as the colour picker; the colour forwarded is the
            // picker's backgroundTint at the moment OK is pressed.
            default:
                ColorPickerDialogFragment picker = (ColorPickerDialogFragment) this.dialog;
                if (picker.listener != null) {
                    picker.listener.onColorSelected(picker.backgroundTint);
                }
        }
    }
}
