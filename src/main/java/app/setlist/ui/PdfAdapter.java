/*
 * Shows one PDFView per song in a RecyclerView, each song identified by the Integer tag on its
 * entry in the given list. onBindViewHolder turns the tag into a file name in the app's files
 * directory. It then configures and loads the holder's PDFView with swipe direction, night mode,
 * scroll handle and tap listeners, and stores that PDFView in views at the same position. A
 * negative tag marks a locked song, which gets the lock overlay. Item count and tags come from
 * pdfViews, while views tracks the PDFViews currently bound.
 */
package app.setlist.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavo.gobbo2.PdfViewerActivity;
import com.dalvavo.gobbo2.R;
import com.dalvavo.pdfviewer.PDFView;
import com.dalvavo.pdfviewer.scroll.DefaultScrollHandle;
import com.dalvavo.pdfviewer.util.FitPolicy;

import java.io.File;
import java.util.ArrayList;

import callback.PdfTapListener;
import listener.PremiumCardClickListener;
import android.preference.PreferenceManager;
import app.backup.PrefsUtil;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PdfAdapter extends Adapter {
    private final PdfViewerActivity activity;
    /**
     * Used only for its size and for the tags on its PDFViews.
     */
    private final ArrayList pdfViews;
    private final boolean swipeHorizontal;
    public final PdfViewerActivity pdfActivity;
    public final ArrayList views;

    /**
     * @noinspection unchecked
     */
    public PdfAdapter(PdfViewerActivity activity, ArrayList pdfViews, PdfViewerActivity pdfActivity) {
        this.activity = activity;
        this.pdfActivity = pdfActivity;
        // Shallow copies of the given views
        this.pdfViews = new ArrayList(pdfViews);
        // views starts with the same entries as pdfViews and gets slots replaced in
        // onBindViewHolder, so both lists must stay the same length.
        this.views = new ArrayList(this.pdfViews);
        final SharedPreferences prefs = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
        // Read once here, so a later change to the swipe preference affects only adapters built
        // afterwards; the default is horizontal.
        this.swipeHorizontal = prefs.getBoolean("PREFERENZE_SWIPE_HORIZONTAL", true);
    }

    @Override
    public final int getItemCount() {
        return this.pdfViews.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        final PdfViewHolder rowHolder = (PdfViewHolder) holder;
        final Integer tag = (Integer) ((PDFView) this.pdfViews.get(position)).getTag();
        int holderId = tag;
        // Math.abs drops the lock sign from the tag, so tags 7 and -7 both load 7.pdf.
        File selectedPdf = new File(this.activity.getFilesDir(), "/" + Math.abs(holderId) + ".pdf");
        if (!selectedPdf.exists()) {
            // A missing song file falls back to 0.pdf in the same directory.
            selectedPdf = new File(this.activity.getFilesDir(), "/0.pdf");
        }
        final PDFView pdfView = rowHolder.pdfView;
        final View lockOverlay = rowHolder.lockOverlay;
        final boolean darkModeEnabled = PrefsUtil.isDarkModeEnabled(this.activity);
        final SharedPreferences preferences = PrefsUtil.getPreferences(this.activity);
        // With the preference off, null is passed and no scroll handle is attached.
        DefaultScrollHandle scrollHandle = preferences.getBoolean("PREFERENZE_VIEW_SCROLL_HANDLE", false) ? new DefaultScrollHandle(this.activity) : null;
        final PDFView.Configurator pdfViewConfigurator = pdfView.fromFile(selectedPdf);
        pdfViewConfigurator.enableAnnotationRendering(true);
        pdfViewConfigurator.swipeHorizontal(this.swipeHorizontal);
        pdfViewConfigurator.pageSnap(true);
        pdfViewConfigurator.autoSpacing(true);
        pdfViewConfigurator.pageFling(true);
        pdfViewConfigurator.pageFitPolicy(FitPolicy.BOTH);
        pdfViewConfigurator.nightMode(darkModeEnabled);
        pdfViewConfigurator.scrollHandle(scrollHandle);
        pdfViewConfigurator.onTap(new PdfTapListener(this, 1, pdfView));
        pdfViewConfigurator.onLongPress(new PdfLongPressListener(this, selectedPdf));
        pdfViewConfigurator.load();
        // The holder's PDFView may have shown another row before, so the current row's tag is
        // copied onto it.
        pdfView.setTag(tag);
        // After this, views at this position holds the PDFView now bound for it; positions never
        // bound keep their entry from pdfViews.
        this.views.set(position, pdfView);
        // The overlay is set both ways because a recycled holder keeps the previous row's
        // visibility.
        if (holderId < 0) {
            lockOverlay.setVisibility(View.VISIBLE);
        } else {
            lockOverlay.setVisibility(View.GONE);
        }
        rowHolder.cardView.setOnClickListener(new PremiumCardClickListener(9, this));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int kind) {
        final View view = LayoutInflater.from(this.activity).inflate(R.layout.item_setlist_pdf, parent, false);
        final PdfViewHolder holder = new PdfViewHolder(view);
        holder.pdfView = view.findViewById(R.id.pdf_view);
        holder.lockOverlay = view.findViewById(R.id.lock_overlay);
        holder.cardView = view.findViewById(R.id.pdfItemLayout);
        return holder;
    }
}
