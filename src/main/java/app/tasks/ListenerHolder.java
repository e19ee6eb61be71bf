/*
 * Wraps one listener with the executor that runs it. The constructor sets mode: 0 for cancel, 1
 * for complete, 2 for failure, 3 for success, and 4 for a factory step. dispatch checks the task's
 * state and whether the listener is still set, then posts an i0_2 or m2.f_2 to the executor. In
 * modes 0 to 3, clear nulls the listener under lock so later dispatches skip it. TaskStopCallback
 * calls clear when the host stops.
 */
package app.tasks;

import java.util.concurrent.Executor;

import o5.i0_2;

/**
 * Holds one listener and hands task outcomes to it on an executor; {@link #mode} tells which
 * kind of listener is held.
 */
public final class ListenerHolder implements TaskListener, SuccessListener, FailureListener, CanceledListener {

    public final int mode;
    public final Executor executor;
    /**
     * Not final because clear nulls it. In mode 4 it holds the SetlistDao that the onX callbacks
     * complete.
     */
    public Object listener;
    public final Object lock;

    public ListenerHolder(Executor executor, CanceledListener listener) {
        mode = 0;
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerHolder(Executor executor, CompletionListener listener) {
        mode = 1;
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerHolder(Executor executor, FailureListener listener) {
        mode = 2;
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerHolder(Executor executor, SuccessListener listener) {
        mode = 3;
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerHolder(Executor executor, TaskFactory factory, SetlistDao task) {
        mode = 4;
        this.executor = executor;
        // In mode 4 the factory doubles as lock, and no clear path uses it there.
        this.lock = factory;
        this.listener = task;
    }

    @Override
    public final void dispatch(SetlistDao task) {
        switch (mode) {
            case 0: {
                // Mode 0 posts only when the task is cancelled.
                if (task.cancelled) {
                    synchronized (lock) {
                        // The null check is taken under lock so it sees a clear made on another
                        // thread.
                        if ((CanceledListener) listener == null) return;
                    }
                    executor.execute(new m2.f_2(13, this));
                }
                return;
            }
            case 1:
                notifyComplete(task);
                return;
            case 2:
                notifyFailure(task);
                return;
            case 3:
                notifySuccess(task);
                return;
            default: {
                i0_2 runnable = new i0_2(this, task, 23, false);
                executor.execute(runnable);
                return;
            }
        }
    }

    private void notifyComplete(SetlistDao task) {
        synchronized (lock) {
            if ((CompletionListener) listener == null) return;
        }
        executor.execute(new i0_2(this, task, 20, false));
    }

    private void notifyFailure(SetlistDao task) {
        // The failure listener is posted only when the task is neither isComplete() nor cancelled.
        if (task.isComplete() || task.cancelled) return;
        synchronized (lock) {
            if ((FailureListener) listener == null) return;
        }
        executor.execute(new i0_2(this, task, 21, false));
    }

    private void notifySuccess(SetlistDao task) {
        // The success listener is posted only when isComplete() holds.
        if (!task.isComplete()) return;
        synchronized (lock) {
            if ((SuccessListener) listener == null) return;
        }
        executor.execute(new i0_2(this, task, 22, false));
    }

    /**
     * The onX callbacks cast listener to SetlistDao, which holds only in mode 4; other modes throw
     * ClassCastException.
     */
    @Override
    public void onCanceled() {
        ((SetlistDao) listener).setCanceled();
    }

    @Override
    public void onSuccess(Object result) {
        ((SetlistDao) listener).setResult(result);
    }

    @Override
    public final void clear() {
        // Modes 1 to 3 delegate to helpers that do the same as mode 0: null the listener under
        // lock.
        switch (mode) {
            case 0:
                synchronized (lock) {
                    listener = null;
                }
                break;
            case 1:
                clearOnComplete();
                break;
            case 2:
                clearOnFailure();
                break;
            case 3:
                clearOnSuccess();
                break;
            default: {
                // A mode 4 holder cannot be detached.
                throw new UnsupportedOperationException();
            }
        }
    }

    private void clearOnComplete() {
        synchronized (lock) {
            listener = null;
        }
    }

    private void clearOnFailure() {
        synchronized (lock) {
            listener = null;
        }
    }

    private void clearOnSuccess() {
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public void onFailure(Exception e) {
        ((SetlistDao) listener).setException(e);
    }
}
