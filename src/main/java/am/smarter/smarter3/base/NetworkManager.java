/*
 * Keeps an in-memory list of the logged-in user's networks in step with the cloud "networks_index"
 * node and hands it to callers through two events. getNetworks and addOneTimeListener answer at
 * once from the list when sync is on and data has arrived. Otherwise they register on the events
 * and call startSync, which attaches networkListener. Each snapshot rebuilds the list, hands it to
 * Controller, writes the stored FCM token to every network, then broadcasts. stopSync detaches and
 * resets everything, so the next request loads again.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.base.events.Event;
import am.smarter.smarter3.base.events.Invokable;
import am.smarter.smarter3.model.Network;

import android.text.TextUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NetworkManager implements INetworksManager {

    /**
     * Static, so one flag is shared by every instance; it is set only after the listener is
     * attached, and stopSync clears it.
     */
    private static boolean syncing;
    private Event<ArrayList<Network>> NetworksRefreshedEvent = new Event<>();
    private Event<String> NetworksErrorEvent = new Event<>();
    private ArrayList<Network> mNetworks = new ArrayList<>();
    /**
     * Set even by a snapshot with no networks, so an empty list still counts as loaded for the
     * fast path.
     */
    private boolean networksLoaded;
    private String syncedUserId;
    private IUserManager userManager;
    private final SharedPrefsWrapper sharedPrefs;
    private final DeviceIdProvider deviceIdProvider;

    @SuppressWarnings("unchecked")
    private ValueEventListener networkListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            try {
                // The value is cast to a map of network id to name; a value of another shape
                // throws, and the catch below only prints it, so nothing is broadcast.
                HashMap<String, String> networks = (HashMap<String, String>) dataSnapshot.getValue();
                // Cleared first so each snapshot replaces the list; a null value leaves it empty.
                mNetworks.clear();
                if (networks != null) {
                    for (Map.Entry<String, String> entry : networks.entrySet()) {
                        String networkId = entry.getKey();
                        String networkName = entry.getValue();
                        // Entries with an empty id or name are dropped: {"a":"Home","b":""} yields
                        // one Network, a/Home.
                        if (!TextUtils.isEmpty(networkId) && !TextUtils.isEmpty(networkName)) {
                            mNetworks.add(new Network(networkId, networkName));
                        }
                    }
                }
                networksLoaded = true;
                // Controller and the token writes are handled before the broadcast, so listeners
                // run after both.
                Controller.INSTANCE.setNetworks(mNetworks);
                setFcmToNetworks();
                NetworksRefreshedEvent.broadcast(mNetworks);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {
            // Errors leave the list and networksLoaded as they were.
            NetworksErrorEvent.broadcast(error.getDetails());
        }
    };

    public NetworkManager(IUserManager userManager, SharedPrefsWrapper sharedPrefs, DeviceIdProvider deviceIdProvider) {
        this.userManager = userManager;
        this.sharedPrefs = sharedPrefs;
        this.deviceIdProvider = deviceIdProvider;
    }

    /**
     * This returns without attaching anything when sync is already on or no user is logged in.
     * Listeners added just before get the first load if sync is on, and nothing while logged out.
     */
    private void startSync() {

        if(syncing) {
            return;
        }

        if (!userManager.isUserLoggedIn()) { return; }

        syncedUserId = userManager.getCurrentUserID();
        CloudManager.addCurrentUserListener_specialCaseDevHackBypass(syncedUserId, networkListener,  "networks_index");
        syncing = true;
    }

    @Override
    public void stopSync() {

        // Listeners and the flag are cleared even when logged out; the data listener is removed
        // from the user node it was attached to.

        NetworksRefreshedEvent.clear();
        NetworksErrorEvent.clear();
        // Falls back to the current user's id when startSync never recorded one.
        String userId = syncedUserId != null ? syncedUserId : (userManager.isUserLoggedIn() ? userManager.getCurrentUserID() : null);
        if (userId != null) {
            CloudManager.removeCurrentUserListener_specialCaseDevHackBypass(userId, networkListener,  "networks_index");
        }
        syncedUserId = null;
        // With both flags reset, the next getNetworks or addOneTimeListener call takes the slow
        // path and attaches again.
        networksLoaded = false;
        syncing = false;
    }

    /**
     * The fast path runs only when sync is on and at least one network is known or the list has
     * been loaded. Otherwise the listeners are registered and startSync is retried.
     */
    public void addOneTimeListener(final Invokable<ArrayList<Network>> invokable, final Invokable<String> errorInvokable) {
        if (syncing && (mNetworks.size() > 0 || networksLoaded)) {
            invokable.invoke(mNetworks);
        }
        else {

            if(invokable != null) {
                // Uses addOnTimeListener, where getNetworks uses addListener.
                NetworksRefreshedEvent.addOnTimeListener(invokable);
            }

            if(errorInvokable != null) {
                NetworksErrorEvent.addOnTimeListener(errorInvokable);
            }

            // If sync is already on, startSync returns at once and these listeners wait for the
            // next snapshot or error.
            startSync();
        }
    }

    @Override
    public void getNetworks(final Invokable<ArrayList<Network>> invokable, final Invokable<String> errorInvokable) {
        // On the fast path the callback runs synchronously and is not registered, so later
        // refreshes skip it.
        if (syncing && (mNetworks.size() > 0 || networksLoaded)) {
            invokable.invoke(mNetworks);
        }
        else {

            if(invokable != null) {
                // Stays registered until removeListener or stopSync, firing on every later
                // snapshot.
                NetworksRefreshedEvent.addListener(invokable);
            }

            if(errorInvokable != null) {
                NetworksErrorEvent.addListener(errorInvokable);
            }

            startSync();
        }
    }

    public void removeListener(Invokable<ArrayList<Network>> invokable, Invokable<String> errorInvokable) {
        if(invokable != null) {
            NetworksRefreshedEvent.removeListener(invokable);
        }
        if(errorInvokable != null) {
            NetworksErrorEvent.removeListener(errorInvokable);
        }
    }

    public void setFcmToNetworks() {
        String fcmToken = getFCMToken();

        // No write happens without a stored token or a logged-in user; an empty list writes
        // nothing.
        if (fcmToken == null || mNetworks == null) {
            return;
        }
        if (!userManager.isUserLoggedIn()) { return; }

        String userId = userManager.getCurrentUserID();

        for (Network network : mNetworks) {
            // One write per network, passing the token, the user id and this device's id under
            // access_tokens_fcm.
            CloudManager.setNetworkValue(network.getId(), fcmToken, null, "access_tokens_fcm", userId, deviceIdProvider.getDeviceId());
        }
    }

    @Override
    public void setFCMToken(String token) {
        sharedPrefs.saveString(SharedPrefsWrapper.ENTRY_FCM_TOKRN, token);
    }

    @Override
    public String getFCMToken() {
        return sharedPrefs.getString(SharedPrefsWrapper.ENTRY_FCM_TOKRN);
    }

    @Override
    public void setFCMTokenNetwork(String networkId) {
        // No token or login check here, so a null from getFCMToken or getCurrentUserID is passed
        // on.
        CloudManager.setNetworkValue(networkId, getFCMToken(), null, "access_tokens_fcm", userManager.getCurrentUserID(), deviceIdProvider.getDeviceId());
    }

}
