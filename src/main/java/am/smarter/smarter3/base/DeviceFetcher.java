/*
 * Reads device data from the Firebase Realtime Database for DevicesManager and reports it through
 * two callback interfaces. fetchAssociatedDevices reads a network's map of device ids to names.
 * fetchDeviceDetails then reads one device, types it from its status model and checks whether the
 * current user already has notification settings on it. The fridge camera model takes an extra
 * asynchronous step through the new devices manager to choose between two fridge camera types. The
 * user manager supplies the current user id for those checks.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class DeviceFetcher {

    private final IUserManager userManager;

    public DeviceFetcher(IUserManager userManager) {
        this.userManager = userManager;
    }

    public void fetchAssociatedDevices(String id, AssociatedDevicesListener associatedDevicesListener) {
        // Reads networks/<id>/associated_devices once and casts the value to a map of device id to
        // name, which is null when the node is absent. onCancelled is empty, so a cancelled read
        // never reaches the listener.
        getFirebaseRef().child("networks").child(id).child("associated_devices").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashMap<String, String> devicesIDs = (HashMap<String, String>) dataSnapshot.getValue();
                associatedDevicesListener.onAssociatedDevicesLoaded(devicesIDs);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    public void fetchDeviceDetails(String deviceID, String deviceName,
                                   DeviceDetailsListener deviceDetailsListener) {

        // The listener is attached as a continuing value listener but detaches itself at the end
        // of each callback, so it handles only the first result.
        DatabaseReference mDatabaseRef = getFirebaseRef().child("devices").child(deviceID);
        ValueEventListener mValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String model = dataSnapshot.child("status").child("device_model").getValue(String.class);
                // A snapshot without status/device_model is reported as an error, which
                // DevicesManager treats as a device to skip.
                if (model != null) {
                    // For fridge cameras only the image_uploaded flag counts as configured, and
                    // the exact type is settled asynchronously by checkElectrolux. Other models
                    // are typed directly from the model string.
                    if (model.equals("SMFRI00")) {
                        boolean fridgeCamNotificationSettingsInitialised =
                                areNotificationSettingsInitialisedForUserSilencePush(dataSnapshot);
                        //check if is variant eluxft1
                        checkElectrolux(deviceID, deviceName, model, deviceDetailsListener, fridgeCamNotificationSettingsInitialised);
                    } else {
                        boolean deviceNotificationSettingsInitialised = areNotificationSettingsInitialisedForUser(dataSnapshot);
                        deviceDetailsListener.onDeviceDetailsLoaded(new CloudDevice(deviceID, deviceName,
                                        model, DeviceType.fromModel(model)), deviceNotificationSettingsInitialised);
                    }
                } else deviceDetailsListener.onDeviceDetailsError();

                // Runs after either branch, even while checkElectrolux is still waiting for its
                // answer.
                mDatabaseRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                deviceDetailsListener.onDeviceDetailsError();
                mDatabaseRef.removeEventListener(this);
            }
        };
        mDatabaseRef.addValueEventListener(mValueEventListener);
    }

    /**
     * Example: variant "eluxft1" gives FRIDGE_CAMERA_ELECTROLUX, and any other variant or a
     * timestamp error gives FRIDGE_CAMERA. The notification flag from the snapshot is passed
     * through unchanged.
     */
    private void checkElectrolux(final String cameraID, final String name, final String model,
                                 final DeviceDetailsListener deviceDetailsListener,
                                 final boolean notificationSettingsInitialised) {
        Dependencies.INSTANCE.getNewDevicesManager().checkVariant(cameraID, new INewDevicesManager.VariantListener() {
            @Override
            public void successfulVariant(final String variant) {
                if (variant.equals("eluxft1")) {
                    deviceDetailsListener.onDeviceDetailsLoaded(new CloudDevice(cameraID,
                            name, model, DeviceType.FRIDGE_CAMERA_ELECTROLUX), notificationSettingsInitialised);
                } else {
                    deviceDetailsListener.onDeviceDetailsLoaded(new CloudDevice(
                            cameraID, name, model, DeviceType.FRIDGE_CAMERA), notificationSettingsInitialised);
                }
            }

            @Override
            public void errorTimeStamp() {
                //If there is no info and there is an error in timestamp, selected by default old values
                deviceDetailsListener.onDeviceDetailsLoaded(new CloudDevice(
                        cameraID, name, model, DeviceType.FRIDGE_CAMERA), notificationSettingsInitialised);
            }
        });
    }

    //Set telling firebase you already calibrate
    public void calibrationStatus(String camera_id) {
        // Writes the string "false", not a boolean, directly through FirebaseDatabase rather than
        // CloudManager's reference. No completion is observed.
        FirebaseDatabase.getInstance().getReference().child("devices").child(camera_id).child("app_settings").child("CalibrationFirstTime").setValue("false");

    }


    /**
     * True if the current user has a notifications entry on the device.
     */
    public boolean areNotificationSettingsInitialisedForUser(final DataSnapshot dataSnapShot) {
        // Requires both a notifications node and a child for the current user id; a null user id
        // gives false.
        return usersSubscribedForNotifications(dataSnapShot) &&
                currentUserSubscribedForNotifications(dataSnapShot, userManager.getCurrentUserID());
    }

    public boolean areNotificationSettingsInitialisedForUserSilencePush(final DataSnapshot dataSnapShot) {
        // Counts the user's entry only when it has an image_uploaded value. A null snapshot, one
        // without children or a null user id gives false.
        return currentUserSubscribedForNotificationsSilencePush(dataSnapShot, userManager.getCurrentUserID());
    }

    private boolean currentUserSubscribedForNotificationsSilencePush(final DataSnapshot dataSnapshot, final String currentUserID) {
        return dataSnapshot != null && dataSnapshot.hasChildren() && currentUserID != null &&
                dataSnapshot.child("notifications").child(currentUserID).child("image_uploaded").getValue() != null;
    }

    private boolean currentUserSubscribedForNotifications(final DataSnapshot dataSnapshot, final String currentUserID) {
        return dataSnapshot != null && dataSnapshot.hasChildren() && currentUserID != null &&
                dataSnapshot.child("notifications").child(currentUserID).getValue() != null;
    }

    private boolean usersSubscribedForNotifications(DataSnapshot dataSnapshot) {
        // Checks only that the device has some notifications node.
        return dataSnapshot.child("notifications").getValue() != null;
    }

    private DatabaseReference getFirebaseRef() {
        return CloudManager.getFirebaseRef();
    }

    /**
     * configured carries the notification settings check computed from the device snapshot.
     */
    public interface DeviceDetailsListener {
        void onDeviceDetailsLoaded(CloudDevice device, boolean configured);

        void onDeviceDetailsError();
    }

    public interface AssociatedDevicesListener {
        void onAssociatedDevicesLoaded(HashMap<String, String> devicesIds);
    }

}
