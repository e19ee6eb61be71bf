package app.setlist2;

import android.content.DialogInterface;

/**
 * OK of ColorPickerDialogFragment: hands the picked colour to the host, when the host listens.
 */
public final class ColorOkClickListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialogFragment dialog;

    public ColorOkClickListener(ColorPickerDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onColorSelected(this.dialog.backgroundTint);
        }
    }
}
