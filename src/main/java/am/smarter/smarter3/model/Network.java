/*
 * Holds one network's id, name, device list and the index of the selected device. It saves itself
 * through Controller.INSTANCE after setDevices or setCurrentDevice changes it. Fields are
 * package-private so Network$$Parcelable, in the same package, reads and writes them directly.
 */
package am.smarter.smarter3.model;

import am.smarter.smarter3.base.Controller;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class Network {
    String id;
    String name;
    int currentDeviceIndex;
    /**
     * Starts empty rather than null, but a parcel can restore null, and getCurrentDevice checks
     * for that.
     */
    ArrayList<CloudDevice> devices = new ArrayList<>();

    public Network() {

    }

    public Network(String id, String name) {
        this.setId(id);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<CloudDevice> getDevices() {
        return devices;
    }

    /**
     * Before the list is replaced, a new device whose id matches an old one takes the old model
     * and type wherever its own are null, so a partial update keeps them. Example: old A with
     * model M and new A with a null model gives a stored A with model M.
     */
    public void setDevices(ArrayList<CloudDevice> devices) {
        for(CloudDevice newDevice : devices) {
            for(CloudDevice oldDevice : this.devices) {
                if (newDevice.getId().compareTo(oldDevice.getId()) == 0) {
                    if(newDevice.getModel() == null) newDevice.setModel(oldDevice.getModel());
                    if(newDevice.getType() == null) newDevice.setType(oldDevice.getType());
                    break;
                }
            }
        }
        this.devices.clear();
        this.devices.addAll(devices);

        Controller.INSTANCE.updateAndSaveNetwork(this);   //save changes

    }

    /**
     * Matches by exact id and appends an unknown device before selecting it. Example: with devices
     * [A,B], device C is added and becomes index 2. A null device changes nothing and triggers no
     * save.
     */
    public void setCurrentDevice(CloudDevice device) {
        if(device == null) return;
        int index = -1;
        for (int i = 0; i < devices.size(); i++) {
            if (device.getId().compareTo(devices.get(i).getId()) == 0) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            devices.add(device);
            index = devices.size() - 1;
        }
        currentDeviceIndex = index;

        Controller.INSTANCE.updateAndSaveNetwork(this);   //save changes
    }

    public CloudDevice getCurrentDevice() {
        // Returns null when the index no longer falls inside the list, e.g. index 2 after the list
        // shrank to two devices.
        if(devices == null || devices.size() == 0 || devices.size() <= currentDeviceIndex) return null;
        return devices.get(currentDeviceIndex);
    }

    /**
     * Unlike the other lookups here, ids match ignoring case; the first match wins, or null when
     * none matches.
     */
    public CloudDevice getDeviceById(String deviceId) {
        CloudDevice result = null;
        for (CloudDevice device : devices) {
            if (device.getId().equalsIgnoreCase(deviceId)) {
                result = device;
                break;
            }
        }
        return result;
    }
}
