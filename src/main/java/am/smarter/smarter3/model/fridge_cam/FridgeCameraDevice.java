/*
 * Mirrors one fridge camera's cloud "status" record into public fields and tells listeners when
 * they change. getInstance keeps a single object per device id. Adding an image or status listener
 * calls startListening, which registers statusChangedListener once; each snapshot is split by key
 * into a handler that converts the value, stores it and, when it differs, broadcasts the key name
 * on stateChangedEvent. A last_update timestamp instead resolves a JPEG in cloud storage, decodes
 * it through ImageLoader, caches the bitmap and broadcasts it, or an error string. Removing
 * listeners never unsubscribes; only stopListening does.
 */
package am.smarter.smarter3.model.fridge_cam;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.events.Event;
import am.smarter.smarter3.base.events.Invokable;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.util.ImageLoader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class FridgeCameraDevice extends CloudDevice {
    private static final String TAG = "FridgeCameraDevice";

    /**
     * Shared cache keyed by device id; entries are never removed, so later CloudDevice objects
     * with an id already present are ignored.
     */
    private static HashMap<String, FridgeCameraDevice> mInstances = new HashMap<>();
    public int batteryPercent;
    public String deviceURL;
    public String lastUpdateTimestamp;
    /**
     * Both value wrappers start from null input so they are never null, which lets callers query
     * them before the first snapshot and lets handleTemperatureValue call old.equals.
     */
    public OnlineStateValue onlineState = OnlineStateValue.from(null);
    public TemperatureValue temperature = TemperatureValue.from(null);
    public String rssi;
    public String rssi_state;
    public boolean doorOpen;
    public boolean doorClosedQuickly;
    public boolean charging;
    public boolean replacementRequired;
    public String flashState;
    public boolean first_setup;
    public String calibState;
    public int last_imp_update;
    private String camera_group_id;
    private Event<Bitmap> imageUpdateEvent = new Event<>();
    private Event<String> imageErrorEvent = new Event<>();
    private Event<String> stateChangedEvent = new Event<>();
    /**
     * Timestamp name of the last image whose download URL resolved; it is set before the bitmap
     * has finished loading.
     */
    private String lastImageCache = null;
    private Bitmap latestImageBitmap;
    public String fridgeID;
    /**
     * True from startListening until stopListening; it keeps the status listener from being
     * registered twice and tells addImageListener whether a cached bitmap may be replayed.
     */
    private boolean syncing = false;
    private String feed;
    private String multicam_master;


    private ValueEventListener statusChangedListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // The status node is read as a map of child keys to raw values; a null snapshot value
            // skips all handlers.
            HashMap<String, Object> status = (HashMap<String, Object>) dataSnapshot.getValue();
            if (status != null) {
                for (Map.Entry<String, Object> entry : status.entrySet()) {
                    final String key = entry.getKey();
                    final Object value = entry.getValue();
                    // Null children are skipped, so a field keeps its last value instead of being
                    // reset.
                    if (value == null) {
                        continue;
                    }
                    // Keys without a case are ignored; each handler decides for itself whether to
                    // broadcast.
                    switch (key) {
                        case "rssi":
                            handleRssiValue(value);
                            break;
                        case "rssi_state":
                            handleRssiStateValue(value);
                            break;
                        case "battery_percentage":
                            handleBatteryValue(value);
                            break;
                        case "door_status":
                            handleDoorStateValue(value);
                            break;
                        case "needs_replacement":
                            handleReplacementStateValue(value);
                            break;
                        case "temp":
                            handleTemperatureValue(value);
                            break;
                        case "charging":
                            handleChargingStateValue(value);
                            break;
                        case "last_update":
                            handleLastUpdateValue(value);
                            break;
                        case "agent_url":
                            handleAgentValue(value);
                            break;
                        case "flash_mode":
                            handleFlashStateValue(value);
                            break;
                        case "camera_group_id":
                            handleFridgeId(value);
                            break;
                        case "online_state":
                            handleOnlineState(value);
                            break;
                        case "first_setup":
                            handleFirstSetupValue(value);
                            break;
                        case "last_imp_update":
                            handleLastImpUpdate(value);
                            break;
                        case "door_closed_too_quickly":
                            handledoorclosedquick(value);
                            break;

                    }
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    // Stores the id of the camera group this camera belongs to
    private ValueEventListener fridgeIDValueListener = new ValueEventListener() {
        @Override
        public void onDataChange(final DataSnapshot dataSnapshot) {
            // Sets fridgeID without broadcasting, unlike handleFridgeId.
            fridgeID = (String) dataSnapshot.getValue();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    /**
     * Private so that getInstance controls creation; it starts a one-time read of
     * status/camera_group_id so fridgeID is filled even when nobody listens to status.
     */
    private FridgeCameraDevice(CloudDevice source) {
        super(source);
        getParentFridgeID(fridgeIDValueListener);
    }

    // one object instance for each device
    public static FridgeCameraDevice getInstance(CloudDevice device) {
        // Lookup is by id alone: a second call with a different CloudDevice object but the same id
        // returns the earlier instance unchanged.
        if (!mInstances.containsKey(device.getId())) {
            mInstances.put(device.getId(), new FridgeCameraDevice(device));
        }
        return mInstances.get(device.getId());
    }

    /**
     * Registers both callbacks, skipping nulls. If the subscription is running and a bitmap has
     * loaded, only the new image listener gets it at once; otherwise startListening runs, which
     * does nothing while syncing, so the listener waits for the next last_update.
     */
    public void addImageListener(Invokable<Bitmap> imageListener, Invokable<String> errorListener) {
        if (imageListener != null) {
            imageUpdateEvent.addListener(imageListener);
        }
        if (errorListener != null) {
            imageErrorEvent.addListener(errorListener);
        }
        if (syncing && latestImageBitmap != null) {
            if (imageListener != null) {
                imageListener.invoke(latestImageBitmap);
            }
        } else {
            startListening();
        }
    }

    /**
     * Same registration without replaying the cached bitmap, so the listener only sees images
     * loaded after this call.
     */
    public void addNewImageListener(Invokable<Bitmap> imageListener, Invokable<String> errorListener) {
        if (imageListener != null) {
            imageUpdateEvent.addListener(imageListener);
        }
        if (errorListener != null) {
            imageErrorEvent.addListener(errorListener);
        }
        if (!syncing) {
            startListening();
        }
    }

    /**
     * Leaves the status subscription running even when no listener remains; stopListening ends it.
     */
    public void removeImageListener(Invokable<Bitmap> imageListener, Invokable<String> errorListener) {
        if (imageListener != null) {
            imageUpdateEvent.removeListener(imageListener);
        }
        if (errorListener != null) {
            imageErrorEvent.removeListener(errorListener);
        }
    }

    public void addStatusChangedListener(Invokable<String> listener) {
        if (listener != null) {
            stateChangedEvent.addListener(listener);
        }
        if (!syncing) {
            startListening();
        }
    }

    public void removeStatusChangedListener(Invokable<String> listener) {
        stateChangedEvent.removeListener(listener);
    }

    /**
     * Idempotent while syncing: repeated calls from the add methods register statusChangedListener
     * only once.
     */
    public void startListening() {
        if (syncing) {
            return;
        }
        syncing = true;
        CloudManager.addDeviceListener(getId(), statusChangedListener, "status");
    }

    /**
     * No syncing check here; clearing the flag lets the next add method or startListening
     * subscribe again. Cached fields and bitmap stay as they were.
     */
    public void stopListening() {
        CloudManager.removeDeviceListener(getId(), statusChangedListener, "status");
        syncing = false;
    }

    /**
     * Drops image and image-error listeners only; status listeners and the subscription remain.
     */
    public void clearImageListeners() {
        imageUpdateEvent.clear();
        imageErrorEvent.clear();
    }

    private void handleOnlineState(Object value) {
        onlineState = OnlineStateValue.from(value);
        stateChangedEvent.broadcast("online_state");
    }

    /**
     * Broadcasts only when a known previous id differs ignoring case: null to "A" is silent, "A"
     * to "a" is silent, "A" to "B" broadcasts.
     */
    private void handleFridgeId(Object value) {
        String old = fridgeID;
        fridgeID = (String) value;
        if (old != null && !old.equalsIgnoreCase(fridgeID)) {
            stateChangedEvent.broadcast("camera_group_id");
        }
    }

    /**
     * Stores the number as a decimal string; the first value never broadcasts because old is null.
     * If Caster.castInt throws NumberFormatException, rssi keeps its old value and the input is
     * only logged.
     */
    private void handleRssiValue(Object value) {
        String old = rssi;
        try {
            rssi = String.valueOf(Caster.castInt(value));
            if (old != null && !old.equalsIgnoreCase(rssi)) {
                stateChangedEvent.broadcast("rssi");
            }
        } catch (NumberFormatException ex) {
            if (value != null) {
                Log.e(TAG, String.format("Invalid rssi value %s", value));
            } else {
                Log.e(TAG, "null rssi value");
            }
        }
    }

    /**
     * Compares case-sensitively against a possibly null old value, so unlike rssi the first
     * rssi_state does broadcast.
     */
    private void handleRssiStateValue(Object value) {
        String old = rssi_state;
        rssi_state = String.valueOf(value);
        if (!rssi_state.equals(old)) {
            stateChangedEvent.broadcast("rssi_state");
        }
    }

    /**
     * The boolean handlers start from false: a first value of true broadcasts, a first false stays
     * silent.
     */
    private void handleReplacementStateValue(Object value) {
        boolean old = replacementRequired;
        replacementRequired = Caster.castBool(value);
        if (old != replacementRequired) {
            stateChangedEvent.broadcast("needs_replacement");
        }
    }

    private void handleFlashStateValue(Object value) {
        String old = flashState;
        flashState = (String) value;
        if (old != null && !old.equalsIgnoreCase(flashState)) {
            stateChangedEvent.broadcast("flash_mode");
        }
    }

    private void handleDoorStateValue(Object value) {
        boolean old = doorOpen;
        doorOpen = Caster.castBool(value);
        if (old != doorOpen) {
            stateChangedEvent.broadcast("door_status");
        }
    }

    private void handleChargingStateValue(Object value) {
        boolean old = charging;
        charging = Caster.castBool(value);

        if (old != charging) {
            stateChangedEvent.broadcast("charging");
        }
    }

    /**
     * Updates the field without any broadcast; listeners see it only by reading doorClosedQuickly
     * after some other key's event.
     */
    private void handledoorclosedquick(Object value) {
        doorClosedQuickly = Caster.castBool(value);
    }

    private void handleFirstSetupValue(Object value) {
        boolean old = first_setup;
        first_setup = Caster.castBool(value);
        if (old != first_setup) {
            stateChangedEvent.broadcast("first_setup");
        }
    }

    /**
     * A null old value counts as a change, so the first agent_url always broadcasts; it also
     * replaces any value set through setDeviceURL.
     */
    private void handleAgentValue(Object value) {
        String old = deviceURL;
        deviceURL = (String) value;
        if (old == null || !old.equals(deviceURL)) {
            stateChangedEvent.broadcast("agent_url");
        }
    }

    /**
     * The field starts at 0, so a first reading of 0 is not broadcast while a first reading of 85
     * is.
     */
    private void handleBatteryValue(Object value) {
        int old = batteryPercent;
        batteryPercent = Caster.castInt(value);
        if (old != batteryPercent) {
            stateChangedEvent.broadcast("battery_percentage");
        }
    }

    private void handleLastImpUpdate(Object value) {
        int old = last_imp_update;
        last_imp_update = Caster.castInt(value);
        if (old != last_imp_update) {
            stateChangedEvent.broadcast("last_imp_update");
        }
    }

    /**
     * Change detection relies on TemperatureValue.equals.
     */
    private void handleTemperatureValue(Object value) {
        TemperatureValue old = temperature;
        temperature = TemperatureValue.from(value);
        if (!old.equals(temperature)) {
            stateChangedEvent.broadcast("temp");
        }
    }

    /**
     * Treats the value as an image timestamp. Anything non-empty and not "0" becomes
     * FridgeCam/<device id>/<timestamp>.jpg in cloud storage; its download URL is fetched and the
     * bitmap loaded, cached and broadcast. URL failure and decode failure both send the
     * corrupted-image message; empty or "0" sends the no-image message. Nothing compares against
     * lastImageCache, so each snapshot carrying last_update fetches the image again.
     */
    private void handleLastUpdateValue(Object value) {
        final String lastUpdate = (String) value;
        if (lastUpdate != null && !lastUpdate.equals("") && !lastUpdate.equals("0")) {
            // Recorded before the download, so it can name an image that later fails to load.
            lastUpdateTimestamp = lastUpdate;
            CloudManager.buildStorageReference("FridgeCam", getId(), lastUpdate + ".jpg").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    new ImageLoader(Controller.INSTANCE.mApplicationContext, null, false).loadFridgeBitmap(uri, new ImageLoader.FridgePreviewBitmapListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            // Cached before broadcasting so addImageListener can replay it to
                            // later listeners.
                            latestImageBitmap = bitmap;
                            imageUpdateEvent.broadcast(bitmap);
                            Log.d(TAG, "onBitmapLoaded: lastupdate: " + lastUpdate);
                        }

                        @Override
                        public void onBitmapFailed() {
                            imageErrorEvent.broadcast(Controller.getString(R.string.error_corrupted_image));
                        }
                    });
                    // Set right after loadFridgeBitmap is started, whether or not the bitmap then
                    // loads, so getLastImageID can differ from the image in getLastImage.
                    lastImageCache = lastUpdate;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    imageErrorEvent.broadcast(Controller.getString(R.string.error_corrupted_image));
                }
            });
        } else {
            imageErrorEvent.broadcast(Controller.getString(R.string.error_no_image));
        }
    }

    /**
     * Writes status/camera_group_id in the cloud only; fridgeID changes locally when a running
     * status listener delivers the new value.
     */
    public void setParentFridgeID(String fridgeID) {
        CloudManager.setDeviceValue(this.getId(), fridgeID, null,"status", "camera_group_id");
    }

    /**
     * One-shot read of status/camera_group_id; the constructor passes fridgeIDValueListener here.
     */
    public void getParentFridgeID(ValueEventListener valueEventListenerInput) {
        CloudManager.addDeviceListener_singleUse(this.getId(), valueEventListenerInput,"status", "camera_group_id");
    }




    public Bitmap getLastImage() {
        return latestImageBitmap;
    }

    public String getLastImageID(){ return lastImageCache; }

    /**
     * Local only; the next agent_url in a status snapshot replaces it.
     */
    public void setDeviceURL(String deviceURL) {
        this.deviceURL = deviceURL;
    }

    /**
     * Returns fridgeID, filled by the one-shot read and by camera_group_id updates.
     */
    public String getCamera_group_id() { return fridgeID; }

    /**
     * feed and multicam_master are held locally; the status listener never touches them.
     */
    public String getMulticam_master() { return multicam_master; }

    public void setMulticam_master(String multicam_master) { this.multicam_master = multicam_master; }

    public String getFeed() { return feed; }

    public void setFeed(String feed) { this.feed = feed; }

}
