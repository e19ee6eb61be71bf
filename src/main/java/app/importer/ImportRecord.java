/*
 * Holds nine final values, each set once by the constructor: text fields such as title and author,
 * a RecordSource kept in pdfStatus, a colore string and an int categoriaId.
 */
package app.importer;

import app.source.RecordSource;

public final class ImportRecord {
    public final String author;
    public final String bpm;
    public final int categoriaId;
    public final String colore;
    public final String duration;
    /**
     * Typed as RecordSource, not as the int used by the Song entity's pdfStatus.
     */
    public final RecordSource pdfStatus;
    public final String keyMusic;
    public final String note;
    public final String title;

    public ImportRecord(String title, String author, String keyMusic, String duration, RecordSource pdfStatus, String bpm, String note, String colore, int categoriaId) {
        this.title = title;
        this.author = author;
        this.keyMusic = keyMusic;
        this.duration = duration;
        this.pdfStatus = pdfStatus;
        this.bpm = bpm;
        this.note = note;
        this.colore = colore;
        this.categoriaId = categoriaId;
    }
}
