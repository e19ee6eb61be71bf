// Stand-in for com.dalvavo.pdfviewer's default scroll handle (see PDFView): given to the configurator, it
// makes the PDFView draw a plain handle on its edge at the page shown.
package com.dalvavo.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public final Context context;

    public DefaultScrollHandle(Context context) {
        this.context = context;
    }
}
