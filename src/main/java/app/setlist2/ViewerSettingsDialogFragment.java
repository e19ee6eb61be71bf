/*
 * Shows the viewer settings for one PDF: two switches, for the scroll handle and for dark mode,
 * plus rows for help, gesture info and opening the file in an external reader. onCreate reads the
 * file path from the arguments and the current switch states from preferences.
 * PreferenceCheckListener writes switch changes and PdfActionClickListener handles the row clicks.
 * The dialog has no buttons.
 */
package app.setlist2;

import alert.AlertBuilder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;


import androidx.appcompat.widget.SwitchCompat;

import app.backup.PrefsUtil;

import com.dalvavo.gobbo2.R;

import java.util.Locale;

import prefs.PreferenceNames;

public class ViewerSettingsDialogFragment extends androidx.fragment.app.DialogFragment {
    public String absolutePath;
    public boolean scrollHandleEnabled;
    public boolean darkModeEnabled;
    public ViewerSettingsListener listener;

    public static void openWebsite(ViewerSettingsDialogFragment fragment) {
        String address;
        // Picks the help page from the device's default language. Italian, German, Spanish, French
        // and Portuguese each have their own page; any other language, Japanese for example, falls
        // back to the English page.
        String language = Locale.getDefault().getLanguage();
        if (language.equalsIgnoreCase("it")) {
            address = "https://prompter.example/xodo-it.html";
        } else if (language.equalsIgnoreCase("de")) {
            address = "https://prompter.example/xodo-de.html";
        } else if (language.equalsIgnoreCase("es")) {
            address = "https://prompter.example/xodo-es.html";
        } else if (language.equalsIgnoreCase("fr")) {
            address = "https://prompter.example/xodo-fr.html";
        } else if (language.equalsIgnoreCase("pt")) {
            address = "https://prompter.example/xodo-pt.html";
        } else {
            address =  "https://prompter.example/xodo-en.html";
        }

        Intent browserAction = new Intent(Intent.ACTION_VIEW);
        browserAction.setData(Uri.parse(address));
        // Checking resolveActivity first avoids ActivityNotFoundException when no app can open web
        // links; a long toast is shown instead.
        if (browserAction.resolveActivity(fragment.requireContext().getPackageManager()) != null) {
            fragment.startActivity(browserAction);
        } else Toast.makeText(fragment.requireContext(), R.string.noBrowser, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);

        // The host context must implement ViewerSettingsListener, or attaching throws
        // ClassCastException. PreferenceCheckListener later casts this listener to
        // PdfViewerActivity.
        try {
            this.listener = (ViewerSettingsListener) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(((Activity) ctx).toString() + " must implement EsportaCSVDialogFragment");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if ( this.getActivity() == null ) {
            this.dismiss();
        } else {
            if(this.getArguments() != null) {
                this.absolutePath = this.getArguments().getString("absolutePath");
            }

            Context context = this.requireContext();
            SharedPreferences preferences = context.getSharedPreferences(PreferenceNames.getPreferenceFileName(context), Context.MODE_PRIVATE);
            // A missing key defaults to false, so the scroll handle is off until the user turns it
            // on.
            this.scrollHandleEnabled = preferences.getBoolean("PREFERENZE_VIEW_SCROLL_HANDLE", false);
            this.darkModeEnabled = PrefsUtil.isDarkModeEnabled(this.requireContext());
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = this.requireActivity().getLayoutInflater().inflate(R.layout.pdf_viewer_settings, null);
        SwitchCompat scrollHandle = view.findViewById(R.id.scroll_handle_pref);
        View gesturesRow = view.findViewById(R.id.click_area_ig_pref);
        View externalReaderRow = view.findViewById(R.id.click_area_scroll_handle_pref);
        View helpRow = view.findViewById(R.id.info_pref);
        SwitchCompat darkMode = view.findViewById(R.id.dark_mode_pref);
        // The switches are set before their listeners are attached, so restoring the saved state
        // writes nothing and does not refresh the pager.
        scrollHandle.setChecked(this.scrollHandleEnabled);
        darkMode.setChecked(this.darkModeEnabled);
        helpRow.setOnClickListener(new PdfActionClickListener(this, 0));
        gesturesRow.setOnClickListener(new PdfActionClickListener(this, 1));
        scrollHandle.setOnCheckedChangeListener(new PreferenceCheckListener(this, 0));
        darkMode.setOnCheckedChangeListener(new PreferenceCheckListener(this, 1));
        externalReaderRow.setOnClickListener(new PdfActionClickListener(this, 2));
        AlertBuilder builder = new AlertBuilder(this.requireContext());
        builder.params.view = view;
        Dialog dialog = builder.create();
        // With no buttons, an outside tap or back closes the dialog; the external-reader action
        // also dismisses it after the reader starts.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
