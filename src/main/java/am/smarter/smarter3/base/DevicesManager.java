/*
 * Loads a network's device list and stores it on Controller's current network.
 * fetchDevicesForNetwork gets the network's map of device ids to names through DeviceFetcher. It
 * then fetches each device's details one after another, with each callback starting the next, and
 * hands the collected list to the listener after the last id. Along the way it posts all-enabled
 * notification defaults for any device the current user has no settings on yet. Devices that fail
 * to load are skipped rather than reported.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.CoffeeCloudNotifications;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.KettleCloudNotifications;
import am.smarter.smarter3.model.Network;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraCloudNotifications;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DevicesManager implements IDevicesManager {

    private static final String TAG = DevicesManager.class.getName();
    private final DeviceFetcher deviceFetcher;
    private IUserManager userManager;
    private IDeviceNotificationsManager deviceNotificationsManager;

    public DevicesManager(IUserManager userManager, IDeviceNotificationsManager deviceNotificationsManager, DeviceFetcher deviceFetcher) {
        this.userManager = userManager;
        this.deviceNotificationsManager = deviceNotificationsManager;
        this.deviceFetcher = deviceFetcher;
    }

    @Override
    public void setDeviceName(final String networkID, final String deviceID,
                              final String deviceName, final Listener listener) {
        // Writes the new name under the network's associated_devices/<deviceID>, then reloads
        // every device so the listener gets the renamed list.
        CloudManager.setNetworkValue(networkID, deviceName, null,
                "associated_devices", deviceID);
        fetchDevicesForNetwork(networkID, listener);
    }

    @Override
    public CloudDevice getCurrentDevice() {
        // Requires Controller to have a loaded network list and a valid current index.
        final Network currentNetwork = Controller.INSTANCE.getCurrentNetwork();
        return currentNetwork.getCurrentDevice();
    }
    //Fetch the Devices (get IDs devices )
    @Override
    public void fetchDevicesForNetwork(String networkID, final Listener listener) {
        // With no logged-in user, returns without ever calling the listener.
        if (!userManager.isUserLoggedIn()) return;

        deviceFetcher.fetchAssociatedDevices(networkID, new DeviceFetcher.AssociatedDevicesListener() {
            @Override
            public void onAssociatedDevicesLoaded(HashMap<String, String> devicesIDs) {
                if (devicesIDs != null) {
                    fetchDetailsForEachDevice(devicesIDs, listener);
                } else {
                    // A missing associated_devices node is delivered as an empty list, and the
                    // current network's devices are left as they were.
                    listener.onDevicesLoaded(new ArrayList<CloudDevice>());
                }
            }
        });
    }

    private void fetchDetailsForEachDevice(HashMap<String, String> devicesIDs,
                                           final Listener listener) {
        // fetchedDevices is shared by the whole chain of fetches and accumulates results. Ids are
        // queued in the map's iteration order.
        final ArrayList<CloudDevice> fetchedDevices = new ArrayList<>();
        int size = devicesIDs.size();

        final ArrayList<String> devicesIDsList = new ArrayList<>();
        for (Map.Entry<String, String> entry : devicesIDs.entrySet()) {
            devicesIDsList.add(entry.getKey());
        }

        // The null case is handled by the caller, and get(0) needs at least one entry.
        getTheInformation(devicesIDs, fetchedDevices, devicesIDsList.get(0), devicesIDsList, listener);
    }


    private void getTheInformation(final HashMap<String, String> devicesIDs, final ArrayList<CloudDevice> fetchedDevices, final String key, final ArrayList<String> devicesIDsList, final Listener listener) {
        final String name = devicesIDs.get(key);
        deviceFetcher.fetchDeviceDetails(key, name,
                new DeviceFetcher.DeviceDetailsListener() {
                    @Override
                    public void onDeviceDetailsLoaded(CloudDevice cloudDevice,
                                                      boolean
                                                              deviceNotificationSettingsInitialised) {
                        // The next fetch starts only after this callback, so fetchedDevices keeps
                        // the order of devicesIDsList, minus skipped ids.
                        final String userId = userManager.getCurrentUserID();
                        fetchedDevices.add(cloudDevice);
                        initialiseNotificationSettings(deviceNotificationSettingsInitialised, userId,
                                cloudDevice);
                        nextOrFinal(devicesIDs, fetchedDevices, key, devicesIDsList, listener);
                    }

                    @Override
                    public void onDeviceDetailsError() {
                        Log.d(TAG, "slave FridgeCam or model is null");
                        // The error path still advances, so one unreadable device leaves the rest
                        // of the chain running and is simply absent from the result.
                        nextOrFinal(devicesIDs, fetchedDevices, key, devicesIDsList, listener);
                    }
                });
    }

    /**
     * Example: with 3 IDs, next index 1 and 2 fetch the next device; next index 3 equals the size,
     * so the results are delivered.
     */
    private void nextOrFinal(final HashMap<String, String> devicesIDs, final ArrayList<CloudDevice> fetchedDevices, final String key, final ArrayList<String> devicesIDsList, final Listener listener) {
        // indexOf finds the current position reliably because the keys come from a map and are
        // unique.
        final int next = devicesIDsList.indexOf(key) + 1;
        if (devicesIDsList.size() > next) {
            getTheInformation(devicesIDs, fetchedDevices, devicesIDsList.get(next), devicesIDsList, listener);
        } else {
            paintProduct(listener, fetchedDevices);
        }
    }

    private void initialiseNotificationSettings(boolean deviceNotificationSettingsInitialised,
                                                String userId, CloudDevice cloudDevice) {
        // Defaults are posted only for kettles, coffee machines and fridge cameras; other
        // unconfigured types are left alone.
        if (!deviceNotificationSettingsInitialised) {
            DeviceType deviceType = cloudDevice.getType();
            String deviceID = cloudDevice.getId();
            if (DeviceType.isKettle(deviceType)) {
                deviceNotificationsManager.postNotificationSettings(userId,
                        deviceID, KettleCloudNotifications.allEnabled());
            } else if (DeviceType.isCoffeeMachine(deviceType)) {
                deviceNotificationsManager.postNotificationSettings(userId,
                        deviceID, CoffeeCloudNotifications.allEnabled());
            } else if (DeviceType.isFridgeCam(deviceType)) {
                deviceNotificationsManager.postNotificationSettings(userId,
                        deviceID, FridgeCameraCloudNotifications.allEnabled());
            }
        }
    }

    private void paintProduct(final Listener listener, final ArrayList<CloudDevice> fetchedDevices) {
        // The list goes on whichever network is current, not on a network looked up by the fetched
        // ID.
        // A user with no network yet (accepting a first invitation) has no current network.
        if (!Controller.INSTANCE.getNetworks().isEmpty()) Controller.INSTANCE.getCurrentNetwork().setDevices(fetchedDevices);

        // The listener receives the same list object that was set on the current network.
        listener.onDevicesLoaded(fetchedDevices);
    }

}
