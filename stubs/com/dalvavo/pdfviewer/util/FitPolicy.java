// Stand-in for com.dalvavo.pdfviewer's page fit policy (see PDFView): how a page is fitted to the view.
package com.dalvavo.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
