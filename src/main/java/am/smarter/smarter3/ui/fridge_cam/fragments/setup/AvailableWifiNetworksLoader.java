/*
 * Scans for nearby Wi-Fi networks and reports them once to a Listener as a sorted list.
 * loadAvailableNetworks registers a one-shot broadcast receiver and then starts a scan. When
 * results arrive, the receiver keeps the named 2.4 GHz networks, unregisters itself, sorts them
 * and reports them. If Wi-Fi is off, or the receiver gets any other intent, the listener gets an
 * empty list instead.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.model_old.WiFiNetwork;
import am.smarter.smarter3.util.WiFiNetworksComparator;
import am.smarter.smarter3.util.Wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AvailableWifiNetworksLoader {

  private final Context context;
  private final WifiManager wifiManager;
  private final Listener listener;
  private final BroadcastReceiver mWifiScanReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context c, Intent intent) {
      // Only the scan-results action is registered, but any other action still unregisters and
      // reports an empty list, so the listener is always called once per delivery.
      if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
        ArrayList<WiFiNetwork> networks = new ArrayList<>();
        List<ScanResult> results = wifiManager.getScanResults();
        for (ScanResult result : results) {
          // ScanResult.frequency is in MHz, so the 2600 bound keeps only 2.4 GHz-band networks
          // (about 2412 to 2484) and drops 5 GHz ones; hidden networks with a null or empty SSID
          // are skipped.
          if (result.SSID != null && !result.SSID.isEmpty() && result.frequency < 2600) {
            networks.add(new WiFiNetwork(result.SSID, result.level));
          }
        }
        // Unregistering on the first broadcast limits each load to one callback; later scan
        // broadcasts reach this receiver only after loadAvailableNetworks registers it again.
        c.unregisterReceiver(mWifiScanReceiver);
        Collections.sort(networks, new WiFiNetworksComparator());
        listener.onWifiNetworksLoaded(networks);
      } else {
        c.unregisterReceiver(mWifiScanReceiver);
        listener.onWifiNetworksLoaded(new ArrayList<WiFiNetwork>());
      }
    }
  };

  /**
   * The WifiManager comes from the application context, while registering and unregistering the
   * receiver use the context given here.
   */
  public static AvailableWifiNetworksLoader from(Context context, Listener listener) {
    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
        .getSystemService(Context.WIFI_SERVICE);
    return new AvailableWifiNetworksLoader(context, wifiManager, listener);
  }

  public AvailableWifiNetworksLoader(Context context, WifiManager wifiManager,
                                     Listener listener) {
    this.context = context;
    this.wifiManager = wifiManager;
    this.listener = listener;
  }

  public void loadAvailableNetworks() {
    if (Wifi.isWifiEnabled(context)) {
      // The receiver is registered before startScan, so a broadcast that arrives as soon as the
      // scan finishes is not missed.
      context.registerReceiver(mWifiScanReceiver,
          new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
      wifiManager.startScan();
      if(wifiManager!= null) {
          WifiInfo connectionInfo = wifiManager.getConnectionInfo();
          String ssid = connectionInfo.getSSID();
          System.out.println("WIFI==SSID" + ssid);
        }
    } else {
      // With Wi-Fi off, no scan or receiver is involved, and the listener is called immediately on
      // the caller's thread.
      listener.onWifiNetworksLoaded(new ArrayList<WiFiNetwork>());
    }
  }

  public interface Listener {
    void onWifiNetworksLoaded(ArrayList<WiFiNetwork> wiFiNetworks);
  }
}
