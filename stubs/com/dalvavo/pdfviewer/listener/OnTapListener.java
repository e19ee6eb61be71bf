// Stand-in for com.dalvavo.pdfviewer's tap callback (see PDFView): called on a single tap on the page.
package com.dalvavo.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {
    /** Returns true when the tap was handled. */
    boolean onTap(MotionEvent e);
}
