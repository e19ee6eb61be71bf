package com.dalvavo.gobbo2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.dalvavo.gobbo2.db.Gobbo2Database;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import app.backup.PrefsUtil;
import prefs.EncryptedPrefs;

/** What the start and premium tests share: the database, waiting for Room, reading the screen. */
final class TestApp {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static Gobbo2Database db() {
        return Gobbo2Database.getDatabase(app());
    }

    /** Runs a DAO call on the app's database executor and waits for it. */
    static <T> T onDb(Callable<T> call) {
        try {
            return Gobbo2Database.databaseExecutor.submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void closeDb() {
        if (Gobbo2Database.instance != null) Gobbo2Database.instance.close();
        Gobbo2Database.instance = null;
    }

    /** Idles the main looper until the condition holds (Room answers from its own threads). */
    static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            Thread.yield();
        }
        return false;
    }

    /** The texts of the shown TextViews under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The shown TextView under root whose text is text, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks an item of MainActivity's drawer. */
    static void choose(MainActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Purchase purchase(String token, int state) throws Exception {
        return new Purchase("{\"purchaseToken\":\"" + token + "\",\"productId\":\"id_prodotto\",\"purchaseState\":" + state
                + ",\"acknowledged\":false}", "sig");
    }

    /** The premium flag as BillingActivity stores it after a purchase. */
    static void storePremiumFlag() {
        EncryptedPrefs prefs = PrefsUtil.getEncryptedPrefs(app());
        prefs.putString("defaultRetryUntil", "1");
        prefs.editor.commit();
    }
}
