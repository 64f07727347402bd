/*
 * Stops the camera with an authorized HTTP GET to stop_camera. stopCamera registers a shared
 * AuthKeyListener with CloudManager. When the device's auth key arrives, that listener sets it as
 * the authorization header and sends the request. Results return asynchronously through Listener,
 * where both a key-fetch error and an HTTP failure map to onUnableToStopCamera.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.settings;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.ui.fridge_cam.activities.AuthKeyListener;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * This class is responsible for stopping the camera.
 */

public class CameraStopper {

    private static final String TAG = CameraStopper.class.getSimpleName();

    private final String deviceId;
    private final Listener listener;
    private final AsyncHttpClient client;
    private final String stopCameraUrl;

    /**
     * One listener object per CameraStopper, reused for every stopCamera call; it drives the
     * request through this object's client and listener fields.
     */
    private AuthKeyListener authKeyListener = new AuthKeyListener() {
        @Override
        public void onAuthKeyFetched(String authKey) {
            // Old headers are cleared so repeated stops do not send a stale or second
            // authorization header.
            client.removeAllHeaders();
            client.addHeader("authorization", authKey);
            doApiCall();
        }

        @Override
        public void onAuthKeyFetchingError() {
            listener.onUnableToStopCamera();
        }
    };


    /**
     * Creates an instance of this class
     *
     * @param deviceId      id of the device
     * @param baseUrl       base url of the camera
     * @param stopListener fridgeCamera listener
     * @return an instance of this class
     */
    public static CameraStopper createWith(String deviceId, String baseUrl, Listener stopListener) {
        // For example a baseUrl of <base> yields <base>/stop_camera, which is requested with no
        // query parameters.
        String stopCameraUrl = baseUrl + "/stop_camera";
        return new CameraStopper(deviceId, stopCameraUrl, stopListener);
    }


    public CameraStopper(String deviceId, String stopCameraUrl,
            Listener listener) {
        this.deviceId = deviceId;
        this.stopCameraUrl = stopCameraUrl;
        this.listener = listener;
        this.client = new AsyncHttpClient();
    }


    /**
     * Stops the camera.
     */
    public void stopCamera() {
        CloudManager.addDeviceListener_singleUse(deviceId, authKeyListener, "status", "feed");
    }


    private void doApiCall() {
        client.get(stopCameraUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                String response = responseBytes != null ? new String(responseBytes) : "";
                // TODO: we should check if the response is what we want.
                Log.d(TAG, "stopCamera: onSuccess: " + response);
                // Success is reported for any response the handler accepts; the body is only
                // logged, not checked.
                listener.onCameraStopped();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                String response = responseBytes != null ? new String(responseBytes) : "";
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
