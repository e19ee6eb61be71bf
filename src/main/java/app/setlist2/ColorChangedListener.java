/*
 * Runs on every movement of the colour wheel, so backgroundTint always holds the last colour shown
 * and the chip previews that same colour.
 */
package app.setlist2;

import android.content.res.ColorStateList;

import com.google.android.material.chip.Chip;
import com.larswerkman.holocolorpicker.ColorPicker;

/**
 * Follows the colour wheel of ColorPickerDialogFragment: the preview chip takes the new colour for
 * stroke and fill, and the dialog keeps it for OK.
 */
public final class ColorChangedListener implements ColorPicker.OnColorChangedListener {
    public final ColorPickerDialogFragment dialog;
    public final Chip chip;

    public ColorChangedListener(ColorPickerDialogFragment dialog, Chip chip) {
        this.dialog = dialog;
        this.chip = chip;
    }

    @Override
    public void onColorChanged(int color) {
        this.dialog.backgroundTint = color;
        // A ColorStateList with a single colour applies to every chip state, so stroke and fill
        // look the same whether or not the chip is checked.
        ColorStateList cs = ColorStateList.valueOf(color);
        this.chip.setChipStrokeColor(cs);
        this.chip.setChipBackgroundColor(cs);
    }
}
