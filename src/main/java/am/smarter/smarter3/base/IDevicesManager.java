/*
 * Contract for loading a network's cloud devices, renaming a device by serial and reading the
 * current device. Both asynchronous calls take a Listener whose only callback delivers a device
 * list.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.model.CloudDevice;

import java.util.List;

public interface IDevicesManager {

    void fetchDevicesForNetwork(final String networkId, final Listener listener);

    void setDeviceName(final String deviceName, String networkId, final String serial, final Listener listener);

    CloudDevice getCurrentDevice();
    interface Listener {
        void onDevicesLoaded(final List<CloudDevice> cloudDevices);
    }
}
