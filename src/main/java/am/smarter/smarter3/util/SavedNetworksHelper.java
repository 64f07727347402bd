/*
 * Stores the list under a single key in its own preferences file and rebuilds it on every read.
 * saveNetworks always writes the whole list and clearSavedNetworks wipes the file, so there is no
 * partial update: callers read, change and save back.
 */
package am.smarter.smarter3.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi names and passwords the user chose to remember during device setup, kept in private
 * preferences as a JSON array in save order.
 */
public class SavedNetworksHelper {

    private static final String PREFS_NAME = "savedNetworks";
    private static final String KEY_NETWORKS = "networks";
    private static final String FIELD_SSID = "ssid";
    private static final String FIELD_PASSWORD = "password";

    /**
     * The saved (ssid, password) pairs in save order; an empty list when nothing is saved or the
     * stored value cannot be read. The list is a fresh copy that callers may change.
     */
    public static ArrayList<Pair<String, String>> getNetworks(Context context) {
        ArrayList<Pair<String, String>> networks = new ArrayList<>();
        // No key yet, because nothing was saved or the file was cleared, gives an empty list.
        String json = getPrefs(context).getString(KEY_NETWORKS, null);
        if (json == null) {
            return networks;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object, and the catch then
                // drops every pair, not only the bad one.
                JSONObject item = array.getJSONObject(i);
                // Missing fields read as empty strings.
                networks.add(new Pair<>(item.optString(FIELD_SSID, ""), item.optString(FIELD_PASSWORD, "")));
            }
        } catch (JSONException e) {
            networks.clear();
        }
        return networks;
    }

    /**
     * Replaces everything saved with the given pairs.
     */
    public static void saveNetworks(Context context, List<Pair<String, String>> networks) {
        JSONArray array = new JSONArray();
        if (networks != null) {
            for (Pair<String, String> network : networks) {
                // Entries without an SSID are dropped; duplicates are kept as given.
                if (network == null || network.first == null) {
                    continue;
                }
                JSONObject item = new JSONObject();
                try {
                    item.put(FIELD_SSID, network.first);
                    // A null password is stored as empty text, which matches what getNetworks
                    // returns for a missing one.
                    item.put(FIELD_PASSWORD, network.second == null ? "" : network.second);
                } catch (JSONException e) {
                    continue;
                }
                array.put(item);
            }
        }
        // A null list stores an empty array, which reads back as empty; apply writes to disk in
        // the background, but later reads in this process already see the new value.
        getPrefs(context).edit().putString(KEY_NETWORKS, array.toString()).apply();
    }

    public static void clearSavedNetworks(Context context) {
        // Clears the whole preferences file, which holds only the networks key.
        getPrefs(context).edit().clear().apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
