/*
 * Switches a device's torch on or off over HTTP. Each request first registers a single-use
 * AuthKeyListener with CloudManager for the device, passing "status" and "feed". When a key
 * arrives, the client's headers are replaced with an authorization header and a GET is sent to the
 * torch URL. The outcome goes to the Listener as onFlashSwitched or onErrorSwitchingFlash. One
 * AsyncHttpClient serves every call, so the header set for one request stays on the client until
 * the next key replaces it.
 */
package am.smarter.smarter3.ui.fridge_cam.activities.calibration;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.ui.fridge_cam.activities.AuthKeyListener;

import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class CalibrationFlashController {
    private static final String TAG = CalibrationFlashController.class.getSimpleName();
    private final String deviceId;
    private final String torchOnUrl;
    private final String torchOffUrl;
    private final Listener listener;
    private final AsyncHttpClient client;

    /**
     * Appends fixed paths to the base, so a base of "<base>" gives "<base>/torch_on" and
     * "<base>/torch_off". No separator is added or trimmed.
     */
    public static CalibrationFlashController createWith(String deviceId, String baseURL, Listener listener) {
        return new CalibrationFlashController(deviceId, baseURL + "/torch_on", baseURL + "/torch_off", listener);
    }

    public CalibrationFlashController(String deviceId, String torchOnUrl, String torchOffUrl, Listener listener) {
        this.deviceId = deviceId;
        this.torchOnUrl = torchOnUrl;
        this.torchOffUrl = torchOffUrl;
        this.listener = listener;
        // Each controller owns its own client, so headers set here never reach another
        // controller's requests.
        client = new AsyncHttpClient();
    }

    public void setFlashOn() {
        // The URL is parsed and turned back into a string before being handed to the
        // auth-then-call sequence.
        fetchAuthTokenAndDoApiCall(Uri.parse(torchOnUrl).toString());
    }

    public void setFlashOff() {
        fetchAuthTokenAndDoApiCall(Uri.parse(torchOffUrl).toString());
    }

    // fetch the auth key, then make the call to the API server
    private void fetchAuthTokenAndDoApiCall(final String url) {
        CloudManager.addDeviceListener_singleUse(deviceId, new AuthKeyListener() {
            @Override
            public void onAuthKeyFetched(String authKey) {
                // Clearing first leaves exactly one authorization header, instead of one extra
                // header for every switch request.
                client.removeAllHeaders();
                client.addHeader("authorization", authKey);
                doApiCall(url);
            }

            @Override
            public void onAuthKeyFetchingError() {
                // If the key cannot be fetched, no HTTP request is sent and the caller sees the
                // same error callback as for a failed call.
                listener.onErrorSwitchingFlash();
            }
        }, "status", "feed");
    }

    private void doApiCall(final String url) {
        // A GET with no query parameters; the response is handled asynchronously by the handler
        // below.
        client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] h, byte[] responseBody) {
                // A null body becomes "" so logging cannot fail. The body is only logged and is
                // never passed to the listener.
                String response = responseBody != null ? new String(responseBody) : "";
                Log.d(TAG, "onSuccess: " + response);
                listener.onFlashSwitched();
            }

            @Override
            public void onFailure(int error, Header[] h, byte[] responseBody, Throwable t) {
                String response = responseBody != null ? new String(responseBody) : "";
                Log.d(TAG, "onFailure: " + response);
                listener.onErrorSwitchingFlash();
            }
        });
    }

    /**
     * Receives exactly one of the two callbacks for each switch request that reaches either the
     * key or the HTTP stage.
     */
    public interface Listener {
        void onFlashSwitched();
        void onErrorSwitchingFlash();
    }
}
