/*
 * Searches for a device over UDP in the background and posts the outcome on the EventBus.
 * doInBackground makes up to 50 findNetworkDevices attempts for the machine type, sleeping 500 ms
 * after each miss, so fifty misses take at least 25 s. onPostExecute picks the event by broadcast
 * mode.
 */
package am.smarter.smarter3.util.old_devices;

import am.smarter.smarter3.model_old.Broadcast;
import am.smarter.smarter3.model_old.Device;
import am.smarter.smarter3.model_old.MachineType;

import android.os.AsyncTask;

import org.greenrobot.eventbus.EventBus;

public class SearchNetworkAsyncTask extends AsyncTask<Void, Void, Device> {

    private EventBus mEventBus = EventBus.getDefault();
    private MachineType mType;
    private Broadcast mBroadcast;

    public SearchNetworkAsyncTask(Broadcast broadcast, MachineType type) {
        mBroadcast = broadcast;
        this.mType = type;
    }

    @Override
    protected Device doInBackground(Void... Void) {
        int timeout = 0;
        Device device = null;
        while ( timeout < 50 && (device == null) && !isCancelled()) {
            device = new UDPSession().findNetworkDevices(this.mType);
            timeout++;
            waitForDevice(device);
        }
        return device;
    }

    @Override
    protected void onPostExecute(Device device) {
        // A found device is posted as OnDevicesFound in direct_mode and as OnNewConfig in
        // home_mode. With any other mode, or with no device, OnDevicesNotFound is posted.
        if (device != null) {
            if (mBroadcast == Broadcast.direct_mode) {
                Events.OnDevicesFound event = new Events.OnDevicesFound(device);
                mEventBus.post(event);
                return;
            } else if (mBroadcast == Broadcast.home_mode) {
                Events.OnNewConfig event = new Events.OnNewConfig(device);
                mEventBus.post(event);
                return;
            }
        }

        Events.OnDevicesNotFound event = new Events.OnDevicesNotFound();
        mEventBus.post(event);
    }

    /**
     * Sleeps only after a miss; an interruption is ignored.
     */
    private void waitForDevice(Device device) {
        try {
            if (device == null) Thread.sleep(500);
        } catch (Exception ignored) {
        }
    }

}
