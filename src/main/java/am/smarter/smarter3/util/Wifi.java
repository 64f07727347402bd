/*
 * Answers both questions from system services obtained through the application context.
 * getCurrentSSID first checks through ConnectivityManager that Wi-Fi is connected, then reads the
 * name from WifiManager and strips its quotes. Every case where it cannot give a name returns
 * null.
 */
package am.smarter.smarter3.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the phone's own Wi-Fi state: whether the radio is on and which network it is joined to.
 */
public class Wifi {

    /**
     * The value Android reports when the SSID is hidden from the app, e.g. without location
     * permission.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        // A missing service counts as Wi-Fi off.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * The SSID of the joined Wi-Fi network without the surrounding quotes, or null when Wi-Fi is
     * off, not connected, or the name is not readable.
     */
    public static String getCurrentSSID(Context context) {
        // Wi-Fi can be on without being joined to a network; only a connected Wi-Fi network yields
        // a name.
        if (!isWifiConnected(context)) {
            return null;
        }
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid == null) {
            return null;
        }
        // Android returns a UTF-8 name in double quotes and a raw hex name without them.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            // A quoted name such as "Home" becomes Home; a lone quote character is left as it is
            // because of the length check.
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // A quoted empty name becomes empty text and is treated like the hidden placeholder.
        if (ssid.isEmpty() || UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        return ssid;
    }

    private static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getNetworkInfo returns null for a network type the device does not support.
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    private static WifiManager getWifiManager(Context context) {
        // The application context avoids the WifiManager leak of activity contexts on old releases.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
