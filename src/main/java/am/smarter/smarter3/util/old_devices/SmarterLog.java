/*
 * Forwards to android.util.Log only while a static flag is on; setEnabled therefore affects every
 * caller in the process from the next call on.
 */
package am.smarter.smarter3.util.old_devices;

import android.util.Log;

/**
 * Log wrapper for the old Wi-Fi device code, so its logging can be switched off in one place.
 */
public class SmarterLog {

    private static boolean sEnabled = true;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            // String.valueOf turns a null message into the text null before it is logged.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (sEnabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
