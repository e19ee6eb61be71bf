/*
 * Runnable that runs one unlock query on the repository's dao, cast to the dao type its kind
 * names; it does no threading of its own.
 */
package database;

import app.data.SetlistDao;
import dao.SongDao;

import repository.Callback;

/** Unlocks every setlist (kind 3) or every song (kind 4) of the repository: the premium write. */
public final class DaoTask implements Runnable {
    private final int kind;
    private final Callback repository;

    public DaoTask(int kind, Callback repository) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public void run() {
        // Any other kind does nothing.
        switch (kind) {
            case 3:
                ((SetlistDao) repository.dao).unlockAll();
                break;
            case 4:
                ((SongDao) repository.dao).unlockAll();
                break;
        }
    }
}
