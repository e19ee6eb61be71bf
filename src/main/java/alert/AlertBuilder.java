/*
 * Wraps a MaterialAlertDialogBuilder. The button setters pass straight through and return this, so
 * calls can be chained. The title, the view and the neutral button are read from the public params
 * only when create() runs, so params may be changed at any time before that.
 */
package alert;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import compat.DialogParams;

/** Builds the app's Material alert dialogs: the callers fill its params, then add the buttons. */
public final class AlertBuilder {
    public final DialogParams params;
    private final MaterialAlertDialogBuilder builder;

    public AlertBuilder(Context context) {
        this.params = new DialogParams(context);
        this.builder = new MaterialAlertDialogBuilder(context);
    }

    public final AlertBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public final AlertBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    /**
     * Copies params into the builder at this moment, so later edits to params do not reach the
     * returned dialog.
     */
    public final AlertDialog create() {
        builder.setTitle(params.title);
        builder.setView(params.view);
        // With no neutral text, no neutral button is added, even when a neutral listener is set.
        if (params.neutralButtonText != null) {
            builder.setNeutralButton(params.neutralButtonText, params.neutralButtonListener);
        }
        return builder.create();
    }
}
