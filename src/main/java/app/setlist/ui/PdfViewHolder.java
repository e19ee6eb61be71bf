/*
 * Holds the PDF view, lock overlay and card of one PDF row; PdfAdapter assigns the fields in
 * onCreateViewHolder.
 */
package app.setlist.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.dalvavo.pdfviewer.PDFView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PdfViewHolder extends ViewHolder {
    // Views
    PDFView pdfView;
    ConstraintLayout lockOverlay;
    public MaterialCardView cardView;

    public PdfViewHolder(View itemView) {
        super(itemView);
    }
}
