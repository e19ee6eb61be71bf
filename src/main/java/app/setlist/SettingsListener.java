/*
 * Callback the settings fragment uses to show or hide its status overlay.
 */
package app.setlist;

/**
 * Host of the settings screen (PreferenzeActivity): shows or hides the backup/restore status
 * overlay with a message.
 */
public interface SettingsListener {
    void showStatus(int visibility, String message);
}
