/*
 * Saves a viewer switch to the app's shared preferences and redraws the viewer's pages. Kind 0
 * stores the scroll-handle flag and any other kind stores the dark-mode flag. Both branches treat
 * viewer.listener as the PdfViewerActivity, so the cast throws if the listener is some other
 * ViewerSettingsListener.
 */
package app.setlist2;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.dalvavo.gobbo2.PdfViewerActivity;

import prefs.PreferenceNames;

public final class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ViewerSettingsDialogFragment viewer;
    public final int kind;

    public PreferenceCheckListener(ViewerSettingsDialogFragment viewer, int kind) {
        this.kind = kind;
        this.viewer = viewer;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 0: PdfViewerActivity viewerActivity = (PdfViewerActivity)viewer.listener;
                SharedPreferences preferences = viewerActivity.getSharedPreferences(PreferenceNames.getPreferenceFileName(viewerActivity), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("PREFERENZE_VIEW_SCROLL_HANDLE", isChecked);
                // apply() updates the in-memory value at once, so the rebound pages see the new setting while
                // the disk write finishes later.
                editor.apply();
                // notifyDataSetChanged makes the pager rebind its pages so they pick up the saved
                // value.
                viewerActivity.pagerAdapter.notifyDataSetChanged();
                break;
            // Same steps as kind 0 with the dark-mode key. ViewerSettingsDialogFragment reads the
            // starting state through PrefsUtil.isDarkModeEnabled, not through this key directly.
            default: PdfViewerActivity darkModeActivity = (PdfViewerActivity)viewer.listener;
                SharedPreferences darkModePreferences = darkModeActivity.getSharedPreferences(PreferenceNames.getPreferenceFileName(darkModeActivity), Context.MODE_PRIVATE);
                SharedPreferences.Editor darkModeEditor = darkModePreferences.edit();
                darkModeEditor.putBoolean("PREFERENZE_PDF_VIEW_MODALITA_SCURA", isChecked);
                darkModeEditor.apply();
                darkModeActivity.pagerAdapter.notifyDataSetChanged();
        }
    }
}
