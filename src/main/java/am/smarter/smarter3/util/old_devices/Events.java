/*
 * Event types posted on an EventBus by the network tasks; subscribers choose by class.
 * OnDevicesFound and OnNewConfig both carry the discovered Device, OnHomeNetworkDiscovered carries
 * the scanned list, and the two empty classes only signal failure.
 */
package am.smarter.smarter3.util.old_devices;

import am.smarter.smarter3.model_old.Device;
import am.smarter.smarter3.model_old.WiFiNetwork;

import java.util.ArrayList;

public class Events {

    public static class OnNewConfig {
        private Device _d;

        public OnNewConfig(Device classData) {
            _d = classData;
        }

        public Device getDevice() {
            return _d;
        }
    }

    public static class OnDevicesFound {
        private Device _d;

        public OnDevicesFound(Device classData) {
            _d = classData;
        }

        public Device getDevice() {
            return _d;
        }
    }

    public static class OnDevicesNotFound {}

    public static class OnHomeNetworkDiscovered {
        private ArrayList<WiFiNetwork> mNetworks;

        /**
         * Keeps the caller's list itself, not a copy.
         */
        public OnHomeNetworkDiscovered(ArrayList<WiFiNetwork> networks) {
            this.mNetworks = networks;
        }

        public ArrayList<WiFiNetwork> getNetworks() {
            return mNetworks;
        }
    }

    public static class OnHomeNetworkUndiscoverable {}
}
