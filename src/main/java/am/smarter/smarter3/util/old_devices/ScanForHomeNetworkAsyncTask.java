/*
 * Runs the device Wi-Fi scan off the main thread and reports the result on the EventBus.
 * doInBackground calls DeviceSockets.getWifiNetworksAvailableToMachine up to three times, pausing
 * 500 ms after each empty attempt. It stops early on cancellation or once any network is found.
 * onPostExecute then posts OnHomeNetworkDiscovered for a non-empty list and
 * OnHomeNetworkUndiscoverable otherwise.
 */
package am.smarter.smarter3.util.old_devices;

import am.smarter.smarter3.model_old.CantGetLocalNetworksException;
import am.smarter.smarter3.model_old.Device;
import am.smarter.smarter3.model_old.NotConnectedException;
import am.smarter.smarter3.model_old.WiFiNetwork;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ScanForHomeNetworkAsyncTask extends AsyncTask<Void, Void, ArrayList<WiFiNetwork>> {

    private final String TAG = ScanForHomeNetworkAsyncTask.class.getSimpleName();
    private Device mDevice;
    private EventBus mEventBus = EventBus.getDefault();

    public ScanForHomeNetworkAsyncTask(Device device) {
        this.mDevice = device;
    }

    @Override
    protected ArrayList<WiFiNetwork> doInBackground(Void... params) {

        // A null device yields null, which onPostExecute reports as undiscoverable.
        if (mDevice == null) {
            SmarterLog.d(TAG, "NULL DEVICE");
            return null;
        }

        SmarterLog.d(TAG, "Started");

        ArrayList<WiFiNetwork> mWiFiNetworks = new ArrayList<>();
        int counter = 0;
        while (counter < 3 && !isCancelled() && mWiFiNetworks.size() == 0) {
            counter++;
            try {
                // Connection and scan failures are only logged, so the loop simply tries again;
                // the call clears the list each time.
                DeviceSockets.getWifiNetworksAvailableToMachine(mDevice, mWiFiNetworks);
            } catch (NotConnectedException e) {
                SmarterLog.d(TAG, "NOT CONNECTED");
            } catch (CantGetLocalNetworksException e) {
                e.printStackTrace();
            }
            if (mWiFiNetworks.size() == 0) try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
        }

        if (mWiFiNetworks.size() > 0)
            SmarterLog.d(TAG, "Got networks!");
        return mWiFiNetworks;
    }

    @Override
    protected void onPostExecute(ArrayList<WiFiNetwork> wiFiNetworks) {
        if(wiFiNetworks != null && wiFiNetworks.size() >= 1) {
            Events.OnHomeNetworkDiscovered event = new Events.OnHomeNetworkDiscovered(wiFiNetworks);
            mEventBus.post(event);
        } else {
            Events.OnHomeNetworkUndiscoverable event = new Events.OnHomeNetworkUndiscoverable();
            mEventBus.post(event);
        }
    }
}
