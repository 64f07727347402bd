/*
 * Asks a master camera device to add a secondary camera to its group over HTTP. addSecondaryCamera
 * first fetches an auth key for the master through CloudManager. doApiCall then sends a GET
 * carrying the secondary id. The outcome reaches the Listener through one of its two callbacks.
 * The single AsyncHttpClient is reused across calls, so its headers are reset before each request.
 */
package am.smarter.smarter3.ui.multi_cam;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.ui.fridge_cam.activities.AuthKeyListener;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class MulticamConfigurer {

    private final AsyncHttpClient client;
    private final String masterDeviceId;
    private final String masterDeviceUrl;
    private final Listener listener;

    /**
     * Builds the endpoint by appending "/multicam_add_to_group" to the master's base URL; the
     * public constructor instead uses its URL argument unchanged.
     */
    public static MulticamConfigurer createWith(String masterId, String masterUrl, Listener listener) {
        final String targetUrl = masterUrl + "/multicam_add_to_group";
        return new MulticamConfigurer(masterId, targetUrl, listener);
    }

    public MulticamConfigurer(String masterDeviceId, String masterDeviceUrl, Listener listener) {
        this.masterDeviceId = masterDeviceId;
        this.masterDeviceUrl = masterDeviceUrl;
        this.listener = listener;
        this.client = new AsyncHttpClient();
    }

    public void addSecondaryCamera(final String secondaryDeviceId) {
        CloudManager.addDeviceListener_singleUse(masterDeviceId, new AuthKeyListener() {
            @Override
            public void onAuthKeyFetched(String authKey) {
                // Clearing first keeps exactly one authorization header when the same client
                // serves several requests.
                client.removeAllHeaders();
                client.addHeader("authorization", authKey);
                doApiCall(secondaryDeviceId);
            }

            @Override public void onAuthKeyFetchingError() {
                listener.onUnableToAddSecondCamera();
            }
        }, "status", "feed");
    }

    private void doApiCall(String secondaryId) {
        // The secondary id travels as the "slaves" query parameter of the GET.
        final RequestParams params = new RequestParams("slaves", secondaryId);
        client.get(masterDeviceUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;

                if (responseBody != null) {
                    responseString = new String(responseBody);
                }

                // A success response counts as added whatever its body holds; the body text is not
                // consulted.
                listener.onSecondaryDeviceAdded();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String errorResponse = null;

                if (responseBody != null) {
                    errorResponse = new String(responseBody);
                }

                // Error statuses and connection failures are reported the same way as a failed key
                // fetch.
                listener.onUnableToAddSecondCamera();
            }
        });
    }

    /**
     * Outcome callbacks for addSecondaryCamera.
     */
    public interface Listener {
        void onSecondaryDeviceAdded();
        void onUnableToAddSecondCamera();
    }

}
