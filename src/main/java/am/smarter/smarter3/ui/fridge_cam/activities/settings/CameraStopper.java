/*
 * Stops the camera by first getting an auth key for the device and then sending an authorized GET
 * to a stop_camera endpoint. stopCamera registers the authKeyListener field as a single-use
 * CloudManager listener. When the key arrives, that listener resets the client's headers and calls
 * doApiCall, whose result reaches the outer Listener as stopped or unable to stop. A key-fetch
 * error goes to the same failure callback without any request being made.
 */
package am.smarter.smarter3.ui.fridge_cam.activities.settings;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.ui.fridge_cam.activities.AuthKeyListener;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class CameraStopper {
    private static final String TAG = CameraStopper.class.getSimpleName();
    private final AsyncHttpClient client;
    private final String stopCameraUrl;
    private final Listener listener;
    private final String deviceId;

    public static CameraStopper createWith(String deviceId, String baseUrl, Listener listener) {
        // For example, base "B" becomes "B/stop_camera".
        String stopCameraUrl = baseUrl + "/stop_camera";
        return new CameraStopper(deviceId, stopCameraUrl, listener);
    }

    public CameraStopper(String deviceId, String stopCameraUrl, Listener listener) {
        this.deviceId = deviceId;
        this.stopCameraUrl = stopCameraUrl;
        this.listener = listener;
        this.client = new AsyncHttpClient();
    }

    public void stopCamera() {
        // Returns at once; the outcome arrives later through the Listener.
        CloudManager.addDeviceListener_singleUse(deviceId, authKeyListener, "status", "feed");
    }

    /**
     * One listener instance is created with the object and reused by every stopCamera call.
     */
    private AuthKeyListener authKeyListener = new AuthKeyListener() {
        @Override
        public void onAuthKeyFetched(String newKey) {
            // Clearing the headers first leaves only the newly fetched key on the shared client.
            client.removeAllHeaders();
            client.addHeader("authorization", newKey);
            doApiCall();
        }

        @Override
        public void onAuthKeyFetchingError() {
            listener.onUnableToStopCamera();
        }
    };

    private void doApiCall() {
        this.client.get(stopCameraUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is only logged, and the listener receives no data with either callback.
                String response = responseBody != null ? new String(responseBody) : "";
                Log.d(TAG, "stopCamera: onSuccess: " + response);
                listener.onCameraStopped();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String response = responseBody != null ? new String(responseBody) : "";
                Log.e(TAG, "stopCamera: onFailure: " + response);
                listener.onUnableToStopCamera();
            }
        });
    }


    interface Listener {
        void onCameraStopped();

        void onUnableToStopCamera();
    }
}
