/*
 * Turns a tap on the PDF view into page navigation through the adapter's PdfNavigationHost. The
 * tap setting is read on every tap, so a change applies at once.
 */
package callback;

import android.view.MotionEvent;

import app.backup.PrefsUtil;
import app.setlist.ui.PdfAdapter;

import com.dalvavo.pdfviewer.PDFView;
import com.dalvavo.pdfviewer.listener.OnTapListener;

import listeners.PdfNavigationHost;

/**
 * A tap on a score page. With tap navigation on (PREFERENZE_VIEW_USA_TAP, on when never
 * stored) the right half of the page turns forward and the left half back.
 */
public final class PdfTapListener implements OnTapListener {
    public final PdfAdapter adapter;
    public final int kind;
    public final PDFView pdfView;

    public PdfTapListener(PdfAdapter adapter, int kind, PDFView pdfView) {
        this.adapter = adapter;
        this.kind = kind;
        this.pdfView = pdfView;
    }

    @Override
    public final boolean onTap(MotionEvent e) {
        PdfNavigationHost host = this.adapter.pdfActivity;
        if (!PrefsUtil.getPreferences(this.adapter.pdfActivity).getBoolean("PREFERENZE_VIEW_USA_TAP", true)) {
            // Returning false reports the tap as not handled.
            return false;
        }
        // The halfway point is in pixels. On a view 1080 wide, a tap at x=600 goes forward and
        // x=400 goes back; exactly 540 is not below the half, so it goes forward.
        if (e.getX() < this.pdfView.getWidth() / 2f) {
            host.goToPreviousPage();
        } else {
            host.goToNextPage();
        }
        return true;
    }
}
