/*
 * Carries one progress snapshot from the import thread. The values are fixed at construction, so
 * each update shows the state when it was created, for example 50 with "name (3/4)".
 */
package app.setlist;

/**
 * Posted to the main thread by the PDF import: forwards the progress and its text to the host.
 */
public final class ImportProgressUpdate implements Runnable {
    public final PdfImportRunnable source;
    public final int progress;
    public final String text;

    public ImportProgressUpdate(PdfImportRunnable source, int progress, String text) {
        this.source = source;
        this.progress = progress;
        this.text = text;
    }

    @Override
    public final void run() {
        // The fragment is reached through the import's callback, since the runnable holds no
        // direct reference to it.
        SongListFragment songlistfragment = this.source.callback.fragment;
        // When isAdded() returns false, the text is dropped and not retried.
        if (songlistfragment.isAdded()) {
            songlistfragment.listener.setProgress(this.progress, this.text);
        }
    }
}
