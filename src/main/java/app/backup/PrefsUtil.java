/*
 * Static helpers over the app's default shared preferences. getEncryptedPrefs wraps those
 * preferences with a cipher pair whose AES key is derived from the package name and the device's
 * android_id, and the reminder and retry helpers read and write through it. The category and dark
 * mode helpers use plain values. buildDurationSummary totals song durations into display text,
 * with flags for missing or malformed entries.
 */
package app.backup;

import android.content.res.Configuration;

import model.Song;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;

import util.StringFormatter;

import app.setlist.SongSortActivity;

import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.R;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import prefs.EncryptedPrefs;

import android.preference.PreferenceManager;

import crypto.CipherPair;

public abstract class PrefsUtil {
  public static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

  public static EncryptedPrefs getEncryptedPrefs(Context context) {
    // Key derivation runs PBE over the package name plus android_id with 1024 iterations and takes
    // a 256-bit result as the AES key; the same inputs give the same key, so values written
    // earlier can be read back. Each call derives the key again.
    String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
    SharedPreferences sharedPreferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), 0);
    byte[] salt = SALT;
    String packageName = context.getPackageName();
    CipherPair cipherPair = new CipherPair();
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(
        SecretKeyFactory.getInstance("PBEWITHSHAAND256BITAES-CBC-BC").generateSecret(new PBEKeySpec((packageName + androidId).toCharArray(), salt, 1024, 256)).getEncoded(), "AES");
      cipherPair.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // Mode 1 is Cipher.ENCRYPT_MODE and 2 is DECRYPT_MODE; both ciphers share one key and the IV
      // from CipherPair.
      cipherPair.encryptCipher.init(1, secretKeySpec, new IvParameterSpec(CipherPair.iv));
      cipherPair.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipherPair.decryptCipher.init(2, secretKeySpec, new IvParameterSpec(CipherPair.iv));
      return new EncryptedPrefs(sharedPreferences, cipherPair);
    } catch (GeneralSecurityException e) {
      // A missing algorithm or a bad key spec is rethrown as an unchecked exception.
      throw new RuntimeException("Invalid environment", e);
    }
  }

  public static void saveReviewReminder(MainActivity activity, Calendar calendar) {
    EncryptedPrefs encryptedPrefs = getEncryptedPrefs(activity);
    // Stored as the millisecond time in decimal text.
    encryptedPrefs.putString("RECENSIONE_DATA_PROSSIMO_AVVISO_MS", String.valueOf(calendar.getTimeInMillis()));
    SharedPreferences.Editor editor = encryptedPrefs.editor;
    // The editor is committed synchronously and then cleared, so the next put starts a new edit.
    if (editor != null) {
      editor.commit();
      encryptedPrefs.editor = null;
    }
  }

  public static boolean isDefaultRetryUntil(Context context) {
    EncryptedPrefs encryptedPrefs = getEncryptedPrefs(context);
    // True only when the stored text parses to 1; a missing value counts as 0 and gives false, and
    // a non-integer value throws NumberFormatException.
    return Integer.parseInt(encryptedPrefs.getString("defaultRetryUntil", String.valueOf(0))) == 1;
  }

  public static void saveCategories(Context context, ArrayList categories) {
    StringBuilder sb = new StringBuilder();
    for (int index = 0; index < categories.size(); index++) {
      sb.append(categories.get(index));
      sb.append(";");
    }
    // Joins with ; and drops the trailing separator: [3, 7] becomes 3;7, and an empty list becomes
    // an empty string. Each element is written with its toString.
    String joined = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    SharedPreferences sharedPreferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("PREFERENZE_CATEGORIE_IN_USO", joined);
    editor.apply();
  }

  public static ArrayList getSavedCategories(SongSortActivity activity) {
    ArrayList categoryIds = new ArrayList();
    SharedPreferences preferences = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
    String telefonoStringaCategorie = preferences.getString("PREFERENZE_CATEGORIE_IN_USO", "");
    // When nothing is saved this returns an empty list instead of trying to parse an empty string.
    if (TextUtils.isEmpty(telefonoStringaCategorie)) {
      return categoryIds;
    }
    String[] stringaSuddivisa = telefonoStringaCategorie.split(";");
    for (String part : stringaSuddivisa) {
      // Each part must be an integer string or Integer.valueOf throws; 3;7 gives [3, 7].
      categoryIds.add(Integer.valueOf(part));
    }
    return categoryIds;
  }

  public static ArrayList buildDurationSummary(Context context, List songs) {
    long totalMillis = 0;
    int missingDuration = 0;
    boolean invalidDuration = false;
    int index = 0;
    while (index < songs.size()) {
      Song song = (Song) songs.get(index);
      String duration = song.duration;
      // Durations are read as minutes:seconds; a blank or null one only marks the total as
      // incomplete.
      if (duration != null && duration.trim().length() > 0) {
        String[] parts = song.duration.split(":");
        try {
          // 3:45 adds 180000 + 45000 = 225000 ms. A value without a colon, such as 3, has no
          // parts[1] and is caught as invalid; a non-numeric part raises NumberFormatException,
          // which is not caught here.
          totalMillis = TimeUnit.MINUTES.toMillis(Integer.parseInt(parts[0])) + TimeUnit.SECONDS.toMillis(Integer.parseInt(parts[1])) + totalMillis;
        } catch (ArrayIndexOutOfBoundsException e) {
          invalidDuration = true;
          missingDuration = 1;
        }
      } else {
        missingDuration = 1;
      }
      index++;
    }
    long totalSeconds = totalMillis / 1000;
    // 3725 s splits into 1 h, 2 min and 5 s and prints as 01:02:05; hours above 99 print with more
    // digits.
    long hours = totalSeconds / 3600;
    long minutes = (totalSeconds % 3600) / 60;
    long seconds = totalSeconds % 60;
    String hoursText = String.format(Locale.US, "%02d", Long.valueOf(hours));
    String minutesText = String.format(Locale.US, "%02d", Long.valueOf(minutes));
    String secondsText = String.format(Locale.US, "%02d", Long.valueOf(seconds));
    String noDurationText = context.getResources().getString(R.string.canzone_senza_durata);
    String missingNote = missingDuration != 0 ? StringFormatter.concat(" (", noDurationText, ")") : "";
    String totalDuration = hoursText + ":" + minutesText + ":" + secondsText;
    // Result order: the total, then the missing-duration note or an empty string, then true or
    // false as text for an invalid value.
    ArrayList summary = new ArrayList();
    summary.add(totalDuration);
    summary.add(missingNote);
    summary.add(String.valueOf(invalidDuration));
    return summary;
  }

  public static boolean isDarkModeEnabled(Context context) {
    // A stored choice wins; with none, the default follows the system night mode.
    return getPreferences(context).getBoolean("PREFERENZE_PDF_VIEW_MODALITA_SCURA", (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
  }

  public static int resolveThemeData(Context context, int attr) {
    TypedValue typedValue = new TypedValue();
    context.getTheme().resolveAttribute(attr, typedValue, true);
    return typedValue.data;
  }

  public static Intent buildStoreIntent(Context context, String storeBaseUrl) {
    // The store address is the given base followed by ?id= and the package name.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeBaseUrl + "?id=" + context.getPackageName()));
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    return intent;
  }

  public static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
  }
}
