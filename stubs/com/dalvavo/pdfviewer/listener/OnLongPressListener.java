// Stand-in for com.dalvavo.pdfviewer's long-press callback (see PDFView): called on a long touch on the page.
package com.dalvavo.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnLongPressListener {
    void onLongPress(MotionEvent e);
}
