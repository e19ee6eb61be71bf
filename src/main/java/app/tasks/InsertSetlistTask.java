/*
 * Inserts a setlist through the repository's DAO, reapplies the free-limit locks when premium is
 * off, and reports the new row id through the given LiveData.
 */
package app.tasks;

import tasks.LimitTask;
import androidx.lifecycle.MutableLiveData;

import app.data.SetlistDao;
import model.Setlist;

import repository.Callback;

/**
 * Inserts a new setlist and posts its id; without premium the free-limit locks are applied after
 * the insert.
 */
public final class InsertSetlistTask implements Runnable {
    private final Callback repository;
    private final Setlist setlist;
    private final boolean premium;
    private final int limit;
    private final MutableLiveData liveData;

    public InsertSetlistTask(Callback repository, Setlist setlist, boolean premium, int limit, MutableLiveData liveData) {
        this.repository = repository;
        this.setlist = setlist;
        this.premium = premium;
        this.limit = limit;
        this.liveData = liveData;
    }

    @Override
    public void run() {
        SetlistDao dao = (SetlistDao) repository.dao;
        long newId = dao.insert(setlist);
        // The locks finish before the id is posted, so an observer receives the id only after
        // locking is done.
        if (!premium) new LimitTask(repository, limit, 0).run();
        // postValue can be called from any thread and delivers on the main thread. The id is
        // posted boxed as a Long.
        liveData.postValue(newId);
    }
}
