/*
 * Writes and reads per-user notification settings stored under a device's notifications/<userId>
 * path through CloudManager. Posting writes a generic NotificationSettings. Each fetch reads once
 * and maps the snapshot to the settings class of one device kind before handing it to the
 * listener. Cancellations and write results are ignored, so a failed read never calls the
 * listener.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.model.CoffeeCloudNotifications;
import am.smarter.smarter3.model.KettleCloudNotifications;
import am.smarter.smarter3.model.NotificationSettings;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraCloudNotifications;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class DeviceNotificationsManager implements IDeviceNotificationsManager {


    @Override
    public void postNotificationSettings(String userId, String deviceId, NotificationSettings notificationSettings) {
        // The completion listener does nothing, so callers get no signal on a failed write.
        CloudManager.setDeviceValue(deviceId, notificationSettings, new DefaultCompletionListener(), "notifications", userId);
    }

    @Override
    public void fetchCoffeeNotificationSettings(String userId, String deviceId, final Listener listener) {
        CloudManager.addDeviceListener_singleUse(deviceId, new DefaultValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue returns null when the user has no entry, and the listener receives that
                // null.
                CoffeeCloudNotifications coffeeNotificationSettings = dataSnapshot.getValue(CoffeeCloudNotifications.class);
                listener.onNotificationSettingsReceived(coffeeNotificationSettings);
            }
        }, "notifications", userId);
    }

    @Override
    public void fetchKettleNotificationSettings(String userId, String deviceId, final Listener listener) {
        CloudManager.addDeviceListener_singleUse(deviceId, new DefaultValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Same one-shot pattern as the coffee fetch, mapped to the kettle settings class.
                KettleCloudNotifications kettleNotificationSettings = dataSnapshot.getValue(KettleCloudNotifications.class);
                listener.onNotificationSettingsReceived(kettleNotificationSettings);
            }
        }, "notifications", userId);
    }

    @Override
    public void fetchFridgeCamNotificationSettings(String userId, String deviceId, final Listener listener) {
        // The anonymous listener with an empty onCancelled behaves the same as
        // DefaultValueEventListener.
        CloudManager.addDeviceListener_singleUse(deviceId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                FridgeCameraCloudNotifications fridgeCameraNotificationSettings = dataSnapshot.getValue(FridgeCameraCloudNotifications.class);
                listener.onNotificationSettingsReceived(fridgeCameraNotificationSettings);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }, "notifications", userId);
    }

    /**
     * Provides empty callbacks so the fetch methods override only onDataChange; cancellations land
     * in the empty onCancelled.
     */
    private class DefaultValueEventListener implements ValueEventListener {

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /**
     * Discards the write outcome, including any DatabaseError.
     */
    private class DefaultCompletionListener implements DatabaseReference.CompletionListener {
        @Override
        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

        }
    }
}
