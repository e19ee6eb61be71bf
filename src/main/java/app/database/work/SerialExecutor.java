/*
 * Runs submitted tasks one at a time on a delegate executor: execute adds a wrapped task to tasks
 * and calls scheduleNext only when active is null. scheduleNext polls the next wrapper into active
 * and hands it to the delegate; on an empty queue active becomes null, so the next execute
 * restarts the chain. In modes 0 and 2 the wrapper is a MultiTaskRunnable that calls scheduleNext
 * in finally once its task ends. mode also decides whether scheduleNext takes lock itself.
 */
package app.database.work;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Runs submitted tasks one after another on the delegate executor.
public final class SerialExecutor implements Executor {
    /**
     * Wrapper currently given to the delegate, or null when idle; execute starts scheduling only
     * while it is null.
     */
    public Runnable active;
    public final int mode;
    public final Object lock;
    public final ArrayDeque tasks;
    public final Executor delegate;

    /**
     * Mode 1 stores the delegate without the g5.h_2.e call made on the other path.
     */
    public SerialExecutor(Executor delegate, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.delegate = delegate;
                tasks = new ArrayDeque<>();
                lock = new Object();
                return;
            default:
                g5.h_2.e("executor", delegate);
                this.delegate = delegate;
                tasks = new ArrayDeque<>();
                lock = new Object();
                return;
        }
    }

    private final void enqueue(Runnable runnable) {
        g5.h_2.e("command", runnable);
        synchronized (lock) {
            tasks.offer(new MultiTaskRunnable(runnable, 0, this));
            if (active == null) {
                scheduleNext();
            }
        }
    }

    private final void enqueueLast(Runnable runnable) {
        synchronized (lock) {
            tasks.add(new a3.a_2(this, 20, runnable));
            if (active == null) {
                scheduleNext();
            }
        }
    }

    private final void runNextTask() {
        synchronized (lock) {
            Object polled;
            // poll returns null on an empty queue, which clears active so a later execute starts
            // work again.
            Object hasTask = polled = tasks.poll();
            Runnable runnable = active = (Runnable) polled;
            if (hasTask != null) {
                delegate.execute(runnable);
            }
        }
    }

    public boolean hasPending() {
        synchronized (lock) {
            return !tasks.isEmpty();
        }
    }

    public final void scheduleNext() {
        switch (mode) {
            case 0:
                runNextTask();
                return;
            // No lock is taken in this branch; enqueueLast calls it while already holding lock.
            case 1:
                {
                    Runnable runnable = (Runnable) tasks.poll();
                    active = runnable;
                    if (runnable != null) {
                        delegate.execute(runnable);
                    }
                    return;
                }
            default:
                synchronized (lock) {
                    Runnable runnable = (Runnable) tasks.poll();
                    active = runnable;
                    if (runnable != null) {
                        ((f.p_2) delegate).execute(runnable);
                    }
                }
                return;
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (mode) {
            case 0:
                enqueue(runnable);
                return;
            case 1:
                enqueueLast(runnable);
                return;
            default:
                synchronized (lock) {
                    tasks.add(new MultiTaskRunnable(this, runnable, 17));
                    if (active == null) {
                        scheduleNext();
                    }
                }
                return;
        }
    }

    /**
     * Mode-2 constructor; execute then wraps tasks as kind 17 and the delegate is used as f.p_2.
     */
    public SerialExecutor(f.p_2 delegate) {
        this.mode = 2;
        lock = new Object();
        tasks = new ArrayDeque<>();
        this.delegate = delegate;
    }
}
