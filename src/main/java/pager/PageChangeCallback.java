/*
 * ViewPager2 callback that copies each selected page index into the viewer's currentPosition,
 * where the index is the song's place in the pager.
 */
package pager;

import androidx.viewpager2.widget.ViewPager2;

import com.dalvavo.gobbo2.PdfViewerActivity;

/**
 * Keeps the viewer's currentPosition on the song the pager shows.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final PdfViewerActivity activity;

    public PageChangeCallback(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.currentPosition = position;
    }
}
