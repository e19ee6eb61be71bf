/*
 * Plain holder for the parts of a dialog. Only context is fixed at construction; the other fields
 * start null and are set afterwards.
 */
package compat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** What an AlertBuilder dialog shows: its title, its view and its neutral button. */
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public View view;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
