package handlers;

import android.content.DialogInterface;

import app.setlist2.ColorPickerDialogFragment;

/**
 * OK of ColorPickerDialogFragment (kind 8): hands the picked colour to the host, when the host
 * listens. SearchFilterDialogFragment's OK (kind 7 in the first commit) is its FilterOkListener.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ColorPickerDialogFragment dialog;

    public DialogActionListener(int kind, ColorPickerDialogFragment dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onColorSelected(this.dialog.backgroundTint);
        }
    }
}
