// Stand-in for the Electric Imp BlinkUp SDK (not served; drives a device by flashing the screen): no flashing, no server; a made-up device reports in at once.
package com.electricimp.blinkup;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * setupDevice records the Wi-Fi details, makes up a new device id and then, as the real flow ends, starts
 * intentBlinkupComplete (if set). getTokenStatus answers onSuccess with {"impee_id": id, "agent_url":
 * agentBaseUrl + id}. When no device took the flashes (none flashed yet, or {@link #setDeviceSeesFlashes}
 * false: no device in front of the screen), no device reports in and getTokenStatus calls onTimeout
 * once timeoutMs have passed. All callbacks and activity starts run on the main looper.
 */
public class BlinkupController {
    private static final BlinkupController INSTANCE = new BlinkupController();
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private static volatile String agentBaseUrl = "http://127.0.0.1:8080/agent/";

    /** Started once per setupDevice (by setupDevice itself, or by handleActivityResult if not started yet). */
    public Intent intentBlinkupComplete;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String lastSsid;
    private String lastPassword;
    private String deviceId;
    private boolean completionPending;
    private boolean deviceSeesFlashes = true;

    private BlinkupController() {}

    public static BlinkupController getInstance() { return INSTANCE; }

    /** Base the agent_url is built from (the device id is appended). */
    public static void setAgentBaseUrl(String baseUrl) { agentBaseUrl = baseUrl; }

    public static String getAgentBaseUrl() { return agentBaseUrl; }

    /**
     * apiKey and errorHandler are ignored here. The real SDK uses the API key to ask its server
     * for a setup token and reports a failed request to errorHandler, so in this stub no server
     * error ever reaches the caller.
     */
    public void setupDevice(final Activity activity, String ssid, String password, String apiKey,
                            ServerErrorHandler errorHandler) {
        synchronized (this) {
            lastSsid = ssid;
            lastPassword = password;
            deviceId = deviceSeesFlashes ? newDeviceId() : null;
            completionPending = true;
        }
        main.post(() -> startCompletion(activity));
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        main.post(() -> startCompletion(activity));
    }

    public void getTokenStatus(final TokenStatusCallback callback, long timeoutMs) {
        final String id;
        synchronized (this) {
            id = deviceId;
        }
        if (id == null) {
            main.postDelayed(callback::onTimeout, timeoutMs);
            return;
        }
        main.post(() -> {
            JSONObject json = new JSONObject();
            try {
                json.put("impee_id", id);
                json.put("agent_url", agentBaseUrl + id);
            } catch (JSONException e) {
                callback.onError(e.getMessage());
                return;
            }
            callback.onSuccess(json);
        });
    }

    /** Whether a device in front of the screen picks up the next flashes (true at start). */
    public synchronized void setDeviceSeesFlashes(boolean sees) { deviceSeesFlashes = sees; }

    public synchronized String getLastSsid() { return lastSsid; }

    public synchronized String getLastPassword() { return lastPassword; }

    /** The id of the device made up by the last setupDevice (null before any). */
    public synchronized String getDeviceId() { return deviceId; }

    private void startCompletion(Activity activity) {
        Intent intent;
        synchronized (this) {
            if (!completionPending || intentBlinkupComplete == null || activity == null) return;
            completionPending = false;
            intent = intentBlinkupComplete;
        }
        activity.startActivity(intent);
    }

    private static String newDeviceId() {
        return String.format("%x%04x", System.currentTimeMillis(), COUNTER.incrementAndGet() & 0xffff);
    }
}
