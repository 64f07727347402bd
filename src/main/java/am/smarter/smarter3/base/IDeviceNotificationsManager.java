/*
 * Contract for posting a device's notification settings and fetching them separately for fridge
 * cam, coffee and kettle devices. Posting takes deviceId before networkId, while the fetch calls
 * take networkId first. Fetch results arrive through the generic Listener.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.model.NotificationSettings;

public interface IDeviceNotificationsManager {

    void postNotificationSettings(final String deviceId, final String networkId, final NotificationSettings notificationSettings);

    void fetchFridgeCamNotificationSettings(String networkId, String deviceId, final Listener listener);

    void fetchCoffeeNotificationSettings(String networkId, String deviceId, final Listener listener);

    void fetchKettleNotificationSettings(String networkId, String deviceId, final Listener listener);


    interface Listener<T> {
        void onNotificationSettingsReceived(T notificationSettings);
    }
}
