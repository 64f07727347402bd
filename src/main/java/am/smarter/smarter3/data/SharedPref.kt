/*
 * Wraps a private SharedPreferences file as two string properties, the saved Wi-Fi password and
 * the last used device id. Reads return an empty string when nothing is stored, and writes use
 * apply, so they are saved asynchronously without blocking.
 */
package am.smarter.smarter3.data

import android.content.Context
import android.content.SharedPreferences

/**
 * Use this to get to the Shared Preferences.
 */
class SharedPref (
        context: Context
        ) {
    private val PREFS_NAME = "am.smarter.smarter3.data"
    private val SHARED_WIFI_PASSWORD = "wifiPassword"
    private val SHARED_LAST_PRODUCT = "lastProduct"

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var wifiPassword: String
        get() = prefs.getString(SHARED_WIFI_PASSWORD, "") ?: ""
        set(password) = prefs.edit().putString(SHARED_WIFI_PASSWORD, password).apply()

    var lastUsedDeviceId: String
        get() = prefs.getString(SHARED_LAST_PRODUCT, "") ?: ""
        set(deviceId) = prefs.edit().putString(SHARED_LAST_PRODUCT, deviceId).apply()
}
