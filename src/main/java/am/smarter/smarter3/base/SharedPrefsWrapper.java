/*
 * Thin wrapper over one SharedPreferences file, named by FILE_NAME, that stores strings and ints
 * under the ENTRY_ keys other classes pass in.
 */
package am.smarter.smarter3.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Handles getting and storing data in {@link android.content.SharedPreferences}.
 */
public class SharedPrefsWrapper {

    public static final String ENTRY_NAME = "user";
    public static final String ENTRY_CURRENT_NETWORK_INDEX = "currentNetworkIndex";
    public static final String ENTRY_NOTIFICATIONS = "notifications";
    public static final String ENTRY_NETWORKS = "networks";
    public static final String ENTRY_FCM_TOKRN = "fcm_token";

    private static final String FILE_NAME = "savedData";

    private final SharedPreferences sharedPreferences;

    public static SharedPrefsWrapper from(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        final SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return new SharedPrefsWrapper(sharedPreferences);
    }

    public SharedPrefsWrapper(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void saveString(String key, String value) {
       // apply() updates the in-memory values at once and writes to disk asynchronously, so a
       // following getString already sees the new value.
       sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void saveInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key reads as 0, the same as a stored 0; getString returns null instead.
        return sharedPreferences.getInt(key, 0);
    }

}
