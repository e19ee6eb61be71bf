/*
 * One-method callback through which the colour dialog hands back an int colour.
 */
package app.setlist2;

/**
 * Host of ColorPickerDialogFragment: receives the colour picked when the dialog's OK is pressed.
 */
public interface ColorSelectionListener {
    void onColorSelected(int color);
}
