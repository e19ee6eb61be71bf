/*
 * Static helpers that wrap receiver registration and the start of a foreground service.
 */
package app.compat;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import util.StringFormatter;

import com.google.android.gms.internal.measurement.d2_2;

public abstract class ReceiverCompat {
  public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String str, Handler handler, int i) {
    // When flag bit 4 is set and no permission is given, a permission named after the package is
    // used instead; a non-zero result from the check throws before anything is registered.
    if ((i & 4) != 0 && str == null) {
      String concat = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
      if (d2_2.e(context, concat) != 0) {
        throw new RuntimeException(StringFormatter.concat("Permission ", concat, " is required by your application to receive broadcasts, please add it to your manifest"));
      }
      return context.registerReceiver(broadcastReceiver, intentFilter, concat, handler);
    }
    // Otherwise only the lowest flag bit is passed on, together with the caller's permission and
    // handler.
    return context.registerReceiver(broadcastReceiver, intentFilter, str, handler, i & 1);
  }

  public static ComponentName startForegroundServiceCompat(Context context, Intent intent) {
    return context.startForegroundService(intent);
  }

}
