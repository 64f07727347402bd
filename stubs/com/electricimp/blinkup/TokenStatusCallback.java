// Stand-in for the Electric Imp BlinkUp SDK (not served; drives a device by flashing the screen): receives the result of waiting for the device to report in.
package com.electricimp.blinkup;

import org.json.JSONObject;

public interface TokenStatusCallback {
    void onSuccess(JSONObject json);

    void onError(String errorMessage);

    void onTimeout();
}
