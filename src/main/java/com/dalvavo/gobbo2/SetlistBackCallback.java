/*
 * editMode, read on every back press, picks between closing at once and a confirm dialog.
 * Confirming finishes without writing anything, and cancelling keeps the screen open.
 */
package com.dalvavo.gobbo2;

import androidx.activity.OnBackPressedCallback;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Back on the setlist screen: while the name/notes panel is open (edit mode) the user is asked
 * before leaving without saving; otherwise the screen just closes.
 */
public final class SetlistBackCallback extends OnBackPressedCallback {
    private final SetlistActivity activity;

    public SetlistBackCallback(SetlistActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (!activity.editMode) {
            activity.finish();
            return;
        }
        // The null listener on the negative button just dismisses the dialog, leaving editMode and
        // the screen as they were.
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.alert_scaletta_esci_title)
                .setMessage(R.string.alert_scaletta_esci_message)
                .setPositiveButton(R.string.alert_conferma, (dialog, which) -> activity.finish())
                .setNegativeButton(R.string.alert_annulla, null)
                .show();
    }
}
