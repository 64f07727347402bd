/*
 * Holds the app's session state as an enum singleton: the user's networks and which one is
 * current. Both are cached in memory and saved through the injected SharedPrefsWrapper, the list
 * as JSON and the selection as an int. init must run first, because getString, launchLogin and
 * every save or load use the context, preferences or device id provider it stores. getNetworks and
 * getCurrentNetwork load lazily, and the setters patch the cached list and write it back.
 * signOutUser removes cloud tokens and alarms, signs out, wipes local data and returns to the main
 * screen.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.Network;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.model_old.UserSettings;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.util.ImageUtils;
import am.smarter.smarter3.util.SavedNetworksHelper;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public enum Controller {
    INSTANCE;

    /**
     * launchLogin casts this to BaseApplication, so init must be given the application object.
     */
    public Context mApplicationContext;
    private ArrayList<Network> mNetworks;
    /**
     * -1 means "not loaded yet", which makes getCurrentNetwork read the saved index from
     * preferences.
     */
    private int mCurrentNetworkIndex = -1;
    private SharedPrefsWrapper sharedPrefs;
    private DeviceIdProvider deviceIdProvider;

    public void init(Context applicationContext, SharedPrefsWrapper sharedPrefs,
                     DeviceIdProvider deviceIdProvider) {
        mApplicationContext = applicationContext;
        this.sharedPrefs = sharedPrefs;
        this.deviceIdProvider = deviceIdProvider;
    }

    public static String getString(int resourceId) {
        return INSTANCE.mApplicationContext.getString(resourceId);
    }

    @Deprecated
    public UserData getUserData() {
        return Dependencies.INSTANCE.getUserManager().getUserData();
    }

    @Deprecated
    public void setUserData(UserData userData) {
        Dependencies.INSTANCE.getUserManager().setUserData(userData);
    }

    public void signOutUser(Context context) {
        // Ensures mNetworks is loaded from preferences before the loop below iterates it.
        getNetworks();
        IUserManager userManager = Dependencies.INSTANCE.getUserManager();
        if (userManager.isUserLoggedIn()) {
            // This cleanup runs before userManager.signOut below, while the user id is still
            // available.
            String userId = userManager.getCurrentUserID();
            for (Network currentNetwork : mNetworks) {
                CloudManager.removeValue("networks", currentNetwork.getId(),
                        "access_tokens_fcm", userId, deviceIdProvider.getDeviceId());
                if (currentNetwork.getDevices() == null) continue;
                for (CloudDevice item : currentNetwork.getDevices()) {
                    // Devices without a type are skipped because AlarmHelper looks alarms up by
                    // both id and type.
                    if (item.getType() == null) continue;
                    GenericAlarm google_alarm = AlarmHelper.getHomeAlarm(context, item.getId(),
                            item.getType());
                    if (google_alarm != null)
                        AlarmHelper.removeAlarm(context, google_alarm, true);

                    for (GenericAlarm alarm : AlarmHelper.getDeviceAlarms(context, item.getId(),
                            item.getType())) {
                        AlarmHelper.removeAlarm(context, alarm, true);
                    }
                }
            }
        }
        // Runs even when no user was logged in, so locally stored alarms are cleared either way.
        AlarmHelper.removeSharedPreferencesAlarms(context);

        userManager.signOut();
        clearUserData(context);
        launchLogin();
    }

    /**
     * Clears the list in place rather than nulling it, so getNetworks keeps returning this empty
     * list without reloading from preferences. Resetting the index makes the next
     * getCurrentNetwork reread the saved one.
     */
    public void clearUserData(Context context) {
        SavedNetworksHelper.clearSavedNetworks(context);
        ImageUtils.deleteAvatar(context);
        UserSettings.clearWaterLevelUnitInfo(context);
        if (mNetworks != null) mNetworks.clear();
        mCurrentNetworkIndex = -1;
    }

    public void launchLogin() {
        if (((BaseApplication) mApplicationContext).isApplicationForeground()) {
            launchMain(mApplicationContext);
        }
    }

    public void launchMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // These flags start MainActivity in a fresh task and clear the existing activities; the
        // extra asks it to drop its fragments too.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("extraClearFragments", true);
        context.startActivity(intent);
    }

    public ArrayList<Network> getNetworks() {
        if (mNetworks == null) {
            mNetworks = loadNetworks();
        }
        return mNetworks;
    }

    /**
     * Example: saved [A with devices d1, current d1] and incoming [A, B] give A devices d1 and
     * current d1, while B keeps its own values. The list is then refilled in place and saved.
     */
    public void setNetworks(ArrayList<Network> networks) {
        final ArrayList<Network> savedNetworks = getNetworks();
        for (Network network : networks) {
            for (Network savedNetwork : savedNetworks) {
                if (savedNetwork.getId().compareTo(network.getId()) == 0) {
                    network.setDevices(savedNetwork.getDevices());
                    network.setCurrentDevice(savedNetwork.getCurrentDevice());
                    break;
                }
            }
        }

        mNetworks.clear();
        mNetworks.addAll(networks);

        saveNetworks();
    }

    public Network getCurrentNetwork() {
        if (mCurrentNetworkIndex == -1) {
            mCurrentNetworkIndex = getSavedCurrentNetworkIndex();
        }
        // The saved index is used unchecked, so it must be below the list size or get throws
        // IndexOutOfBoundsException.
        return getNetworks().get(mCurrentNetworkIndex);
    }

    /**
     * mNetworks must already be loaded. If no id matches, the previous index stays and is saved
     * again.
     */
    public void setCurrentNetwork(Network network) {
        for (int i = 0; i < mNetworks.size(); i++) {
            if (network.getId().compareTo(mNetworks.get(i).getId()) == 0) {
                mCurrentNetworkIndex = i;
                break;
            }
        }
        saveCurrentNetworkId();
    }

    private void saveNetworks() {
        if (mNetworks == null)
            return;

        final Type listType = new TypeToken<ArrayList<Network>>() {
        }.getType();
        final String userNetworksJson = new Gson().toJson(mNetworks, listType);
        sharedPrefs.saveString("networks", userNetworksJson);
    }

    /**
     * Stores a list position, not a network id, so it only points at the same network while the
     * saved order holds.
     */
    private void saveCurrentNetworkId() {
        sharedPrefs.saveInt("currentNetworkIndex", mCurrentNetworkIndex);
    }

    private ArrayList<Network> loadNetworks() {
        final Gson gson = new Gson();
        final Type listType = new TypeToken<ArrayList<Network>>() {
        }.getType();
        String json = sharedPrefs.getString("networks");
        // A missing or empty preference yields a new empty list.
        if (json == null || json.isEmpty()) return new ArrayList<>();
        return gson.fromJson(json, listType);
    }

    private int getSavedCurrentNetworkIndex() {
        return sharedPrefs.getInt("currentNetworkIndex");
    }

    /**
     * mNetworks must already be loaded. If no id matches, the list is unchanged but still written
     * back.
     */
    public void updateAndSaveNetwork(final Network network) {
        for (int i = 0; i < mNetworks.size(); i++) {
            if (network.getId().compareTo(mNetworks.get(i).getId()) == 0) {
                mNetworks.set(i, network);
                break;
            }
        }

        saveNetworks();
    }

    public boolean isConnected() {
        return CloudManager.isConnectedWithFirebase();
    }
}
