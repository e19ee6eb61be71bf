/*
 * Implemented by the screen hosting the song list. It is called from main-thread tasks, such as
 * ImportProgressUpdate and the import's final hide.
 */
package app.setlist;

/**
 * Host of the PDF import's progress overlay: shows or hides it, and sets its progress and text.
 */
public interface ImportProgressListener {
    void setProgressVisibility(int visibility);

    void setProgress(int progress, String text);
}
