/*
 * Wraps a SharedPreferences file and a cipher pair so strings are stored encrypted: putString
 * encrypts, Base64-encodes and queues the value on one shared editor, and getString decodes and
 * decrypts, falling back to the default on any failure.
 */
package prefs;

import android.content.SharedPreferences;
import android.util.Base64;

import crypto.CipherPair;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Text values kept encrypted in a SharedPreferences file: each value is encrypted with the pair's
 * encrypt cipher and stored as Base64 under its key. putString leaves its change in the pending
 * {@link #editor}; the caller commits it and clears the field.
 */
public final class EncryptedPrefs {
    public final SharedPreferences preferences;
    public final CipherPair ciphers;
    public SharedPreferences.Editor editor;

    public EncryptedPrefs(SharedPreferences preferences, CipherPair ciphers) {
        this.preferences = preferences;
        this.ciphers = ciphers;
    }

    public void putString(String key, String value) {
        // The editor is made once and reused, so several puts go out in a single commit; once the
        // caller clears it, the next put starts a new one.
        if (editor == null) {
            editor = preferences.edit();
        }
        try {
            // value must not be null, or getBytes throws NullPointerException; doFinal leaves the
            // cipher ready for the next call.
            byte[] encrypted = ciphers.encryptCipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the text on one line; getString decodes with the same flag.
            editor.putString(key, Base64.encodeToString(encrypted, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    /**
     * The stored value decrypted, or defaultValue when the key is absent or its value cannot be
     * read back (stored under another package name or ANDROID_ID).
     */
    public String getString(String key, String defaultValue) {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        try {
            byte[] decrypted = ciphers.decryptCipher.doFinal(Base64.decode(stored, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return defaultValue;
        }
    }
}
