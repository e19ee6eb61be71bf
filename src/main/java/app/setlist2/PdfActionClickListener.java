/*
 * Handles the settings dialog's clickable rows, chosen by the action fixed at construction. Action
 * 0 opens the language-specific help page, 1 shows GestureInfoDialogFragment, and any other value
 * opens the file at the fragment's absolutePath in one fixed external PDF reader. When that reader
 * is not installed, it builds a prompt whose positive and neutral buttons go to
 * ChooserClickListener with modes 0 and 1, while Cancel just closes the prompt.
 */
package app.setlist2;

import compat.DialogParams;
import alert.AlertBuilder;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;


import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.dalvavo.gobbo2.PdfViewerActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public final class PdfActionClickListener implements View.OnClickListener {
    public final ViewerSettingsDialogFragment fragment;
    public final int action;

    public PdfActionClickListener(ViewerSettingsDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: ViewerSettingsDialogFragment.openWebsite(fragment);
                break;
            // The fragment's context must be an AppCompatActivity to reach its support
            // FragmentManager; any other context makes this cast throw.
            case 1: FragmentManager manager = ((AppCompatActivity)fragment.requireContext()).getSupportFragmentManager();
                new GestureInfoDialogFragment().show(manager, "InfoGestiDialog");
                break;
            default:
                try {
                    // absolutePath comes from the fragment's arguments. If it was never set, new
                    // File throws NullPointerException and the catch shows the toast.
                    File file = new File(fragment.absolutePath);
                    // A file outside the paths configured for the FileProvider makes getUriForFile
                    // throw IllegalArgumentException, which also ends in the toast.
                    Uri contentUri = FileProvider.getUriForFile(fragment.requireContext(), "com.dalvavo.gobbo2.fileprovider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(contentUri, "application/pdf");
                    // The flags grant the receiving app read and write access to the URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Because the intent is limited to one package, resolveActivity returns null
                    // when that app is absent, and that selects the prompt branch.
                    intent.setPackage("com.xodo.pdf.reader");
                    if (intent.resolveActivity(fragment.requireContext().getPackageManager()) != null) {
                        // requireContext() must be a PdfViewerActivity; otherwise the cast throws after the
                        // reader has started, and the catch shows the toast.
                        fragment.startActivity(intent);
                        ((PdfViewerActivity)fragment.requireContext()).needsRefresh = true;
                        fragment.dismiss();
                    } else {
                        // The reader app is missing: offer to get it.
                        LayoutInflater inflater = fragment.requireActivity().getLayoutInflater();
                        AlertBuilder builder = new AlertBuilder(fragment.requireContext());
                        DialogParams params = builder.params;
                        params.view = inflater.inflate(2131427400, null);
                        builder.setPositiveButton(2131820703, new ChooserClickListener(this, 0));
                        ChooserClickListener openWithListener = new ChooserClickListener(this, 1);
                        params.neutralButtonText = params.context.getText(2131820873);
                        params.neutralButtonListener = openWithListener;
                        builder.setNegativeButton(android.R.string.cancel, null);
                        builder.create().show();
                        // Returns without calling dismiss, so this dialog stays open behind the prompt.
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(2131820663), Toast.LENGTH_SHORT).show();
                }
        }
    }
}
