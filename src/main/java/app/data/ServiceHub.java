/*
 * Holds two untyped fields whose meaning depends on the constructor that built the instance, and
 * each method casts them to the types it needs. The roles are: a provider pair for get, a span
 * wrapper for a and c, a preference group and adapter for b, a Context with a lazily built backend
 * map for findBackendFactory, a callback and Handler for deliverTypefaceResult, and billing info
 * with a transport for the log methods. Calling a method on an instance built for another role can
 * fail with ClassCastException. Every log method builds a message carrying the stored info and one
 * event, sends it, and swallows any Throwable.
 */
package app.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;

import androidx.emoji2.text.v_2;
import androidx.emoji2.text.y_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.internal.play_billing.M1_2;
import com.google.android.gms.internal.play_billing.O1_2;
import com.google.android.gms.internal.play_billing.R1_2;
import com.google.android.gms.internal.play_billing.V1;
import com.google.android.gms.internal.play_billing.b2_2;
import com.google.android.gms.internal.play_billing.c2_2;
import com.google.android.gms.internal.play_billing.f2_2;
import com.google.android.gms.internal.play_billing.g2_2;
import com.google.android.gms.internal.play_billing.n0_2;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import q0.u_2;

import q2.w_2;
import q2.x_2;

public final class ServiceHub implements t2.c_2, androidx.emoji2.text.n_2, i1.q_2, q0.l_2, o1.b_2, t4.a_2 {
    public Object primary;
    public Object secondary;

    public ServiceHub() {
    }

    public ServiceHub(Object first, Object second) {
        this.primary = first;
        this.secondary = second;
    }

    // The flag only selects this constructor; the two objects are stored the other way round.
    public ServiceHub(Object first, Object second, boolean flag) {
        this.secondary = first;
        this.primary = second;
    }

    /**
     * secondary starts null, so findBackendFactory reads the manifest metadata on its first call.
     */
    public ServiceHub(Context context) {
        this.primary = context;
        this.secondary = null;
    }

    @Override
    public Object get() {
        x_2 firstSource = new x_2(21);
        w_2 secondSource = new w_2(21);
        Q4.a_2 secondaryProvider = (Q4.a_2) this.secondary;
        // A new t1.h_2 is built on every call; primary's provider is resolved now, while
        // secondary's provider is passed on unresolved.
        return new t1.h_2(firstSource, secondSource, t1.a_2.f, (t1.j_2) ((Q4.a_2) this.primary).get(), secondaryProvider);
    }

    @Override
    public Object a() {
        // Null until c has wrapped the text with its first span.
        return (y_2) this.primary;
    }

    /**
     * Sets the group's o0 to Integer.MAX_VALUE, then removes any queued copy of the adapter's
     * runnable before posting it again, so repeated calls leave only one pending run; the method
     * always returns true.
     */
    @Override
    public boolean b(Preference preference) {
        ((PreferenceGroup) this.primary).o0 = Integer.MAX_VALUE;
        u_2 adapter = (u_2) this.secondary;
        Handler handler = adapter.h;
        m2.f_2 syncRunnable = adapter.i;
        handler.removeCallbacks(syncRunnable);
        handler.post(syncRunnable);
        return true;
    }

    @Override
    public boolean c(CharSequence text, int start, int end, androidx.emoji2.text.u_2 metadata) {
        // Metadata with bit 4 of c set gets no span, but true is still returned.
        if ((metadata.c & 4) > 0) {
            return true;
        }
        if (((y_2) this.primary) == null) {
            // The wrapper is created on the first span only, reusing the text if it is already
            // Spannable and copying it into a SpannableString otherwise. Flag 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge falls outside the
            // span.
            this.primary = new y_2(text instanceof Spannable ? (Spannable) text : new SpannableString(text));
        }
        ((y_2) this.primary).setSpan(new v_2(metadata), start, end, 33);
        return true;
    }

