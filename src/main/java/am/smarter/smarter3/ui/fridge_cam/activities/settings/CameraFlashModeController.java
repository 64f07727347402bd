/*
 * Changes the camera's flash mode by sending a GET with a mode query parameter to a set_flash_mode
 * endpoint. Each public setter builds the URL for one mode and hands it to
 * fetchAuthTokenAndDoApiCall. That method waits for a single-use auth key for the device, puts the
 * key in the authorization header, and only then sends the request. The listener gets
 * onFlashSettingChanged on success, or onFlashSettingError when either the key fetch or the
 * request fails. One HTTP client and its headers are shared by every call on an instance.
 */
package am.smarter.smarter3.ui.fridge_cam.activities.settings;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.ui.fridge_cam.activities.AuthKeyListener;

import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class CameraFlashModeController {

    private static final String TAG = CameraFlashModeController.class.getSimpleName();

    private static final String QUERY_PARAM_MODE = "mode";

    /**
     * Values sent as the mode parameter for auto, on and off respectively.
     */
    private static final String MODE_AUTO = "1";
    private static final String MODE_ON = "2";
    private static final String MODE_OFF = "3";

    private final AsyncHttpClient client;
    private final String flashUrl;
    private final Listener listener;
    private final String deviceId;

    public static CameraFlashModeController createWith(String deviceId, String baseUrl, Listener listener) {
        // For example, base "B" becomes "B/set_flash_mode", and setFlashOn later turns that into
        // "B/set_flash_mode?mode=2".
        String flashModeUrl = baseUrl + "/set_flash_mode";
        return new CameraFlashModeController(deviceId, flashModeUrl, listener);
    }

    public CameraFlashModeController(String deviceId, String flashUrl, Listener listener) {
        this.deviceId = deviceId;
        this.flashUrl = flashUrl;
        this.listener = listener;
        this.client = new AsyncHttpClient();
    }

    public void setFlashAuto() {
        // buildUpon keeps any query the stored URL already has and appends mode after it.
        String url = Uri.parse(flashUrl)
                .buildUpon()
                .appendQueryParameter(QUERY_PARAM_MODE, MODE_AUTO)
                .build()
                .toString();
        fetchAuthTokenAndDoApiCall(url);
    }

    public void setFlashOn() {
        String url = Uri.parse(flashUrl)
                .buildUpon()
                .appendQueryParameter(QUERY_PARAM_MODE, MODE_ON)
                .build()
                .toString();
        fetchAuthTokenAndDoApiCall(url);
    }

    public void setFlashOff() {
        String url = Uri.parse(flashUrl)
                .buildUpon()
                .appendQueryParameter(QUERY_PARAM_MODE, MODE_OFF)
                .build()
                .toString();
        fetchAuthTokenAndDoApiCall(url);
    }

    private void fetchAuthTokenAndDoApiCall(final String url) {
        // Registers a single-use CloudManager listener for this device, passing "status" and
        // "feed". The request is sent only from inside the key callback, so nothing goes out if
        // fetching the key fails.
        CloudManager.addDeviceListener_singleUse(deviceId, new AuthKeyListener() {
            @Override
            public void onAuthKeyFetched(String newKey) {
                // Clearing the shared client's headers first means only the key just fetched is
                // sent, with nothing left over from an earlier call.
                client.removeAllHeaders();
                client.addHeader("authorization", newKey);
                doApiCall(url);
            }

            @Override
            public void onAuthKeyFetchingError() {
                // Reported through the same error callback as a failed request, so the listener
                // cannot tell which step failed.
                listener.onFlashSettingError();
            }
        }, "status", "feed");
    }

    private void doApiCall(String url) {
        this.client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = responseBody != null ? new String(responseBody) : "";
                Log.d(TAG, "set_flash_mode: onSuccess: " + response);
                listener.onFlashSettingChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A null body is logged as empty text. The listener only learns that the change
                // failed, without the status code or error.
                String response = responseBody != null ? new String(responseBody) : "";
                Log.e(TAG, "set_flash_mode: onFailure: " + response);
                listener.onFlashSettingError();
            }
        });
    }


    interface Listener {
        void onFlashSettingChanged();

        void onFlashSettingError();
    }
}
