package am.smarter.smarter3.ui.fridge_cam.settings.settings;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * This class is responsible for resetting the camera to its factory settings
 */

public class CameraFactoryReset {

    private static final String TAG = CameraFactoryReset.class.getSimpleName();

    private final Listener listener;
    private final AsyncHttpClient client;
    private final String stopCameraUrl;


    /**
     * Creates an instance of this class
     *
     * @param deviceId     id of the device (not used)
     * @param baseUrl      base url of the camera
     * @param stopListener listener of this class
     * @return an instance of this class
     */
    public static CameraFactoryReset createWith(String deviceId, String baseUrl, Listener stopListener) {
        String stopCameraUrl = baseUrl + "/factory_reset";
        return new CameraFactoryReset(stopCameraUrl, stopListener);
    }


    public CameraFactoryReset(String stopCameraUrl,
                        Listener listener) {
        this.stopCameraUrl = stopCameraUrl;
        this.listener = listener;
        this.client = new AsyncHttpClient();
    }


    public void doApiCall() {
        // Plain GET with no authorization header, unlike the flash and stop requests; each call
        // sends one new request on the shared client.
        client.get(stopCameraUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                // A null body is logged as an empty string rather than failing.
                String response = responseBytes != null ? new String(responseBytes) : "";
                // TODO: we should check if the response is what we want.
                Log.d(TAG, "FactoryResetter: onSuccess: " + response);
                // Success is reported for whatever body comes back; the body is only logged.
                listener.onCameraFactoryResetSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                String response = responseBytes != null ? new String(responseBytes) : "";
                Log.e(TAG, "FactoryResetter: onFailure: " + response);
                // Every failure, whatever its status code, ends in this one callback.
                listener.onCameraFactoryResetFailed();
            }
        });
    }


    interface Listener {
        void onCameraFactoryResetSuccess();

        void onCameraFactoryResetFailed();
    }
}