    public CctBackendFactory findBackendFactory(String name) {
        // The map is built once and cached in secondary, even when empty, so a failed metadata
        // read is not retried.
        if (((Map) this.secondary) == null) {
            Context context = (Context) this.primary;
            BaseBundle bundle = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                } else {
                    // Flag 128 is PackageManager.GET_META_DATA, which is needed for
                    // serviceInfo.metaData to be filled.
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
            }
            Map backends;
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                backends = Collections.EMPTY_MAP;
            } else {
                // Keys are "backend:" followed by a factory class name; values list the backend names it serves.
                HashMap hashMap = new HashMap();
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if ((value instanceof String) && key.startsWith("backend:")) {
                        // The -1 limit keeps trailing empty pieces, which the isEmpty check then
                        // skips.
                        String[] parts = ((String) value).split(",", -1);
                        for (String part : parts) {
                            String trimmed = part.trim();
                            if (!trimmed.isEmpty()) {
                                // Maps each backend name to the class name that follows the
                                // 8-character prefix. For example, key "backend:a.B" with value "
                                // x, y " makes both x and y map to a.B. A name listed under two
                                // keys keeps whichever key is read last.
                                hashMap.put(trimmed, key.substring(8));
                            }
                        }
                    }
                }
                backends = hashMap;
            }
            this.secondary = backends;
        }
        // An unlisted name yields null without any reflection.
        String className = (String) ((Map) this.secondary).get(name);
        if (className == null) {
            return null;
        }
        try {
            // A fresh instance is created through the no-argument constructor on every call, and
            // each caught reflection failure is logged and turned into null.
            return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
            return null;
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
            return null;
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
            return null;
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
            return null;
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
            return null;
        }
    }

    /**
     * Ignores the task and removes the key held in primary from the map stored in the y field of
     * secondary.
     */
    @Override
    public void m(t2.p_2 task) {
        ((Map) ((e1.e_2) this.secondary).y).remove((t2.h_2) this.primary);
    }

    public void deliverTypefaceResult(N.g result) {
        Handler handler = (Handler) this.secondary;
        a4.c_2 callback = (a4.c_2) this.primary;
        // Status 0 posts a success carrying result.a, and any other status posts a failure with
        // that status; both reach the callback through the handler's queue rather than directly.
        int status = result.b;
        if (status == 0) {
            handler.post(new a3.a_2(callback, 10, result.a));
        } else {
            handler.post(new N.a_2(callback, status, 0));
        }
    }

    public ServiceHub(Context context, V1 info) {
        // If setting up the transport throws, its w flag is set instead of failing construction;
        // primary keeps the billing info that every log method stamps on its messages.
        E5.e_2 transport = new E5.e_2(0);
        try {
            m1.q_2.b(context);
            transport.x = m1.q_2.a().c(k1.a_2.e).a("PLAY_BILLING_LIBRARY", new j1.b_2("proto"), new k3.b_2(14));
        } catch (Throwable e) {
            transport.w = true;
        }
        this.secondary = transport;
        this.primary = info;
    }

    public void logSkuEvent(g2_2 event) {
        // A null event returns early without building a message; the same check guards the request
        // and client events.
        if (event == null) {
            return;
        }
        try {
            // Each log starts from a fresh c2_2 builder: f stamps the stored info, e is called
            // next, and the event is written into the builder's message before c builds it for the
            // transport.
            b2_2 builder = c2_2.t();
            builder.f((V1) this.primary);
            builder.e();
            c2_2.s((c2_2) builder.x, event);
            ((E5.e_2) this.secondary).l((c2_2) builder.c());
        } catch (Throwable e) {
            // Any Throwable, including one from the transport, is logged and dropped, so logging
            // never throws to the caller.
            n0_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    public void logTransactionEvent(f2_2 event) {
        try {
            E5.e_2 transport = (E5.e_2) this.secondary;
            b2_2 builder = c2_2.t();
            builder.f((V1) this.primary);
            builder.e();
            // Here the event goes in without a null check; apart from that, only the message
            // setter differs from logSkuEvent.
            c2_2.r((c2_2) builder.x, event);
            transport.l((c2_2) builder.c());
        } catch (Throwable e) {
            n0_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    public void logRequestEvent(O1_2 event) {
        if (event == null) {
            return;
        }
        try {
            b2_2 builder = c2_2.t();
            builder.f((V1) this.primary);
            builder.e();
            c2_2.o((c2_2) builder.x, event);
            ((E5.e_2) this.secondary).l((c2_2) builder.c());
        } catch (Throwable e) {
            n0_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    public void logResponseEvent(R1_2 event) {
        try {
            b2_2 builder = c2_2.t();
            builder.f((V1) this.primary);
            builder.e();
            c2_2.p((c2_2) builder.x, event);
            c2_2 message = (c2_2) builder.c();
            ((E5.e_2) this.secondary).l(message);
        } catch (Throwable e) {
            n0_2.g("BillingLogger", "Unable to log.", e);
        }
    }

    public void logClientEvent(M1_2 event) {
        if (event == null) {
            return;
        }
        try {
            b2_2 builder = c2_2.t();
            builder.f((V1) this.primary);
            builder.e();
            c2_2.n((c2_2) builder.x, event);
            ((E5.e_2) this.secondary).l((c2_2) builder.c());
        } catch (Throwable e) {
            n0_2.g("BillingLogger", "Unable to log.", e);
        }
    }
}
