/*
 * Runs a setlist change, chosen by kind, against the repository's DAO. Only kind 0, deletion, is
 * handled, and any other kind does nothing.
 */
package app.task;

import tasks.LimitTask;
import app.data.SetlistDao;
import model.Setlist;

import repository.Callback;

/**
 * Deletes a setlist (kind 0); without premium the free-limit locks are applied again, so the first
 * limit setlists left are open.
 */
public final class SetlistUpdateTask implements Runnable {
    private final Callback repository;
    private final Setlist setlist;
    private final boolean premium;
    private final int limit;
    private final int kind;

    public SetlistUpdateTask(Callback repository, Setlist setlist, boolean premium, int limit, int kind) {
        this.repository = repository;
        this.setlist = setlist;
        this.premium = premium;
        this.limit = limit;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // repository.dao is cast here, so it must be a SetlistDao or this throws
                // ClassCastException.
                SetlistDao dao = (SetlistDao) repository.dao;
                dao.delete(setlist);
                // The locks run after the delete, so they count only the setlists that remain.
                // LimitTask runs on this same thread, within this run.
                if (!premium) new LimitTask(repository, limit, 0).run();
                break;
        }
    }
}
