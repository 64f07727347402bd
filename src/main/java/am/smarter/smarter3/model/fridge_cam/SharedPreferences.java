/*
 * Static helpers that store small flags and strings for the fridge camera screens in Android
 * SharedPreferences. Every method uses the key both as the preferences file name and as the entry
 * name inside it, so each value lives in its own file, and a getter sees only what its setter
 * stored under the same key. Writes use apply, so they are visible to later reads at once while
 * reaching disk in the background. The class name hides android.content.SharedPreferences, which
 * is why the platform type is fully qualified everywhere.
 */
package am.smarter.smarter3.model.fridge_cam;

import android.content.Context;

public class SharedPreferences {

    public static boolean getStartCameraIDInventory(Context context, String key) {
        // Opens a private preferences file named after the key.
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // true when nothing has been stored for the key yet
        return prefs.getBoolean(key, true);
    }

    /**
     * Stores whatever flag is passed, whatever its parameter name; getStartCameraIDInventory then
     * returns it instead of the default true.
     */
    public static void setStartCameraIDInventory(Context context, String key, boolean firstTime) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, firstTime).apply();
    }

    public static boolean getFirstImageCameraID(Context context, String key) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // true when nothing has been stored for the key yet
        return prefs.getBoolean(key, true);
    }

    /**
     * Pairs with getFirstImageCameraID under the same key.
     */
    public static void setFirstImageCameraID(Context context, String key, boolean firstTime) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, firstTime).apply();
    }

    public static String getImageURI(Context context, String key) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Returns an empty string when no image URI has been stored.
        return prefs.getString(key, "");
    }

    public static void setImageURI(Context context, String key, String image) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        prefs.edit().putString(key, image).apply();
    }

    public static boolean isDontShowGeneratePopup(Context context, String key) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Returns false until setDontShowGeneratePopup stores true under the same key.
        return prefs.getBoolean(key, false);
    }

    public static void setDontShowGeneratePopup(Context context, String key, boolean firstTime) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, firstTime).apply();
    }

    public static boolean isDontShowFiveItemPopup(Context context, String key) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Same default-false pattern as the other popup flags, paired with
        // setDontShowFiveItemPopup.
        return prefs.getBoolean(key, false);
    }

    public static void setDontShowFiveItemPopup(Context context, String key, boolean firstTime) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, firstTime).apply();
    }

    public static boolean isDontShowNoFoundPopup(Context context, String key) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Paired with setDontShowNoFoundPopup, and false when nothing is stored.
        return prefs.getBoolean(key, false);
    }

    public static void setDontShowNoFoundPopup(Context context, String key, boolean firstTime) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, firstTime).apply();
    }

    public static boolean isDontShowGoToShoppingListPopup(Context context, String key) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Paired with setDontShowGoToShoppingListPopup, and false when nothing is stored.
        return prefs.getBoolean(key, false);
    }

    public static void setDontShowGoToShoppingListPopup(Context context, String key, boolean firstTime) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, firstTime).apply();
    }

    public static boolean isShowingItemsHaveBeenFound(Context context, String key) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Returns false when nothing is stored.
        return prefs.getBoolean(key, false);
    }

    // save boolean isShowingItemsHaveBeenFound
    public static void setShowItemsHaveBeenFound(Context context, String key, boolean firstTime) {
        // Reading the value back needs isShowingItemsHaveBeenFound with the same key.
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, firstTime).apply();
    }

    public static String getTokenID(Context context, String key) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Returns an empty string when no token has been stored, and is paired with setToken.
        return prefs.getString(key, "");
    }

    public static void setToken(Context context, String key, String token) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        prefs.edit().putString(key, token).apply();
    }

    public static String getLasUpdate(Context context, String key) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Returns whatever string setLastUpdate stored, or an empty string, without parsing it.
        return prefs.getString(key, "");
    }

    public static void setLastUpdate(Context context, String key, String lastUpdate) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        prefs.edit().putString(key, lastUpdate).apply();
    }
}
