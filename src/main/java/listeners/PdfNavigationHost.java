package listeners;

import app.setlist2.ViewerSettingsListener;

/**
 * The PDF viewer's page turning, called by key presses and by taps on the score. The viewer also
 * hosts its settings dialog.
 */
public interface PdfNavigationHost extends ViewerSettingsListener {
    /** Next page of the score; at its last page, the next song. */
    void goToNextPage();

    /** Previous page of the score; at its first page, the previous song. */
    void goToPreviousPage();
}
