/*
 * Runnable that applies the free limit through the repository's dao, cast to SetlistDao or SongDao
 * by kind, so the repository must match the kind.
 */
package tasks;

import app.data.SetlistDao;
import dao.SongDao;

import repository.Callback;

/** The free limit: locks every setlist (kind 0) or song (kind 1), then unlocks the first limit. */
public final class LimitTask implements Runnable {
    private final Callback repository;
    private final int limit;
    private final int kind;

    public LimitTask(Callback repository, int limit, int kind) {
        this.repository = repository;
        this.limit = limit;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            // In both kinds, locking everything runs before unlocking: limit 3 over 5 setlists
            // locks all 5, then opens the first 3 in the DAO's order.
            case 0:
                ((SetlistDao) repository.dao).applyLocks();
                ((SetlistDao) repository.dao).applyLimit(limit);
                break;
            case 1:
                ((SongDao) repository.dao).lockAll();
                ((SongDao) repository.dao).unlockFirst(limit);
                break;
        }
    }
}
