/*
 * Drives the reposition flow. repositionCamera asks the online observer for a single online_state
 * reading; when the camera is online or uninitialised, call sends an HTTP GET to the device URL
 * with /reposition appended and reports success or failure to the view. Separately, while the
 * screen is resumed, the calibration observer waits for calibration_finished, then hides the
 * loading overlay and closes the activity. onPause detaches both observers.
 */
package am.smarter.smarter3.ui.fridge_cam.repositon;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class RepositionPresenter implements RepositionContract.Presenter, RepositionCalibrationStateObserver.Listener, RepositionOnlineObserver.Listener {


    private RepositionContract.View view;
    private AppCompatActivity activity;
    private AsyncHttpClient client;
    private String deviceUrl;
    private String deviceId;
    private RepositionCalibrationStateObserver repositionCalibrationStateObserver;
    private RepositionOnlineObserver repositionOnlineObserver;

    public RepositionPresenter(RepositionContract.View view, AppCompatActivity activity, String deviceUrl, String deviceId) {
        this.view = view;
        this.activity = activity;
        this.deviceUrl = deviceUrl;
        this.deviceId = deviceId;
        // Registering with the view here is what gives the fragment its presenter; the activity
        // keeps no other reference to it.
        view.setPresenter(this);
        repositionCalibrationStateObserver = new RepositionCalibrationStateObserver(this);
        repositionOnlineObserver = new RepositionOnlineObserver(deviceId, this);
        // One HTTP client is created per presenter and reused for every reposition request.
        client = new AsyncHttpClient();
    }


    @Override
    public void onResume() {
        repositionCalibrationStateObserver.startListening(deviceId);
    }

    @Override
    public void onPause() {
        repositionCalibrationStateObserver.stopListening(deviceId);
        repositionOnlineObserver.stopListening(deviceId);

    }

    @Override
    public void repositionCamera() {
        repositionOnlineObserver.repositionCamera();
    }

    @Override
    public void calibrationFinished() {
        view.progressBarGone();
        activity.finish();
    }

    @Override
    public void onUnableToRepositionCamera() {
        view.onUnableToRepositionCamera();
    }

    @Override
    public void onCameraIsOffline() {
        view.onCameraIsOffline();
    }

    @Override
    public void call() {
        // The URL is built by plain string concatenation, so deviceUrl must already hold the
        // scheme and host; a null deviceUrl yields the string null/reposition.
        client.get(deviceUrl + "/reposition", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                view.onCameraRepositioned();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                view.onUnableToRepositionCamera();
            }
        });
    }
}
