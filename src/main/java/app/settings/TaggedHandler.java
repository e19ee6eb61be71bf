/*
 * Acts as one adapter for many unrelated callback interfaces, with a single value field holding
 * the object each method casts and acts on. The tag field picks a branch only in onResult and
 * onDetach; every other method ignores it. The roles include loading and parsing cached
 * crash-reporting settings, starting and expiring measurement sessions, list layout metrics,
 * fragment and activity results, swipe dismissal, and billing price display. The methods that take
 * part in the session flow share SessionTracker state: checkForeground and checkSession may only
 * set the new-session flag, and startSession is what clears it.
 */
package app.settings;

import app.accessibility.ViewCommand;

import app.analytics.EventCallback;

import app.checks.NullChecks;

import app.clock.WallClock;

import app.core.Holder;

import app.crash.CrashController;
import app.crash.StreamUtils;
import app.crash.TaskAwaiter;
import app.crash.UncaughtExceptionTask;

import app.data.CategoryRepository;

import app.database.work.MultiTaskRunnable;

import app.files.FileStore;

import app.importer.JsonEntryParser;
import app.importer.ParsedEntry;

import app.measurement.ConsentState;
import app.measurement.ConsentStates;
import app.measurement.ErrorLogger;
import app.measurement.EventLogger;
import app.measurement.FallbackTransform;
import app.measurement.Measurement;
import app.measurement.MeasurementLog;
import app.measurement.MeasurementPrefs;
import app.measurement.MeasurementService;
import app.measurement.NetworkCallback;
import app.measurement.SessionTracker;
import app.measurement.TaggedTransform;

import app.recycler.BoundsCallback;
import app.recycler.ListLayout;
import app.recycler.ListLayoutParams;

import app.runner.SwitchRunnable;

import app.setlist.CategoryListFragment;
import app.setlist.SetlistFragment;
import app.setlist.SongListFragment;

import app.tasks.SetlistDao;
import app.tasks.SuccessStep;
import app.tasks.TaskFactory;

import app.threads.ThreadChecks;

import app.time.CurrentTime;

import app.util.Comparisons;

import app.view.ViewPropertyCompat;

