/*
 * Packs many small deferred actions into one Runnable: run switches on kind, casts target and
 * payload to the types that case needs, and carries out that action. Cases 0 and 17 run a task
 * wrapped by SerialExecutor and then call its scheduleNext, which is how that executor moves to
 * its next queued task. Cases 1 to 8 build a job from the data source behind the target plus the
 * payload and pass it, with that source's database, to h2.f_2.F. The default case copies a setlist
 * and then queues a new kind-6 instance of this class on Gobbo2Database.n with the copied rows.
 * Casts are unchecked, so a kind paired with the wrong target or payload fails with
 * ClassCastException only when run executes.
 */
package app.database.work;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.StrictMode;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import A0.F_2;
import A0.K_2;

import app.data.DispatchFunction;
import app.data.LoadAction;
import app.data.ServiceHub;
import app.data.SetlistDataSource;
import app.data.SetlistRowAction;
import app.data.SetlistSongLoader;
import app.data.SongsDataSource;
import app.setlist.ActivityRef;
import app.setlist.SetlistFragment;
import app.setlist.SetlistRowDialogListener;
import app.setlist.StatusListener;
import app.setlist.ToastRunnable;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.ads.Xf;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.dalvavo.gobbo2.PreferenzeActivity;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import entity.FileEntry;
import entity.Preferenze;
import entity.Setlist;
import entity.SetlistRow;
import entity.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import m.q1;

import repository.CategoryRepository;

import viewmodel.CategoryViewModel;
import viewmodel.SetlistViewModel;

// Runs one of several small tasks; kind selects which one and how target and payload are used.
public final class MultiTaskRunnable implements Runnable {
    /**
     * Values 0 to 27 each have their own case; any other value falls to default, which duplicates
     * a setlist.
     */
    public final int kind;
    /**
     * Type depends on kind, for example the wrapped Runnable for kinds 0, 17 and 22, or a
     * repository or callback whose field leads to a data source.
     */
    public final Object target;
    /**
     * Second argument of the action; for kinds 0 and 17 it is the SerialExecutor to advance once
     * the task ends.
     */
    public final Object payload;

    /**
     * Argument order here is target, kind, payload; the other constructor takes payload first and
     * requires a Runnable target.
     */
    public MultiTaskRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 20: stores the provided value in the holder once and hands it to the waiting a. A later
     * call finds b no longer equal to i3.m_2.d and throws before touching the holder.
     */
    private final void completeProvision() {
        i3.m_2 holder = (i3.m_2) this.target;
        H3.b_2 value = (H3.b_2) this.payload;
        if (holder.b != i3.m_2.d) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        H3.a_2 previous;
        synchronized (holder) {
            previous = holder.a;
            holder.a = null;
            holder.b = value;
        }
        // The old a gets the value after the lock is released, so its e runs without holding the
        // holder's monitor.
        previous.e(value);
    }

