/*
 * Sends one GET request to a factory-reset endpoint under a given base URL and reports the outcome
 * to a listener. createWith builds the URL, the constructor creates this instance's own HTTP
 * client, and doApiCall starts the asynchronous request. The response body is only logged; the
 * listener receives just a success or failure call.
 */
package am.smarter.smarter3.ui.fridge_cam.activities.settings;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class CameraFactoryReset {
    private static final String TAG = CameraFactoryReset.class.getSimpleName();
    private final AsyncHttpClient client;
    private final String stopCameraUrl;
    private final Listener listener;

    public static CameraFactoryReset createWith(String deviceId, String baseUrl, Listener listener) {
        // The suffix is appended as-is. For example, base "B" becomes "B/factory_reset", and a
        // base ending in a slash would give a double slash.
        String stopCameraUrl = baseUrl + "/factory_reset";
        return new CameraFactoryReset(stopCameraUrl, listener);
    }

    public CameraFactoryReset(String stopCameraUrl, Listener listener) {
        this.stopCameraUrl = stopCameraUrl;
        this.listener = listener;
        this.client = new AsyncHttpClient();
    }

    public void doApiCall() {
        this.client.get(stopCameraUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null body is logged as empty text. Neither the status code nor the body
                // reaches the listener.
                String response = responseBody != null ? new String(responseBody) : "";
                Log.d(TAG, "FactoryResetter: onSuccess: " + response);
                listener.onCameraFactoryResetSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String response = responseBody != null ? new String(responseBody) : "";
                Log.e(TAG, "FactoryResetter: onFailure: " + response);
                listener.onCameraFactoryResetFailed();
            }
        });
    }

    /**
     * Package-private, so only classes in this settings package can implement it.
     */
    interface Listener {
        void onCameraFactoryResetSuccess();

        void onCameraFactoryResetFailed();
    }


}