import app.widget.CloseListener;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.E_2;
import androidx.lifecycle.M_2;
import androidx.lifecycle.Q_2;
import androidx.lifecycle.U_2;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.ads.h8;
import com.google.android.gms.internal.measurement.X_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.dalvavo.gobbo2.BillingActivity;
import com.dalvavo.gobbo2.SetlistActivity;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaggedHandler implements U_2, TaskFactory, NetworkCallback, ErrorLogger, SuccessStep, CloseListener, androidx.activity.result.c_2, ViewCommand, BoundsCallback {
    /**
     * Set by every constructor (11 or any caller-chosen int, 17 for the settings file, 0 for model
     * entries, 4 for consent state); read only by onResult and onDetach.
     */
    public final int tag;
    /**
     * The target of every method, cast to whatever type that method needs, so calling a method
     * built for another role fails with ClassCastException.
     */
    public final Object value;

    /**
     * Always throws; models can only be built through create(Class, DefaultExtras).
     */
    @Override
    public final Q_2 create(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    /**
     * Tag 11 stores a fresh SetlistDao; any other tag stores a nested TaggedHandler(11), so for
     * example TaggedHandler(5).value is a handler whose own value is a SetlistDao, and nesting
     * never goes deeper than one level.
     */
    public TaggedHandler(int i) {
        this.tag = i;
        switch (i) {
            case 11:
                this.value = new SetlistDao();
                return;
            default:
                this.value = new TaggedHandler(11);
                return;
        }
    }

    public TaggedHandler(int tag, Object obj) {
        this.tag = tag;
        this.value = obj;
    }

    /**
     * Copies the List in value into a new ArrayList, so later changes to the source list do not
     * change the returned result; the setlistDao argument is not used.
     */
    @Override
    public final Object collectList(SetlistDao setlistDao) {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll((List) this.value);
        return Comparisons.forResult(arrayList);
    }

    /**
     * value must be a Holder wrapping a CrashController; a non-null parsed entry sends cached
     * reports, a null one only logs, and both return an already-completed result.
     */
    @Override
    public final SetlistDao handleSettings(Object obj) {
        ParsedEntry parsedEntry = (ParsedEntry) obj;
        Holder holder = (Holder) value;
        if (parsedEntry != null) {
            CrashController controller = (CrashController) holder.value;
            CrashController.checkState(controller);
            // Reports are handed to the common worker before unsentReportsHandled is completed,
            // and only this non-null path completes it.
            controller.reportManager.sendReports(controller.workers.common, null);
            controller.unsentReportsHandled.setResult(null);
            return Comparisons.forResult(null);
        }
        Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
        return Comparisons.forResult(null);
    }

    /**
     * Forwards all five arguments unchanged to the MeasurementService in value.
     */
    @Override
    public final void writeLog(String url, int statusCode, Throwable throwable, byte[] body, Map headers) {
        ((MeasurementService) value).onNetworkResult(url, statusCode, throwable, body, headers);
    }

    /**
     * Scans every ModelEntry and builds a fresh instance when any entry's modelClass equals cls;
     * the loop does not stop at a match, so duplicate entries still yield a single instance, and
     * the extras argument is never read.
     */
    @Override
    public final Q_2 create(Class cls, DefaultExtras defaultExtras) {
        ModelEntry[] entries = (ModelEntry[]) value;
        M_2 model = null;
        for (ModelEntry entry : entries) {
            if (entry.modelClass.equals(cls)) {
                model = new M_2();
            }
        }
        if (model != null) {
            return model;
        }
        // No matching entry, including an empty array, ends here with the class name in the
        // message.
        throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
    }

    /**
     * Tag 14 handles a result for SetlistActivity; every other tag handles one for
     * SongListFragment. Either branch acts only when the result code is -1, Android's RESULT_OK,
     * and an intent is present.
     */
    @Override
    public final void onResult(Object obj) {
        switch (tag) {
            default:
                androidx.activity.result.b_2 fragmentResult = (androidx.activity.result.b_2) obj;
                SongListFragment songListFragment = (SongListFragment) this.value;
                Intent intent = fragmentResult.x;
                int resultCode = fragmentResult.w;
                if (resultCode == -1 && intent != null) {
                    // The listener state is set before the thread starts, and the intent is
                    // processed by SwitchRunnable (code 26) on a new thread, so this callback
                    // returns at once.
                    songListFragment.listener.setState(0);
                    Thread thread = new Thread(new SwitchRunnable(this, intent, 26, false));
                    thread.start();
                    break;
                }
                break;
            case 14:
                androidx.activity.result.b_2 activityResult = (androidx.activity.result.b_2) obj;
                SetlistActivity activity = (SetlistActivity) this.value;
                Intent data = activityResult.x;
                int activityResultCode = activityResult.w;
                if (activityResultCode == -1 && data != null) {
                    try {
                        // A missing extra yields a null list and a wrong type throws
                        // ClassCastException; the catch below turns any exception from here into
                        // the failure toast.
                        List list = (List) data.getSerializableExtra("EXTRA_SETLIST_ROW_LIST");
                        CategoryRepository categoryRepository = activity.songsViewModel.repository;
                        // getClass() throws NullPointerException when the repository is null,
                        // which the catch also turns into the failure toast.
                        categoryRepository.getClass();
                        // The write is only queued on the database writer, so the success toast
                        // appears once the write is queued, not once it has finished.
                        Gobbo2Database.writeExecutor.execute(new MultiTaskRunnable(categoryRepository, 6, list));
                        Toast.makeText(activity, activity.getString(2131820931), 0).show();
                        break;
                    } catch (Exception e) {
                        Toast.makeText(activity, activity.getString(2131820663), 0).show();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Returns the top padding of the ListLayout in value, the start bound that pairs with
     * getParentEnd.
     */
    @Override
    public final int getCount() {
        return ((ListLayout) this.value).paddingTop();
    }

    /**
     * Adds the bottom margin to the decorated bottom, so a decorated bottom of 200 with an 8
     * margin gives 208.
     */
    @Override
    public final int getSpaceBelow(View view) {
        return ListLayout.decoratedBottom(view) + ((ViewGroup.MarginLayoutParams) ((ListLayoutParams) view.getLayoutParams())).bottomMargin;
    }

    /**
     * Only a null or empty target is accepted; any other target throws. The error is logged as
     * "_err" with origin "auto" and the current wall time.
     */
    @Override
    public final void logError(String target, Bundle bundle, String detail) {
        EventLogger eventLogger = (EventLogger) value;
        if (!TextUtils.isEmpty(target)) {
            eventLogger.getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        ((Measurement) eventLogger.owner).clock.getClass();
        eventLogger.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis());
    }

    @Override
    public final View findViewAt(int index) {
        return ((ListLayout) value).childAt(index);
    }

    /**
     * Registers the callback at most once: under the list lock it looks for a Pair whose first
     * element equals the callback, and a duplicate only logs a warning and returns.
     */
    public final void registerListener(EventCallback callback) {
        l0_2 client = (l0_2) value;
        com.google.android.gms.internal.measurement.i0_2 wrapper = null;
        ArrayList listeners = client.c;
        synchronized (listeners) {
            int i = 0;
            while (true) {
                if (i >= listeners.size()) {
                    com.google.android.gms.internal.measurement.i0_2 created = new com.google.android.gms.internal.measurement.i0_2(callback);
                    listeners.add(new Pair(callback, created));
                    wrapper = created;
                    break;
                }
                if (callback.equals(((Pair) listeners.get(i)).first)) {
                    Log.w("FA", "OnEventListener already registered.");
                    break;
                }
                i++;
            }
        }
        // Remote registration happens after the lock is released; the direct attempt is made only
        // when f is set.
        if (wrapper == null) {
            return;
        }
        if (client.f != null) {
            try {
                client.f.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                // Any of the listed exceptions falls through to queue the same wrapper through
                // client.c, which is also the path taken when f is null.
                Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        client.c(new X_2(client, wrapper, 3));
    }

    /**
     * Tag 13 resets a CategoryListFragment and any other tag resets a SetlistFragment. Both clear
     * the query, filter, sort, and submit in that order, so the adapter gets the full, sorted
     * list.
     */
    @Override
    public final void onDetach() {
        switch (tag) {
            case 13:
                CategoryListFragment categoryListFragment = (CategoryListFragment) ((E_2) value).b;
                categoryListFragment.searchQuery = null;
                CategoryListFragment.filterCategories(categoryListFragment);
                categoryListFragment.applySort();
                categoryListFragment.adapter.submitItems(categoryListFragment.filteredCategories);
                break;
            default:
                SetlistFragment setlistFragment = (SetlistFragment) ((E_2) value).b;
                setlistFragment.searchQuery = null;
                setlistFragment.filterRows();
                setlistFragment.sortRows();
                setlistFragment.adapter.submitItems(setlistFragment.visibleRows);
                break;
        }
    }

    /**
     * Subtracts the top margin from the decorated top, so a decorated top of 40 with an 8 margin
     * gives 32.
     */
    @Override
    public final int getSpaceAbove(View view) {
        return ListLayout.decoratedTop(view) - ((ViewGroup.MarginLayoutParams) ((ListLayoutParams) view.getLayoutParams())).topMargin;
    }

    /**
     * Bottom edge available to children: a height of 800 with a bottom padding of 16 gives 784.
     */
    @Override
    public final int getParentEnd() {
        ListLayout layout = (ListLayout) this.value;
        return layout.height - layout.paddingBottom();
    }

    /**
     * Returns false and leaves the view untouched unless behavior.w(view) allows dismissal.
     * Otherwise it slides the view one full width sideways and makes it fully transparent.
     */
    @Override
    public final boolean perform(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.value;
        boolean canDismiss = behavior.w(view);
        boolean isRtl = false;
        if (canDismiss) {
            if (view.getLayoutDirection() == 1) {
                isRtl = true;
            }
            int direction = behavior.z;
            // Direction 0 in right-to-left or direction 1 in left-to-right moves the view left;
            // every other case moves it right. For example, width 300 with direction 0 in
            // left-to-right gives +300.
            int offset = direction == 0 && isRtl || direction == 1 && !isRtl ? -view.getWidth() : view.getWidth();
            WeakHashMap animators = ViewPropertyCompat.propertyAnimators;
            view.offsetLeftAndRight(offset);
            view.setAlpha(0.0F);
            // The owner removes or dequeues the dismissed view, as after a swipe.
            if (behavior.listener != null) {
                behavior.listener.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Must run on the worker thread after the tracker is initialized. Expiry is tested against
     * timeMillis before lastActivity is overwritten with it.
     */
    public final void checkSession(long timeMillis) {
        SessionTracker tracker = (SessionTracker) value;
        tracker.checkWorkerThread();
        tracker.checkInitialized();
        Measurement measurement = (Measurement) tracker.owner;
        MeasurementPrefs prefs = measurement.prefs;
        Measurement.checkInitialized(prefs);
        if (prefs.isSessionExpired(timeMillis)) {
            Measurement.checkInitialized(prefs);
            prefs.startNewSession.set(true);
            measurement.sessionData().reset();
        }
        Measurement.checkInitialized(prefs);
        prefs.lastActivity.set(timeMillis);
        // The flag may have been set earlier (for example by checkForeground in the background),
        // so a session starts here even when the expiry test just above was false.
        if (prefs.startNewSession.get()) {
            startSession(timeMillis);
        }
    }

    /**
     * Synchronizing on the controller makes crashes reported at the same time from several threads
     * run one after another. Each one blocks until its UncaughtExceptionTask finishes on the
     * common worker.
     */
    public final void onUncaughtException(h8 settings, Thread thread, Throwable throwable) {
        CrashController controller = (CrashController) value;
        synchronized (controller) {
            String message = "Handling uncaught exception \"" + throwable + "\" from thread " + thread.getName();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            ThreadChecks.checkBackgroundThread();
            // The crash time is captured before submission, so the task records when the crash was
            // handled here rather than when the worker reaches it.
            long currentTimeMillis = System.currentTimeMillis();
            SetlistDao task = controller.workers.common.submit(new UncaughtExceptionTask(controller, currentTimeMillis, throwable, thread, settings));
            // Neither a timeout nor any other exception is rethrown; both are only logged.
            try {
                TaskAwaiter.await(task);
            } catch (TimeoutException e) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    /**
     * On expiry the new-session flag is always set, but a session starts now only when the process
     * importance is 100, Android's IMPORTANCE_FOREGROUND. Otherwise the flag waits for a later
     * checkSession.
     */
    public final void checkForeground() {
        SessionTracker tracker = (SessionTracker) value;
        tracker.checkWorkerThread();
        Measurement measurement = (Measurement) tracker.owner;
        MeasurementPrefs prefs = measurement.prefs;
        Measurement.checkInitialized(prefs);
        WallClock clock = measurement.clock;
        clock.getClass();
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            Measurement.checkInitialized(prefs);
            prefs.startNewSession.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == 100) {
                MeasurementLog log = measurement.log;
                Measurement.checkPresent(log);
                log.verbose.log("Detected application was in foreground");
                clock.getClass();
                startSession(System.currentTimeMillis());
            }
        }
    }

    /**
     * Returns the parsed JSON in the settings File held in value. It returns null when the file is
     * missing, and also null, with the error logged, when reading or parsing fails.
     */
    public final JSONObject loadCachedSettings() {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
        }
        FileInputStream fileInputStream = null;
        JSONObject jSONObject;
        try {
            File file = (File) value;
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                jSONObject = new JSONObject(StreamUtils.readFully(fileInputStream));
            } else {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
                }
                jSONObject = null;
            }
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
            jSONObject = null;
        } finally {
            // Runs on every path, including the missing-file path, where the stream is still null.
            StreamUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.");
        }
        return jSONObject;
    }

    /**
     * Only version 3 uses TaggedTransform; any other version, such as 2, logs an error and falls
     * back to FallbackTransform. A missing "settings_version" makes getInt throw JSONException to
     * the caller.
     */
    public final ParsedEntry parseSettings(JSONObject jSONObject) throws JSONException {
        int version = jSONObject.getInt("settings_version");
        Object timeSource = this.value;
        JsonEntryParser parser;
        if (version != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.", null);
            parser = new FallbackTransform(21);
        } else {
            parser = new TaggedTransform(22);
        }
        // value is passed to the parser as its CurrentTime, so this handler must have been built
        // with one.
        return parser.parse((CurrentTime) timeSource, jSONObject);
    }

    /**
     * Does nothing when measurement is disabled. Otherwise it records activity, sets the "_sid"
     * user property, stores the session id, and clears the new-session flag before logging the
     * "_s" event.
     */
    public final void startSession(long timeMillis) {
        SessionTracker tracker = (SessionTracker) value;
        tracker.checkWorkerThread();
        Measurement measurement = (Measurement) tracker.owner;
        if (measurement.isEnabled()) {
            MeasurementPrefs prefs = measurement.prefs;
            Measurement.checkInitialized(prefs);
            prefs.lastActivity.set(timeMillis);
            measurement.clock.getClass();
            // Elapsed realtime is only logged; the session id comes from wall time.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            MeasurementLog log = measurement.log;
            Measurement.checkPresent(log);
            log.verbose.log("Session started, time", Long.valueOf(elapsedRealtime));
            // The session id is whole seconds, so 123456 ms gives 123.
            Long sessionId = Long.valueOf(timeMillis / 1000);
            EventLogger eventLogger = measurement.eventLogger;
            Measurement.checkStarted(eventLogger);
            eventLogger.setUserProperty(timeMillis, sessionId, "auto", "_sid");
            Measurement.checkInitialized(prefs);
            prefs.sessionId.set(sessionId.longValue());
            prefs.startNewSession.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId.longValue());
            Measurement.checkStarted(eventLogger);
            eventLogger.logEventAt(timeMillis, bundle, "auto", "_s");
            String rollouts = prefs.featureRollouts.get();
            // The "_ssr" event is logged only when the stored rollouts string is non-empty.
            if (!TextUtils.isEmpty(rollouts)) {
                Bundle rolloutBundle = new Bundle();
                rolloutBundle.putString("_ffr", rollouts);
                Measurement.checkStarted(eventLogger);
                eventLogger.logEventAt(timeMillis, rolloutBundle, "auto", "_ssr");
            }
        }
    }

    /**
     * Tag 17 pairs with loadCachedSettings, which reads the settings file placed in the store's
     * directory.
     */
    public TaggedHandler(FileStore fileStore) {
        this.tag = 17;
        this.value = new File((File) fileStore.directory, "com.crashlytics.settings.json");
    }

    /**
     * Null entries are rejected before any state depends on them; the array itself is stored as
     * given for create(Class, DefaultExtras).
     */
    public TaggedHandler(ModelEntry[] entries) {
        this.tag = 0;
        NullChecks.requireParameter("initializers", entries);
        this.value = entries;
    }

    /**
     * Null, empty, or longer-than-one-character input, such as "ab", maps to UNINITIALIZED. A
     * single character is mapped by ConsentStates.fromCode.
     */
    public static TaggedHandler fromLetter(String letter) {
        ConsentState state;
        if (TextUtils.isEmpty(letter) || letter.length() > 1) {
            state = ConsentState.UNINITIALIZED;
        } else {
            state = ConsentStates.fromCode(letter.charAt(0));
        }
        return new TaggedHandler(4, state);
    }

    /**
     * A null list shows an error status, disables purchase, and keeps the previous
     * pendingPurchases. An empty list is stored but still disables purchase. Otherwise only the
     * first SkuDetails' price is shown, and purchase is enabled.
     */
    public final void updateSkus(List list) {
        BillingActivity billingActivity = (BillingActivity) this.value;
        if (list == null) {
            billingActivity.statusText.setText(billingActivity.getResources().getString(2131820663).toUpperCase());
            billingActivity.purchaseButton.setEnabled(false);
            return;
        }
        billingActivity.pendingPurchases = list;
        if (list.isEmpty()) {
            billingActivity.statusText.setText(billingActivity.getResources().getString(2131820836).toUpperCase());
            billingActivity.purchaseButton.setEnabled(false);
            return;
        }
        SkuDetails skuDetails = (SkuDetails) billingActivity.pendingPurchases.get(0);
        billingActivity.statusText.setText(skuDetails.b.optString("price"));
        billingActivity.purchaseButton.setEnabled(true);
    }
}
