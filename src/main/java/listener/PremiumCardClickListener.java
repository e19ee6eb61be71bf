/*
 * Click handler for the premium card: it takes the viewer activity from the adapter and starts
 * BillingActivity from it, so the purchase screen opens above the score and back returns to it.
 */
package listener;

import android.content.Intent;

import app.setlist.ui.PdfAdapter;

import com.dalvavo.gobbo2.BillingActivity;
import com.dalvavo.gobbo2.PdfViewerActivity;

/**
 * The premium card on the lock overlay of a locked score opens the purchase screen.
 */
public final class PremiumCardClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final PdfAdapter adapter;

    public PremiumCardClickListener(int kind, PdfAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(android.view.View view) {
        PdfViewerActivity activity = this.adapter.pdfActivity;
        activity.startActivity(new Intent(activity, BillingActivity.class));
    }
}