    /**
     * Kind 21: while holder.b is null the value itself is queued in holder.a; once b exists, the
     * value's get() result goes straight into b.
     */
    private final void addPendingOrDeliver() {
        i3.l_2 holder = (i3.l_2) this.target;
        H3.b_2 value = (H3.b_2) this.payload;
        // The null check and the add happen under one lock, so code that also locks the holder to
        // set b cannot interleave between them.
        synchronized (holder) {
            if (holder.b == null) {
                holder.a.add(value);
            } else {
                holder.b.add(value.get());
            }
        }
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Loop counter used only by case 19 when walking the fetched ids.
        int index = 0;
        switch (kind) {
            case 0:
                {
                    // Kind 0, built by SerialExecutor in mode 0: target is the task and payload
                    // the executor.
                    Runnable runnable = (Runnable) this.target;
                    SerialExecutor serial = (SerialExecutor) this.payload;
                    try {
                        runnable.run();
                    } finally {
                        // In finally so the executor advances even when the task throws; otherwise
                        // active would stay set and SerialExecutor.execute would never schedule
                        // again.
                        serial.scheduleNext();
                    }
                    return;
                }
            // Cases 1 to 8 follow one pattern: take the source from the target, wrap it with the
            // payload in a job object, and run that job against the source's database through
            // h2.f_2.F.
            case 1:
                {
                    CategoryRepository repository = (CategoryRepository) this.target;
                    Preferenze preferenze = (Preferenze) this.payload;
                    ServiceHub hub = (ServiceHub) repository.dao;
                    h2.f_2.F((F_2) hub.primary, new p5.c_2(hub, 3, preferenze));
                    return;
                }
            case 2:
                {
                    e1.l_2 callback = (e1.l_2) this.target;
                    Setlist setlist = (Setlist) this.payload;
                    SetlistDataSource loader = (SetlistDataSource) callback.x;
                    h2.f_2.F((F_2) loader.database, new DispatchFunction(loader, setlist, 2));
                    return;
                }
            case 3:
                {
                    e1.l_2 callback = (e1.l_2) this.target;
                    ArrayList list = (ArrayList) this.payload;
                    SetlistDataSource loader = (SetlistDataSource) callback.x;
                    h2.f_2.F((F_2) loader.database, new p5.c_2(loader, 4, list));
                    return;
                }
            case 4:
                {
                    CategoryRepository repository = (CategoryRepository) this.target;
                    ArrayList list = (ArrayList) this.payload;
                    SetlistSongLoader loader = (SetlistSongLoader) repository.dao;
                    h2.f_2.F((F_2) loader.parent, new p5.c_2(loader, 6, list));
                    return;
                }
            case 5:
                {
                    CategoryRepository repository = (CategoryRepository) this.target;
                    SetlistRow row = (SetlistRow) this.payload;
                    SetlistSongLoader loader = (SetlistSongLoader) repository.dao;
                    h2.f_2.F((F_2) loader.parent, new SetlistRowAction(loader, row, 1));
                    return;
                }
            case 6:
                {
                    CategoryRepository repository = (CategoryRepository) this.target;
                    List list = (List) this.payload;
                    SetlistSongLoader loader = (SetlistSongLoader) repository.dao;
                    h2.f_2.F((F_2) loader.parent, new p5.c_2(loader, 7, list));
                    return;
                }
            case 7:
                {
                    e1.l_2 callback = (e1.l_2) this.target;
                    Song song = (Song) this.payload;
                    SongsDataSource source = (SongsDataSource) callback.x;
                    h2.f_2.F((F_2) source.database, new LoadAction(source, song, 1));
                    return;
                }
            case 8:
                {
                    e1.l_2 callback = (e1.l_2) this.target;
                    List list = (List) this.payload;
                    SongsDataSource source = (SongsDataSource) callback.x;
                    h2.f_2.F((F_2) source.database, new p5.c_2(source, 8, list));
                    return;
                }
            case 9:
                ((H.b_2) this.target).j((Typeface) this.payload);
                return;
            case 10:
                {
                    P3.w_2 holder = (P3.w_2) this.target;
                    Context context = (Context) this.payload;
                    // Opens the preferences at most once: a handle already set is kept, and a null
                    // context leaves holder.a null. Mode 0 is Context.MODE_PRIVATE.
                    if (holder.a == null && context != null) {
                        holder.a = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                    }
                    return;
                }
            case 11:
                {
                    AppStartTrace trace = (AppStartTrace) this.target;
                    com.google.protobuf.n_2 event = (Z3.x_2) this.payload;
                    trace.x.c((Z3.A_2) event.h(), Z3.i_2.FOREGROUND_BACKGROUND);
                    return;
                }
            case 12:
                ((Xf) this.target).a((T0.f_2) this.payload);
                return;
            case 13:
                {
                    W0.d_2 registry = (W0.d_2) this.target;
                    e1.j_2 event = (e1.j_2) this.payload;
                    // Notifies every listener with the event and false while holding registry.k,
                    // so other code locking k cannot change the list during the loop.
                    synchronized (registry.k) {
                        ArrayList listeners = registry.j;
                        // Size is read once; the loop visits exactly the listeners present at that
                        // moment.
                        int size = listeners.size();
                        int position = 0;
                        while (position < size) {
                            Object listener = listeners.get(position);
                            position++;
                            ((W0.a_2) listener).a(event, false);
                        }
                    }
                    return;
                }
            case 14:
                {
                    X0.d_2 owner = (X0.d_2) this.target;
                    W0.j_2 job = (W0.j_2) this.payload;
                    ((e1.e_2) owner.c).F(job, 3);
                    return;
                }
            case 15:
                {
                    X3.f_2 store = (X3.f_2) this.target;
                    X3.b_2 entry = (X3.b_2) this.payload;
                    // getClass() is called only for its side effect: a null store throws
                    // NullPointerException here, before d runs.
                    store.getClass();
                    store.d(entry.a, entry.b);
                    return;
                }
            case 16:
                {
                    // Kind 16: each listener in the target list receives result.e, in list order;
                    // an empty list does nothing.
                    Iterable items = (List) this.target;
                    c1.f_2 result = (c1.f_2) this.payload;
                    for (b1.b_2 listener : (Iterable<b1.b_2>) items) {
                        listener.a(result.e);
                    }
                    return;
                }
            case 17:
                {
                    // Kind 17 is the same as kind 0 with the fields in the other order, as built
                    // by SerialExecutor's mode-2 execute through the second constructor.
                    SerialExecutor serial = (SerialExecutor) this.payload;
                    Runnable runnable = (Runnable) this.target;
                    serial.getClass();
                    try {
                        runnable.run();
                    } finally {
                        serial.scheduleNext();
                    }
                    return;
                }
            case 18:
                {
                    W0.r_2 workSpec = (W0.r_2) this.target;
                    // Kind 18: the UUID's string form is passed with the work spec to f1.f_2.a.
                    String id = ((UUID) this.payload).toString();
                    g5.h_2.d("id.toString()", id);
                    f1.f_2.a(workSpec, id);
                    return;
                }
            case 19:
                {
                    WorkDatabase db = (WorkDatabase) this.target;
                    W0.r_2 workSpec = (W0.r_2) this.payload;
                    e1.p_2 dao = db.z();
                    dao.getClass();
                    // One bind slot, filled at position 1 with the tag below; ids are taken from
                    // workspec rows whose state is outside the listed set and that carry that tag.
                    K_2 query = K_2.d(1,
                            "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)");
                    query.g(1, "offline_ping_sender_work");
                    F_2 database = (WorkDatabase_Impl) dao.a_3;
                    database.b();
                    // database.b() runs first, then the query returns a cursor over the matching
                    // ids.
                    Cursor cursor = h2.f_2.J(database, query);
                    ArrayList list;
                    try {
                        // getCount sizes the list up front; each row adds its column 0 as a
                        // string.
                        list = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            list.add(cursor.getString(0));
                        }
                    } finally {
                        // Cursor and query are released in finally even when reading fails, and
                        // the ids are collected before any f1.f_2.a call, so that work runs with
                        // the cursor already closed.
                        cursor.close();
                        query.i();
                    }
                    int size = list.size();
                    // When no rows match, the list is empty and f1.f_2.a is never called.
                    while (index < size) {
                        Object item = list.get(index);
                        index++;
                        f1.f_2.a(workSpec, (String) item);
                    }
                    return;
                }
            case 20:
                completeProvision();
                return;
            case 21:
                addPendingOrDeliver();
                return;
            case 22:
                {
                    j3.a_2 config = (j3.a_2) this.payload;
                    Runnable runnable = (Runnable) this.target;
                    // Kind 22: applies config's priority and, when config.d is set, its StrictMode
                    // policy to the current thread before the task; nothing here restores either
                    // afterwards.
                    android.os.Process.setThreadPriority(config.c);
                    StrictMode.ThreadPolicy policy = config.d;
                    if (policy != null) {
                        StrictMode.setThreadPolicy(policy);
                    }
                    runnable.run();
                    return;
                }
            case 23:
                {
                    Callable callable = (Callable) this.target;
                    u.g completer = (j3.h_2) ((androidx.fragment.app.x_2) this.payload).x;
                    try {
                        // Completes with the callable's result; if call throws an Exception, the
                        // completer gets it through l instead. An Error is not caught and escapes
                        // run.
                        completer.k(callable.call());
                    } catch (Exception e) {
                        completer.l(e);
                    }
                    return;
                }
            case 24:
                ((o3.k_2) this.target).c((String) this.payload, Boolean.FALSE);
                return;
            case 25:
                {
                    q1 pending = (q1) this.target;
                    List list = (List) this.payload;
                    ((q3.g) pending.x).i((String) pending.z, list);
                    return;
                }
            case 26:
                {
                    JobService service = (JobInfoSchedulerService) this.target;
                    JobParameters params = (JobParameters) this.payload;
                    int serviceId = JobInfoSchedulerService.w;
                    // needsReschedule is false, so the system is told the job finished and should
                    // not retry it.
                    service.jobFinished(params, false);
                    return;
                }
            case 27:
                {
                    ActivityRef activity = (ActivityRef) this.target;
                    String value = (String) this.payload;
                    // Only when activity.w() is true are the value stored, the resource message
                    // shown and the status forwarded with code 8; otherwise nothing happens.
                    if (activity.w()) {
                        activity.preference.v(value);
                        activity.f0(2131820931, 0);
                        StatusListener statusListener = activity.listener;
                        String status = activity.c0(2131820584);
                        ((PreferenzeActivity) statusListener).showStatus(8, status);
                    }
                    return;
                }
            default:
                {
                    SetlistRowDialogListener listener = (SetlistRowDialogListener) this.target;
                    FileEntry fileEntry = (FileEntry) this.payload;
                    SetlistFragment fragment = listener.fragment;
                    try {
                        // Default kind: builds a new setlist with the source's name and note,
                        // leaving its id to the insert.
                        Setlist setlist = new Setlist();
                        Setlist source = fileEntry.setlist;
                        setlist.name = source.name;
                        setlist.note = source.note;
                        SetlistViewModel viewModel = fragment.viewModel;
                        boolean premium = fragment.isPremium;
                        int freeLimit = fragment.freeLimit;
                        SetlistDataSource loader = (SetlistDataSource) viewModel.repository.x;
                        // The job's result is unboxed as the new setlist id; a null result makes
                        // the unboxing throw, which reaches the catch below.
                        long longValue = (Long) h2.f_2.F((F_2) loader.database, new DispatchFunction(loader, setlist, 4));
                        // For non-premium users the lock and limit steps run after the insert,
                        // with limit freeLimit.
                        if (!premium) {
                            loader.applyLocks();
                            loader.applyLimit(freeLimit);
                        }
                        // Copy the rows of the source setlist onto the newly inserted one.
                        ArrayList list = new ArrayList<>();
                        // Copies only the rows of the source setlist: with a source id of 5, a row
                        // with setlistId 5, songId 12 and position 0 becomes a row with the new
                        // id, songId 12 and position 0, while rows of other setlists are skipped.
                        // The copy's own id is left at its default.
                        for (SetlistRow row : (List<SetlistRow>) fragment.rows) {
                            if (row.setlistId == fileEntry.setlist.setlistId) {
                                SetlistRow newRow = new SetlistRow();
                                // The long id is cut to int to match the row field.
                                newRow.setlistId = (int) longValue;
                                newRow.songId = row.songId;
                                newRow.position = row.position;
                                list.add(newRow);
                            }
                        }
                        // The CategoryViewModel comes from the provider built on fragment.S(); its
                        // repository becomes the target of the queued task.
                        CategoryRepository repository = ((CategoryViewModel) new j2.e_2((androidx.lifecycle.W_2) fragment.S()).u(CategoryViewModel.class)).repository;
                        repository.getClass();
                        // The rows are stored later on Gobbo2Database.n, so a failure there is not
                        // caught by this try and does not change which toast is shown.
                        Gobbo2Database.n.execute(new MultiTaskRunnable(repository, 6, list));
                        // Toast 0 is posted on the UI thread once the copy has been queued; any
                        // exception above leads to toast 1 instead.
                        fragment.R().runOnUiThread(new ToastRunnable(listener, 0));
                    } catch (Exception e) {
                        fragment.R().runOnUiThread(new ToastRunnable(listener, 1));
                    }
                    return;
                }
        }
    }

    /**
     * Payload first and a Runnable target; SerialExecutor's mode-2 execute builds kind-17
     * instances with this constructor.
     */
    public MultiTaskRunnable(Object payload, Runnable target, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }
}
