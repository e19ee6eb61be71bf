/*
 * Binds one song write to its owner's adapters so it can run later against the DatabaseConnection
 * passed as its single argument.
 */
package app.data;

import entity.Song;
import function.Function1;
import sqlite.DatabaseConnection;

public final class LoadAction implements Function1 {
    public final int index;
    public final SongsDataSource owner;
    public final Song song;

    public LoadAction(SongsDataSource owner, Song song, int index) {
        this.index = index;
        this.owner = owner;
        this.song = song;
    }

    @Override
    public final Object invoke(Object obj) {
        int index = this.index;
        DatabaseConnection db = (DatabaseConnection) obj;
        // Index 0 inserts and returns the adapter's result; any other index goes to the
        // delete/update adapter and yields null.
        switch (index) {
            case 0:
                return ((InsertionAdapter) this.owner.insertionAdapter).insert(db, this.song);
            default:
                ((DeleteUpdateAdapter) this.owner.deleteUpdateAdapter).handle(db, this.song);
                return null;
        }
    }
}
