/*
 * Static gateway to Firebase: each public method turns IDs and optional trailing segments into a
 * Realtime Database or Storage location, then reads, listens to, writes, updates or deletes it.
 * Paths are built in layers. Domain helpers prepend fixed roots and IDs, buildChildReference joins
 * a root, an ID and extra segments, and buildReference walks the list from the database root,
 * skipping null entries. "Current" methods look up IDs at call time through Controller or
 * Dependencies. Add and remove calls for a listener must build the same path. A static listener on
 * .info/connected maintains a shared connection flag.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.ProductFlavor;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.Map;

public class CloudManager {

    /**
     * Log tag shared by the debug lines that print a built reference around a write or delete.
     */
    private static final String TAG = "DB-REF";

    /**
     * Writes value at annotations/<annotationUID>/<graphType>/<graphName>/<metricName>, replacing
     * whatever was there; the completion listener reports success or the database error.
     */
    public static void setAnnotationValue(String annotationUID, String graphType, String graphName, String metricName, Object value, DatabaseReference.CompletionListener completionListener) {
        buildAnnotationsChildReference(annotationUID, graphType, graphName, metricName).setValue(value, completionListener);
    }

    private static DatabaseReference buildAnnotationsChildReference(String annotationUID, String... parameters) {
        return buildChildReference("annotations", annotationUID, parameters);
    }

    /**
     * Reads annotations/<annotationUID> followed by the extra segments once; Firebase detaches the
     * listener after its first callback, so no remove call is needed.
     */
    public static void addAnnotationsListener_singleUse(String annotationUID, ValueEventListener listener, String... parameters) {
        buildAnnotationsChildReference(annotationUID, parameters).addListenerForSingleValueEvent(listener);
    }

    /**
     * Reads annotations/<annotationUID>/<graphType> once.
     */
    public static void addAnnotationListener_singleUse(String annotationUID, String graphType, ValueEventListener listener, String... parameters) {
        buildAnnotationChildReference(annotationUID, graphType).addListenerForSingleValueEvent(listener);
    }

    private static DatabaseReference buildAnnotationChildReference(String annotationUID, String graphType) {
        return buildChildReference("annotations", annotationUID, graphType);
    }

    /**
     * Single read of the inventory path; see buildInventoryChildReference for where the account
     * and network IDs are placed.
     */
    public static void addInventoryListener_singleUse(String accountUID, String networkUID, ValueEventListener listener, String... parameters) {
        buildInventoryChildReference(accountUID, networkUID, parameters).addListenerForSingleValueEvent(listener);
    }

    /**
     * Keeps the listener attached, firing on every change under the path until
     * removeInventoryListener runs with the same account, network, segments and listener instance.
     */
    public static void addInventoryListener(String accountUID, String networkUID, ValueEventListener listener, String... parameters) {
        buildInventoryChildReference(accountUID, networkUID, parameters).addValueEventListener(listener);
    }

    public static void removeInventoryListener(String accountUID, String networkUID, ValueEventListener listener, String... parameters) {
        buildInventoryChildReference(accountUID, networkUID, parameters).removeEventListener(listener);
    }

    /**
     * Replaces the node at the inventory path with value; for equal arguments it writes the same
     * location as setInventoryValue.
     */
    public static void setInventoryValueFarm(String accountUID, String networkUID, Object value, DatabaseReference.CompletionListener completionListener, String... parameters) {
        buildInventoryChildReference(accountUID, networkUID, parameters).setValue(value, completionListener);
    }

    public static void setInventoryValue(String accountUID, String networkUID, Object value, DatabaseReference.CompletionListener completionListener, String... parameters) {
        buildInventoryChildReference(accountUID, networkUID, parameters).setValue(value, completionListener);
    }

    /**
     * Deletes inventory/<accountUID>/<networkUID>/inventoryList/<itemUid>; for example account a1,
     * network n1 and item i9 remove inventory/a1/n1/inventoryList/i9.
     */
    public static void removeInventoryItem(String accountUID, String networkUID, DatabaseReference.CompletionListener completionListener,String itemUid) {
        buildInventoryChildReference(accountUID, networkUID, "inventoryList",itemUid).removeValue(completionListener);
    }

    /**
     * Same layout as removeInventoryItem but under the shoppingList branch.
     */
    public static void removeShoppingListItem(String accountUID, String networkUID, DatabaseReference.CompletionListener completionListener,String itemUid) {
        buildInventoryChildReference(accountUID, networkUID, "shoppingList",itemUid).removeValue(completionListener);
    }

    /**
     * Each map key is a path relative to inventoryList; only the listed keys change and their
     * siblings stay, unlike setValue, which would replace the whole list. Firebase applies the
     * keys of one updateChildren call together.
     */
    public static void updateInventoryItemPositions(String accountUID, String networkUID,Map<String,Object> value,DatabaseReference.CompletionListener completionListener){
        buildInventoryChildReference(accountUID,networkUID,"inventoryList").updateChildren(value,completionListener);
    }

    /**
     * Same multi-key update as updateInventoryItemPositions but without a completion listener, so
     * the caller is not told whether the write failed.
     */
    public static void updateFarmingStateInInventory(String accountUID, String networkUID, Map<String,Object> value){
        buildInventoryChildReference(accountUID,networkUID,"inventoryList").updateChildren(value);
    }

    /**
     * Points at annotations/<verifiedId>, the root the annotation helpers use, not the farm
     * branch.
     */
    private static DatabaseReference buildFarmTaskVerifiedListChildReference(String verifiedId) {
        return buildChildReference("annotations", verifiedId);
    }

    public static void getVerifiedList(String verifiedId, ValueEventListener listener) {
        buildFarmTaskVerifiedListChildReference(verifiedId).addListenerForSingleValueEvent(listener);
    }

    /**
     * Built with buildReference directly because farming/FarmingStatus has no ID part.
     */
    private static DatabaseReference buildFarmingChildReference() {
        return buildReference("farming", "FarmingStatus");
    }

    /**
     * Persistent listener: it stays attached to farming/FarmingStatus and fires on each change.
     */
    public static void addFarmingStatus(ValueEventListener listener) {
        buildFarmingChildReference().addValueEventListener(listener);
    }

    private static DatabaseReference buildInventoryChildReferenceForFarm(String... parameters) {
        return buildChildReference("inventory", "", parameters);
    }

    /**
     * Prefixes farm/devices; setFarmDevice and removeFarmTaskFromDevice pass a device uid first,
     * while addRefreshTaskInDevice passes the literal refreshtask.
     */
    private static DatabaseReference buildFarmChildReferenceDevice(String... parameters) {
        return buildChildReference("farm", "devices", parameters);
    }

    /**
     * Prefixes farm/tasks, giving farm/tasks/<taskUid> in setFarmTask and removeFarmTask.
     */
    private static DatabaseReference buildFarmTaskChildReference(String... parameters) {
        return buildChildReference("farm", "tasks", parameters);
    }

    /**
     * Prefixes farm/verifiedList, so removeVerifiedList deletes farm/verifiedList/<uid>.
     */
    private static DatabaseReference buildFarmVerified(String... parameters){
        return buildChildReference("farm", "verifiedList", parameters);
    }

    /**
     * Delete with no listener, so failures are not reported to the caller.
     */
    public static void removeVerifiedList(String uid){
        buildFarmVerified(uid).removeValue();
    }
    // refresh task of device
    public static void addRefreshTaskInDevice(Object task, DatabaseReference.CompletionListener completionListener) {
        // Writes task at farm/devices/refreshtask, replacing the whole node, so any earlier
        // refresh task there is overwritten.
        buildFarmChildReferenceDevice("refreshtask").setValue(task, completionListener);
    }

    public static void addRefreshTaskInInventory(Object task, DatabaseReference.CompletionListener completionListener) {
        // Writes task under the inventory root built by buildInventoryChildReferenceForFarm, whose
        // second segment is fixed rather than an account ID.
        buildInventoryChildReferenceForFarm("refreshtask").setValue(task, completionListener);
    }

    public static void setFarmDevice(String deviceUid, Object value) {

        DatabaseReference reference = buildFarmChildReferenceDevice(deviceUid);
        // Logs the full database URL of farm/devices/<deviceUid> before the write, showing which
        // node gets replaced.
        Log.d(TAG, "Set farm device ref: " + reference.toString());
        reference.setValue(value);
    }

    public static void removeFarmTaskFromDevice(String deviceUid, String taskUid) {
        // Deletes one entry farm/devices/<deviceUid>/tasks/<taskUid>; the device node and its
        // other tasks remain.
        buildFarmChildReferenceDevice(deviceUid, "tasks", taskUid).removeValue();
    }

    public static void removeDeviceInFarm(String deviceUid) {
        // Deletes the whole farm/devices/<deviceUid> node, including its tasks child.
        buildFarmChildReferenceDevice(deviceUid).removeValue();
    }

    public static void getTasksFromDevice(String deviceUid,ValueEventListener valueEventListener)
    {
        // Single read of the device's task map; the listener gets the whole tasks node in one
        // snapshot.
        buildFarmChildReferenceDevice(deviceUid,"tasks").addListenerForSingleValueEvent(valueEventListener);
    }

    //tasks

    public static void setFarmTask(String taskUid,Object value)
    {
        // Replaces farm/tasks/<taskUid> without a completion listener.
        buildFarmTaskChildReference(taskUid).setValue(value);
    }

    public static void removeFarmTask(String taskUid)
    {
        buildFarmTaskChildReference(taskUid).removeValue();
    }

    // inventory
    private static DatabaseReference buildInventoryChildReference(String accountUID, String networkUID, String... parameters) {
        // Builds [networkUID, p1 … pn] so buildChildReference yields
        // inventory/<accountUID>/<networkUID>/<p1>/…/<pn>; with no extra segments the array is
        // just [networkUID]. A null parameters array is not handled, since its length is read
        // directly.
        String[] combinedUids = new String[parameters.length + 1];

        // Copies the segments one slot to the right, leaving index 0 for the network ID written
        // next.
        System.arraycopy(parameters, 0, combinedUids, 1, parameters.length);
        combinedUids[0] = networkUID;

        return buildChildReference("inventory", accountUID, combinedUids);
    }

    // real time event
    private static DatabaseReference buildRTChildReference(String... parameters) {
        // All real-time event paths share the fixed prefix rtevents/SMFRI00.
        return buildChildReference("rtevents", "SMFRI00", parameters);
    }

    public static void setValueInEvent(Object object, String... parameters) {
        // Replaces rtevents/SMFRI00/<parameters> with object; with no parameters it replaces the
        // whole SMFRI00 node.
        buildRTChildReference(parameters).setValue(object);
    }

    // latest events
    private static DatabaseReference buildLatestEvents() {
        return buildChildReference("latestevents", "SMFRI00", "image_uploaded");
    }

    private static DatabaseReference buildLatestEventsWithChildren(String eventId) {
        // Addresses one entry: latestevents/SMFRI00/image_uploaded/<eventId>.
        return buildChildReference("latestevents", "SMFRI00", "image_uploaded", eventId);
    }

    public static void getLatestEventsList(String eventId, ValueEventListener valueEventListener) {
        // Reads that one event once.
        buildLatestEventsWithChildren(eventId).addListenerForSingleValueEvent(valueEventListener);
    }

    public static void deleteElementInEventsList(String eventId, DatabaseReference.CompletionListener completionListener) {
        // Deletes only that event; the completion listener reports the outcome.
        buildLatestEventsWithChildren(eventId).removeValue(completionListener);
    }

    // networks
    private static DatabaseReference buildNetworkChildReference(String networkUID, String... parameters) {
        // Gives networks/<networkUID>/<parameters>; every network method goes through here.
        return buildChildReference("networks", networkUID, parameters);
    }

    public static void setNetworkNameListener(Object object, String... parameters) {
        // Writes object at the current network's path with no completion listener; it registers no
        // ValueEventListener.
        buildNetworkChildReference(getCurrentNetworkID(), parameters).setValue(object);
    }

    public static void addNetworkListener(String networkUID, ValueEventListener listener, String... parameters) {
        // Persistent listener on networks/<networkUID>/<parameters>, firing on each change.
        buildNetworkChildReference(networkUID, parameters).addValueEventListener(listener);
    }

    public static void addNetworkListener_singleUse(String networkUID, ValueEventListener listener, String... parameters) {
        buildNetworkChildReference(networkUID, parameters).addListenerForSingleValueEvent(listener);
    }

    public static void addCurrentNetworkListener(ValueEventListener listener, String... parameters) {
        // The current network ID is read at call time, so the listener is bound to whichever
        // network was current then; removeCurrentNetworkListener finds it only if that network is
        // still current.
        buildNetworkChildReference(getCurrentNetworkID(), parameters).addValueEventListener(listener);
    }

    public static void addCurrentNetworkListener_singleUse(ValueEventListener listener, String... parameters) {
        buildNetworkChildReference(getCurrentNetworkID(), parameters).addListenerForSingleValueEvent(listener);
    }

    public static void removeCurrentNetworkListener(ValueEventListener listener, String... parameters) {
        // Resolves the current network ID again; if it changed since the add, this targets another
        // path and the original listener stays attached.
        buildNetworkChildReference(getCurrentNetworkID(), parameters).removeEventListener(listener);
    }

    public static void setCurrentNetworkValue(Object value, DatabaseReference.CompletionListener completionListener, String... parameters) {
        // Replaces the value at the current network's path; the completion listener receives any
        // database error.
        buildNetworkChildReference(getCurrentNetworkID(), parameters).setValue(value, completionListener);
    }

    public static void setNetworkValue(String networkUID, Object value, DatabaseReference.CompletionListener completionListener, String... parameters) {
        buildNetworkChildReference(networkUID, parameters).setValue(value, completionListener);
    }

    public static void removeNetworkValue(String networkUID, DatabaseReference.CompletionListener completionListener, String... parameters) {
        // Deletes networks/<networkUID>/<parameters>; with no parameters it deletes the whole
        // network node.
        buildNetworkChildReference(networkUID, parameters).removeValue(completionListener);
    }

    /** Please check where you use this method, and pass the correct Network UID */
    public static void removeCurrentNetworkValue(DatabaseReference.CompletionListener completionListener, String... parameters) {
        buildNetworkChildReference(getCurrentNetworkID(), parameters).removeValue(completionListener);
    }

    private static String getCurrentNetworkID() {
        // Requires Controller to have a current network; the ID is fetched on every call rather
        // than cached.
        return Controller.INSTANCE.getCurrentNetwork().getId();
    }

    // devices
    private static DatabaseReference buildDeviceChildReference(String deviceUUID, String... parameters) {
        // Gives devices/<deviceUUID>/<parameters>; a null deviceUUID is skipped by buildReference,
        // shifting the segments up one level to devices/<parameters>.
        return buildChildReference("devices", deviceUUID, parameters);
    }

    public static void addDeviceListener(String deviceUUID, ValueEventListener listener, String... parameters) {
        buildDeviceChildReference(deviceUUID, parameters).addValueEventListener(listener);
    }

    public static void addCurrentDeviceListener(ValueEventListener listener, String... parameters) {
        // Uses the device that is current in the current network at the moment of the call.
        buildDeviceChildReference(getCurrentDeviceID(), parameters).addValueEventListener(listener);
    }

    public static void addWithNetworkCurrentDeviceListener(String deviceId, ValueEventListener listener, String... parameters) {
        // Same as addDeviceListener: the device ID is passed in rather than looked up.
        buildDeviceChildReference(deviceId, parameters).addValueEventListener(listener);
    }

    public static void addDeviceListener_singleUse(String deviceUUID, ValueEventListener listener, String... parameters) {
        buildDeviceChildReference(deviceUUID, parameters).addListenerForSingleValueEvent(listener);
    }

    public static void addCurrentDeviceListener_singleUse(ValueEventListener listener, String... parameters) {
        buildDeviceChildReference(getCurrentDeviceID(), parameters).addListenerForSingleValueEvent(listener);
    }

    public static void removeDeviceListener(String deviceUUID, ValueEventListener listener, String... parameters) {
        buildDeviceChildReference(deviceUUID, parameters).removeEventListener(listener);
    }

    public static void removeDeviceValue(String deviceUUID, DatabaseReference.CompletionListener completionListener, String... parameters) {
        DatabaseReference reference = buildDeviceChildReference(deviceUUID, parameters);
        // Logs before the delete is issued, so the log line does not show whether it succeeded.
        Log.d(TAG, "Removed device ref: " + reference.toString());
        reference.removeValue(completionListener);
    }

    public static void removeCurrentDeviceListener(ValueEventListener listener, String... parameters) {
        buildDeviceChildReference(getCurrentDeviceID(), parameters).removeEventListener(listener);
    }

    public static void setDeviceValue(String deviceUUID, Object value, DatabaseReference.CompletionListener completionListener, String... parameters) {
        DatabaseReference reference = buildDeviceChildReference(deviceUUID, parameters);
        // Logs the value through string concatenation, so a non-null value appears as its toString
        // output.
        Log.d(TAG, "Set device: " + deviceUUID + " value: " + value);
        reference.setValue(value, completionListener);
    }

    public static void updateDeviceChildren(String deviceId, Map<String, Object> value, DatabaseReference.CompletionListener completionListener, String... parameters) {
        // Merges the map's keys into the device node at the built path; keys not in the map are
        // left alone.
        buildDeviceChildReference(deviceId, parameters).updateChildren(value, completionListener);
    }

    public static void updateCurrentDeviceChildren(Map<String, Object> value, DatabaseReference.CompletionListener completionListener, String... parameters) {
        buildDeviceChildReference(getCurrentDeviceID(), parameters).updateChildren(value, completionListener);
    }

    public static void setDeviceValueWhioutListener(Object value, String... parameters) {

        // Writes to the current device with no listener, so the caller gets no success or failure
        // signal.
        buildDeviceChildReference(getCurrentDeviceID(), parameters).setValue(value);
    }

    /** Gets the current fridge id of the device.
     *
     * @param deviceUID Device uid.
     * @param valueEventListener Listener for the Firebase.
     */
    public static void getFridgeID(String deviceUID, ValueEventListener valueEventListener){
        // Path is devices/<deviceUID>/status/camera_group_id; the listener fires once and Firebase
        // then removes it.
        buildDeviceChildReference(deviceUID, "status", "camera_group_id").addListenerForSingleValueEvent(valueEventListener);
    }

    /** Reads the last update node from a device.
     *
     * @param deviceUID Device uid.
     * @param valueEventListener Listener for the Firebase.
     */
    public static void getLastUpdate(String deviceUID, ValueEventListener valueEventListener){
        // Same single read, at devices/<deviceUID>/status/last_update.
        buildDeviceChildReference(deviceUID, "status", "last_update").addListenerForSingleValueEvent(valueEventListener);
    }

    private static String getCurrentDeviceID() {
        // Needs both a current network and a current device within it, looked up through
        // Controller on each call.
        return Controller.INSTANCE.getCurrentNetwork().getCurrentDevice().getId();
    }

    // statistics
    private static DatabaseReference buildStatisticsChildReference(String statisticsChild, String... parameters) {
        // Gives statistics/<statisticsChild>/<parameters>.
        return buildChildReference("statistics", statisticsChild, parameters);
    }

    public static void addStatistics_singleUse(String statisticsPath, ValueEventListener listener, String... parameters) {
        buildStatisticsChildReference(statisticsPath, parameters).addListenerForSingleValueEvent(listener);
    }

    public static void addStatisticsWithListener(String statisticsUID, ValueEventListener listener, String... parameters) {
        // Persistent listener; pair it with removeStatisticsWithListener using the same ID,
        // segments and listener instance.
        buildStatisticsChildReference(statisticsUID, parameters).addValueEventListener(listener);
    }

    public static void removeStatisticsWithListener(String statisticsUID, ValueEventListener listener, String... parameters) {
        buildStatisticsChildReference(statisticsUID, parameters).removeEventListener(listener);
    }

    // accounts
    private static DatabaseReference buildAccountChildReference(String accountUID, String... parameters) {
        // Gives accounts/<accountUID>/<parameters>.
        return buildChildReference("accounts", accountUID, parameters);
    }

    public static void addAccountListener_singleUse(String accountUID, ValueEventListener listener, String... parameters) {
        buildAccountChildReference(accountUID, parameters).addListenerForSingleValueEvent(listener);
    }

    public static void removeAccountListener(String accountUID, ValueEventListener listener, String... parameters) {
        buildAccountChildReference(accountUID, parameters).removeEventListener(listener);
    }

    public static void setAccountValue(String accountUID, Object value, DatabaseReference.CompletionListener completionListener) {
        // Replaces the whole accounts/<accountUID> node, since no extra segments are passed.
        buildAccountChildReference(accountUID).setValue(value, completionListener);
    }

    // users (personal data)
    private static DatabaseReference buildUserChildReference(String accountUID, String... parameters) {

        // The flavor picks the user layout on every call: the dev build inserts a personal_data
        // level the prod build lacks.
        if (ProductFlavor.isDev())
            return buildUserChildReferenceForDev(accountUID, parameters);
        else
            return buildUserChildReferenceForProd(accountUID, parameters);
    }

    private static DatabaseReference buildUserChildReferenceForDev(String accountUID, String... parameters) {

        // A null array only arises when a caller passes null explicitly; an omitted vararg arrives
        // as an empty array and takes the else branch with the same result.
        if (parameters == null)
            return buildReference("users", accountUID, "personal_data");
        else {

            // Example: accountUID u1 and segments [name] give users/u1/personal_data/name.
            String[] finalParameters = new String[3 + parameters.length];
            finalParameters[0] = "users";
            finalParameters[1] = accountUID;
            finalParameters[2] = "personal_data";
            System.arraycopy(parameters, 0, finalParameters, 3, parameters.length);
            return buildReference(finalParameters);
        }
    }

    private static DatabaseReference buildUserChildReferenceForProd(String accountUID, String... parameters) {

        if (parameters == null)
            return buildReference("users", accountUID);
        else {

            // Example: accountUID u1 and segments [name] give users/u1/name, one level shorter
            // than the dev layout.
            String[] finalParameters = new String[2 + parameters.length];
            finalParameters[0] = "users";
            finalParameters[1] = accountUID;
            System.arraycopy(parameters, 0, finalParameters, 2, parameters.length);
            return buildReference(finalParameters);
        }
    }

    public static void addUserListener(String accountUID, ValueEventListener listener, String... parameters) {
        buildUserChildReference(accountUID, parameters).addValueEventListener(listener);
    }

    public static void addUserListener_singleUse(String accountUID, ValueEventListener listener, String... parameters) {
        buildUserChildReference(accountUID, parameters).addListenerForSingleValueEvent(listener);
    }

    public static void removeUserListener(String accountUID, ValueEventListener listener, String... parameters) {
        buildUserChildReference(accountUID, parameters).removeEventListener(listener);
    }

    public static void addCurrentUserListener_specialCaseDevHackBypass(String accountUID, ValueEventListener listener, String... parameters) {
        // Uses the prod layout whatever the flavor, so a dev build listens on users/<accountUID>
        // without personal_data.
        buildUserChildReferenceForProd(accountUID, parameters).addValueEventListener(listener);
    }

    public static void removeCurrentUserListener_specialCaseDevHackBypass(String accountUID, ValueEventListener listener, String... parameters) {
        // Builds the same prod layout as the add call above, so it detaches from the same path.
        buildUserChildReferenceForProd(accountUID, parameters).removeEventListener(listener);
    }

    public static void setCurrentUserValue_specialCaseDevHackBypass(Object value, DatabaseReference.CompletionListener completionListener, String... parameters) {
        // Writes for the current user with the prod layout regardless of flavor.
        buildUserChildReferenceForProd(getCurrentUserUID(), parameters).setValue(value, completionListener);
    }

    public static void setUserValue(String accountUID, Object value, DatabaseReference.CompletionListener completionListener, String... parameters) {
        buildUserChildReference(accountUID, parameters).setValue(value, completionListener);
    }

    public static void setCurrentUserValue(Object value, DatabaseReference.CompletionListener completionListener, String... parameters) {
        // Uses the flavor-dependent layout with the current user's ID.
        buildUserChildReference(getCurrentUserUID(), parameters).setValue(value, completionListener);
    }

    // DO NOT USE THIS METHOD! ONLY SUPPOSED TO PROVIDE REUSABLE FUNCTIONALITY TO THE FUNCTIONS ABOVE
    @Deprecated
    private static String getCurrentUserUID() {
        return Dependencies.INSTANCE.getUserManager().getCurrentUserID();
    }

    // connectivity monitoring
    private static boolean connectedWithFirebase;
    /**
     * One shared listener instance, so stopConnectionMonitoring removes exactly what
     * startConnectionMonitoring added; the flag stays false until the first callback.
     */
    private static ValueEventListener mConnectionStatusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // .info/connected is a Firebase location reporting this client's own connection state
            // as a boolean; each change overwrites the flag.
            connectedWithFirebase = dataSnapshot.getValue(Boolean.class);
        }
        // Cancellation leaves the flag at its last value.
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    public static void startConnectionMonitoring() {
        // Attaches the shared listener; the flag tracks connection changes from here on.
        FirebaseDatabase.getInstance().getReference(".info/connected").addValueEventListener(mConnectionStatusListener);
    }

    public static void stopConnectionMonitoring() {
        // Detaches the same instance; the flag then keeps its last value.
        FirebaseDatabase.getInstance().getReference(".info/connected").removeEventListener(mConnectionStatusListener);
    }

    public static boolean isConnectedWithFirebase() {
        // Returns the last state seen: false before monitoring starts or before its first event,
        // and no longer updated after monitoring stops.
        return connectedWithFirebase;
    }

    // storage
    public static StorageReference buildStorageReference(String... parameters) {

        // Starts at the root of the default bucket and appends each segment with child; unlike
        // buildReference it does not skip null entries.
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        for (int i = 0; i < parameters.length; i++) {
            storageRef = storageRef.child(parameters[i]);
        }
        return storageRef;
    }

    public static void getFromStorage(OnSuccessListener<byte[]> onSuccessListener, OnFailureListener onFailureListener, String... parameters) {

        // getBytes loads the file into memory with a cap of 1024 * 1024 = 1,048,576 bytes; a
        // larger file fails and reaches onFailureListener instead of onSuccessListener.
        buildStorageReference(parameters).getBytes(1024 * 1024).addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }

    public static void putToStorage(byte[] bytes, OnSuccessListener<UploadTask.TaskSnapshot> uploadSuccessListener, OnFailureListener uploadFailureListener, String... parameters) {

        // Uploads bytes to the built path, replacing any file already there; the outcome goes to
        // one of the two listeners.
        buildStorageReference(parameters).putBytes(bytes).addOnSuccessListener(uploadSuccessListener).addOnFailureListener(uploadFailureListener);
    }

    // core
    private static DatabaseReference buildChildReference(String rootChild, String uid, String... parameters) {

        // Covers an explicit null array; with no extra segments the array is empty and the result
        // is rootChild/uid.
        if (parameters == null)
            return buildReference(rootChild, uid);
        else {

            // Example: root devices, uid d1 and segments [status, last_update] give [devices, d1,
            // status, last_update].
            String[] finalParameters = new String[2 + parameters.length];
            finalParameters[0] = rootChild;
            finalParameters[1] = uid;
            System.arraycopy(parameters, 0, finalParameters, 2, parameters.length);
            return buildReference(finalParameters);
        }
    }

    /**
     * Like buildChildReference with one more fixed level: rootChild/parentNode/uid/<parameters>.
     */
    private static DatabaseReference buildTestChildReference(String rootChild, String parentNode, String uid, String... parameters) {

        if (parameters == null)
            return buildReference(rootChild, parentNode, uid);
        else {

            String[] finalParameters = new String[3 + parameters.length];
            finalParameters[0] = rootChild;
            finalParameters[1] = parentNode;
            finalParameters[2] = uid;
            System.arraycopy(parameters, 0, finalParameters, 3, parameters.length);
            return buildReference(finalParameters);
        }
    }

    // base method
    private static DatabaseReference buildReference(String... parameters) {

        // Each non-null segment adds one level below the root; null entries are skipped, so
        // [devices, null, status] yields devices/status.
        DatabaseReference finalDatabaseReference = getFirebaseRef();
        for (String parameter : parameters) {

            if (parameter != null) {
                finalDatabaseReference = finalDatabaseReference.child(parameter);
            }
        }
        return finalDatabaseReference;
    }

    /**
     * The compiler picks this overload only for a call with exactly one String argument, and it
     * adds that segment without the null check; calls passing a String[] or several strings go to
     * the varargs version.
     */
    private static DatabaseReference buildReference(String parameter) {

        return getFirebaseRef().child(parameter);
    }

    public static DatabaseReference getFirebaseRef() {

        // Root of the default database instance, fetched on each call.
        return FirebaseDatabase.getInstance().getReference();
    }

    public static String push(String... parameters) {

        // push() only generates a new unique child key on the client and writes nothing, so the
        // caller must store data under the returned key.
        DatabaseReference reference = buildReference(parameters);
        Log.d(TAG, "Push ref: " + reference.toString());
        return reference.push().getKey();
    }

    public static void removeValue(String... parameters) {

        // Calls the listener overload with a null listener; the String[] becomes that method's
        // varargs array, so the segments are kept.
        removeValue(null, parameters);
    }

    public static void removeValue(DatabaseReference.CompletionListener completionListener, String... parameters) {

        DatabaseReference reference = buildReference(parameters);
        // With no listener the plain removeValue is used and no callback is registered.
        if (completionListener != null)
            reference.removeValue(completionListener);
        else
            reference.removeValue();
        // Logged after the delete is queued, not after it completes.
        Log.d(TAG, "Removed ref: " + reference.toString());
    }

    public static void purge() {

        // Discards every local write not yet sent to the server, across the whole database
        // instance rather than one path.
        FirebaseDatabase.getInstance().purgeOutstandingWrites();
    }
}
