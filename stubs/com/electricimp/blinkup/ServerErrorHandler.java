// Stand-in for the Electric Imp BlinkUp SDK (not served; drives a device by flashing the screen): receives BlinkUp server errors.
package com.electricimp.blinkup;

public interface ServerErrorHandler {
    void onError(String errorMessage);
}
