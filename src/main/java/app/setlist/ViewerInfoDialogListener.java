/*
 * Button handler for the PDF viewer's one-time hint dialogs: it writes a boolean flag that records
 * the hint as seen. The mode given at construction decides which flag is written.
 */
package app.setlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.backup.PrefsUtil;
import android.preference.PreferenceManager;

import com.dalvavo.gobbo2.PdfViewerActivity;

public final class ViewerInfoDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final PdfViewerActivity activity;

    public ViewerInfoDialogListener(PdfViewerActivity pdfViewerActivity, int mode) {
        this.mode = mode;
        this.activity = pdfViewerActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Each mode marks one hint as seen: mode 0 the long-touch info, any other mode the
        // annotation info.
        switch (this.mode) {
            case 0:
                // Only the flag is written and the button index is ignored, so any button of the
                // dialog records the hint.
                SharedPreferences.Editor edit = PrefsUtil.getPreferences(this.activity).edit();
                edit.putBoolean("PREFERENZE_VIEW_INFO_LONG_TOUCH", true);
                edit.apply();
                return;
            default:
                // The activity is the context used to look up the name of the default preferences
                // file.
                Context context = this.activity;
                // This branch opens the default preferences by their file name.
                // apply writes asynchronously, so the flag is visible in memory at once.
                SharedPreferences.Editor edit2 = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).edit();
                // Once set to true, the flag stays true; nothing here resets it.
                edit2.putBoolean("PREFERENZE_VIEW_INFO_ANNOTAZIONI", true);
                edit2.apply();
                return;
        }
    }
}
