/*
 * Filters file names by a mode chosen at construction. Mode 0 keeps names ending in .pdf, modes 1
 * to 3 keep fixed prefixes, and any other mode keeps names that start with event but do not end in
 * an underscore.
 */
package app.backup;

import java.io.File;
import java.io.FilenameFilter;

public final class TypedFileFilter implements FilenameFilter {
    public final int mode;

    public TypedFileFilter(int i) {
        this.mode = i;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String str) {
        switch (this.mode) {
            case 0:
                return str.endsWith(".pdf");
            case 1:
                return str.startsWith("aqs.");
            case 2:
                return str.startsWith(".ae");
            case 3:
                return str.startsWith("event");
            default:
                return str.startsWith("event") && !str.endsWith("_");
        }
    }
}
