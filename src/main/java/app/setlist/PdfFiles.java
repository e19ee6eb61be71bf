/*
 * Static helper with no instances. It streams a content URI into a plain file, using an 8 KB
 * buffer so large PDFs are never held whole in memory.
 */
package app.setlist;

import android.content.Context;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked PDF into the app's files.
 */
public final class PdfFiles {
    private PdfFiles() {
    }

    /**
     * Copies the content at uri to folder + name, replacing the file if it exists.
     */
    public static void copy(Uri uri, String name, String folder, Context context) throws IOException {
        // try-with-resources closes both streams, even when the copy throws partway.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(folder + name)) {
            // ContentResolver.openInputStream may return null; turning that into an IOException
            // lets the caller handle it like any failed copy.
            if (in == null) throw new IOException("Cannot open " + uri);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
