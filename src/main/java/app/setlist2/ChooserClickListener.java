/*
 * Handles the two buttons of a prompt reached from ViewerSettingsDialogFragment through
 * PdfActionClickListener. It takes the fragment from that listener and either sends the user to a
 * store listing or hands the current score file to another app through a chooser.
 */
package app.setlist2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dalvavo.gobbo2.PdfViewerActivity;

import java.io.File;

/**
 * Buttons of the "reader not installed" prompt: kind 0 opens the reader's store page, any other
 * kind opens the score with another app chosen by the user.
 */
public final class ChooserClickListener implements DialogInterface.OnClickListener {
    public final PdfActionClickListener action;
    public final int kind;

    public ChooserClickListener(PdfActionClickListener action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewerSettingsDialogFragment fragment = this.action.fragment;
        Context context = fragment.requireContext();
        switch (this.kind) {
            case 0:
                // The store app's own link is tried first. If no activity can handle it, the
                // ActivityNotFoundException leads to the web page of the same listing.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.xodo.pdf.reader")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.xodo.pdf.reader")));
                }
                return;
            default:
                // FileProvider turns the file at the fragment's absolutePath into a content URI
                // that other apps can be granted access to. The authority must match one declared
                // for the provider, or getUriForFile throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(context, "com.dalvavo.gobbo2.fileprovider", new File(fragment.absolutePath));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(contentUri, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // A null title gives the system chooser its default heading.
                context.startActivity(Intent.createChooser(intent, null));
                // As with the reader itself, the score is reloaded when the viewer comes back.
                ((PdfViewerActivity) context).needsRefresh = true;
                // Only this branch closes the settings fragment; the store branch returns with the
                // fragment still open.
                fragment.dismiss();
        }
    }
}
