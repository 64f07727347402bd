/*
 * Changes the camera's flash mode over HTTP. Each of the three public setters builds the
 * set_flash_mode URL with a mode query value, then asks CloudManager for the device's auth key.
 * Once the key arrives, it sends a GET carrying that key in the authorization header. Results
 * reach the caller only through Listener, asynchronously, and both a key-fetch error and an HTTP
 * failure end in onFlashSettingError. One AsyncHttpClient and its headers are shared by every
 * request this instance makes.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.settings;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.ui.fridge_cam.activities.AuthKeyListener;

import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * This class is responsible for changing the flash mode of the camera
 */

public class CameraFlashModeController {

    private static final String TAG = CameraFlashModeController.class.getSimpleName();
    private final String deviceId;
    private final Listener listener;
    /**
     * Shared by all requests from this instance; its headers are reset before each call rather
     * than per request.
     */
    private final AsyncHttpClient client;
    private final String flashUrl;
    private static final String QUERY_PARAM_MODE = "mode";
    /**
     * Query values for the mode parameter; each public setter sends exactly one of them.
     */
    private static final String MODE_AUTO = "1";
    private static final String MODE_ON = "2";
    private static final String MODE_OFF = "3";


    /**
     * Creates an instance of this class
     *
     * @param deviceId      id of the camera
     * @param baseUrl       base url of the camera
     * @param stopListener fridgeCamera listener
     * @return an instance of this class
     */
    public static CameraFlashModeController createWith(String deviceId, String baseUrl, Listener stopListener) {
        // For example a baseUrl of <base> gives <base>/set_flash_mode, which setFlashOn later
        // turns into <base>/set_flash_mode?mode=2.
        String scheduleUrl = baseUrl + "/set_flash_mode";
        return new CameraFlashModeController(deviceId, scheduleUrl, stopListener);
    }

    public CameraFlashModeController(String deviceId, String flashUrl, Listener listener) {
        this.deviceId = deviceId;
        this.flashUrl = flashUrl;
        this.listener = listener;
        this.client = new AsyncHttpClient();
    }


    /**
     * Set flash mode to AUTO
     */
    public void setFlashAuto() {
        String flashUrlAuto = Uri.parse(flashUrl)
                .buildUpon()
                .appendQueryParameter(QUERY_PARAM_MODE, MODE_AUTO)
                .build()
                .toString();

        fetchAuthTokenAndDoApiCall(flashUrlAuto);
    }

    /**
     * Set flash mode to ON
     */
    public void setFlashOn() {
        String flashUrlOn = Uri.parse(flashUrl)
                .buildUpon()
                .appendQueryParameter(QUERY_PARAM_MODE, MODE_ON)
                .build()
                .toString();

        fetchAuthTokenAndDoApiCall(flashUrlOn);
    }

    /**
     * Set flash mode to OFF
     */
    public void setFlashOff() {
        String flashUrlOff = Uri.parse(flashUrl)
                .buildUpon()
                .appendQueryParameter(QUERY_PARAM_MODE, MODE_OFF)
                .build()
                .toString();

        fetchAuthTokenAndDoApiCall(flashUrlOff);
    }


    /**
     * The request is sent only from inside the auth-key callback, so no call reaches the camera
     * before a key is fetched; "status" and "feed" are passed to CloudManager as given.
     */
    private void fetchAuthTokenAndDoApiCall(final String url) {
        CloudManager.addDeviceListener_singleUse(deviceId, new AuthKeyListener() {
            @Override
            public void onAuthKeyFetched(String authKey) {
                // Clearing first leaves exactly one authorization header on the shared client when
                // the setters are called repeatedly.
                client.removeAllHeaders();
                client.addHeader("authorization", authKey);
                doApiCall(url);
            }

            @Override
            public void onAuthKeyFetchingError() {
                listener.onFlashSettingError();
            }
        }, "status", "feed");
    }


    private void doApiCall(String url) {
        client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                String response = responseBytes != null ? new String(responseBytes) : "";
                // TODO: we should check if the response is what we want.
                Log.d(TAG, "set_flash_mode: onSuccess: " + response);
                // Any response the handler treats as success reports the change; the body is only
                // logged, not parsed.
                listener.onFlashSettingChanged();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                // A null body becomes an empty string so the log line can still be built.
                String response = responseBytes != null ? new String(responseBytes) : "";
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
