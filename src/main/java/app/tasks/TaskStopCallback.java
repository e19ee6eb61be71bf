package app.tasks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lifecycle callback registered as "TaskOnStopCallback". When {@link #g} is called, every
 * listener added through {@link #addListener} that is still reachable is cleared, and the
 * list is emptied.
 */
public final class TaskStopCallback extends Z1.e_2 {

    /**
     * Holds WeakReferences, so holders that are no longer referenced elsewhere can be collected;
     * g() skips them.
     */
    public final ArrayList listeners;

    public TaskStopCallback(Z1.f_2 callbackHost) {
        super(callbackHost);
        listeners = new ArrayList();
        // Registers with the host under a fixed key.
        callbackHost.c("TaskOnStopCallback", this);
    }

    @Override
    public final void g() {
        synchronized (listeners) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                TaskListener listener = (TaskListener) ((WeakReference) iterator.next()).get();
                if (listener != null) {
                    listener.clear();
                }
            }
            // Emptied after the pass, so each holder is cleared at most once per registration.
            listeners.clear();
        }
    }

    public final void addListener(ListenerHolder listenerHolder) {
        synchronized (listeners) {
            // A holder added here must accept clear(). A mode 4 holder throws
            // UnsupportedOperationException from g().
            listeners.add(new WeakReference(listenerHolder));
        }
    }
}
