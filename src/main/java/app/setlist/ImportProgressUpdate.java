package app.setlist;

/**
 * Posted to the main thread by the PDF import: forwards the progress and its text to the host.
 */
public final class ImportProgressUpdate implements Runnable {
    public final PdfImportRunnable source;
    public final int position;
    public final Object value;

    public ImportProgressUpdate(PdfImportRunnable object, int i, Object object2) {
        source = object;
        position = i;
        value = object2;
    }

    @Override
    public final void run() {
        PdfImportRunnable holder = this.source;
        String text = (String) this.value;
        SongListFragment songlistfragment = (SongListFragment) holder.y.value;
        // When isAdded() returns false, the text is dropped and not retried.
        if (songlistfragment.isAdded()) {
            songlistfragment.listener.setProgress(this.position, text);
        }
    }
}
