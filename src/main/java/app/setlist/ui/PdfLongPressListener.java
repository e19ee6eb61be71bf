/*
 * On a long press, opens the viewer settings dialog for one PDF and passes the file's absolute
 * path as a fragment argument.
 */
package app.setlist.ui;

import android.os.Bundle;
import android.view.MotionEvent;

import app.setlist2.ViewerSettingsDialogFragment;

import com.dalvavo.pdfviewer.listener.OnLongPressListener;

import java.io.File;

/**
 * A long touch on a score opens the viewer settings for its file.
 */
public final class PdfLongPressListener implements OnLongPressListener {
    public final PdfAdapter adapter;
    public final File file;

    public PdfLongPressListener(PdfAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        ViewerSettingsDialogFragment dialog = new ViewerSettingsDialogFragment();
        Bundle args = new Bundle();
        // Arguments are restored along with the fragment, so a recreated dialog still knows its
        // file.
        args.putString("absolutePath", this.file.getAbsolutePath());
        dialog.setArguments(args);
        dialog.show(this.adapter.pdfActivity.getSupportFragmentManager(), "ImpostazioniViewerDialog");
    }
}
