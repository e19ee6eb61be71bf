package listeners;

/**
 * The PDF viewer's page turning, called by key presses and by taps on the score.
 */
public interface PdfNavigationHost {
    /** Next page of the score; at its last page, the next song. */
    void goToNextPage();

    /** Previous page of the score; at its first page, the previous song. */
    void goToPreviousPage();
}
