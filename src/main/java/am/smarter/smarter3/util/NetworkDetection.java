/*
 * Asks ConnectivityManager for the active network and decides from its type whether it counts.
 */
package am.smarter.smarter3.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the phone has a usable data connection.
 */
public class NetworkDetection {

    /**
     * @param includeMobile when false, only Wi-Fi and Ethernet count; when true, a mobile data
     *                      connection counts as well.
     */
    public static boolean hasConnectivity(Context context, boolean includeMobile) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, or no active network that is connected, both count as no connection.
        if (cm == null) {
            return false;
        }
        NetworkInfo active = cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            return false;
        }
        switch (active.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return true;
            // The default takes every other type, not only mobile, so VPN or Bluetooth also follow
            // includeMobile. For example, a mobile network with includeMobile false gives false.
            default:
                return includeMobile;
        }
    }
}
