/*
 * Runs the calibration image feed for one camera device by combining cloud status listeners with
 * HTTP GET requests to a set of endpoints built from one base URL. startStream reads the device
 * status once, checks signal and calibration state, installs the authorization header from the
 * status "feed" value and hands over to startFeed, which starts the state machine and a repeating
 * handler loop. Each loop pass asks CalibrationStreamLoaderStateMachine for one action, sends the
 * matching request, and reports its outcome back to the machine by tag; decoded images go to the
 * Listener. stopTimer ends the loop and removes the status listeners, and the stop, cancel and
 * door-closed calls all run it before sending their own request.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.fridge_cam.CalibrationStateValue;
import am.smarter.smarter3.model.fridge_cam.OnlineStateValue;
import am.smarter.smarter3.model.fridge_cam.RssiStateValue;
import am.smarter.smarter3.vision.ResourceHelper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CalibrationStreamLoader extends CloudDevice {
    private static final boolean DEBUG = true;
    public final String stopFeedUrl;
    public final String doorCloseUrl;
    public Activity activity;
    private TimeOutListener timeOutListener;
    // Total length of the calibration countdown started by timeOut, in milliseconds: 550000 ms is
    // 550 seconds.
    private static final int TIME_OUT = 550000;
    // Error codes handed to Listener.onUnableToStartStream and to PositionSetListener; the static
    // predicates near the end let callers test for some of them without seeing these private
    // constants.
    private static final int ERROR_REASON_POOR_RSSI = 0;
    private static final int ERROR_REASON_NO_AUTH_KEY = 1;
    private static final int ERROR_REASON_COULD_NOT_START_FEED = 2;
    private static final int ERROR_REASON_COULD_NO_FEED_IMAGES = 3;
    private static final int ERROR_REASON_CAMERA_OFFLINE = 4;
    private static final int ERROR_REASON_CALIBRATION_FAILED = 5;
    private static final int ERROR_REASON_CALIBRATION_TIMEOUT = 6;
    private static final int ERROR_REASON_ANGLE_OUTSIDE_RANGE = 7;

    private static final int ERROR_REASON_STATUS_LISTENER_FAILED = 8;

    // Per-request timeout in milliseconds for the shared HTTP client; cancelCalibration lowers it
    // to 500 ms, and it stays lowered for every later request on this client.
    private static final int HTTP_CLIENT_TIMEOUT = 5000;
    CountDownTimer countDownTimer;
    private static final int DELAY_TO_START_STREAM_IN_MILLIS = 3000;
    // Gap in milliseconds before the first loop pass, before the pass queued by reSheduleTimer,
    // and whenever the state machine names a command time that is not in the future.
    private static final int UPDATE_PERIOD_IN_MILLIS = 2200;

    private static final int TORCH_STATUS_DELAY_MILLIS = 1000;
    // Consecutive empty feed responses tolerated by masterCameraResponseHandler; the check is for
    // equality, so the error fires once, on the 200th miss in a row.
    private static final int FAILED_IMAGE_LIMIT = 200;

    private final String deviceId;
    private final String startFeedUrl;
    private final String feedUrl;
    private final String cancelCalibrationUrl;
    private final String resumeFeedUrl;
    private final String restartUrl;
    // One client shared by every request; its headers are replaced on each status read in
    // authKeyListener, so all later requests carry the latest authorization key.
    private final AsyncHttpClient client;
    private final Listener listener;
    // Decides which command the loop sends next and learns each command's outcome through the tag
    // it issued with that command.
    private final CalibrationStreamLoaderStateMachine csm;
    private static final String TAG = CalibrationStreamLoader.class.getCanonicalName();
    private static Timer timer;

    // Handler bound to the looper of the thread that constructed this object; every loop pass runs
    // on it, and stopTimer clears everything posted to it.
    private Handler handler = new Handler();
    // Non-null only between startUpdateTimer and stopTimer, which is what runStateMachineAgainNow
    // tests to know whether the loop is live.
    private CurrentStatusEventListener statusEventListener = null;
    private TorchStatusEventListener torchEventListener = null;

    public CalibrationStreamLoader(Activity activity,
                                   final String deviceId,
                                   String startFeedUrl,
                                   String feedUrl,
                                   String stopFeedUrl,
                                   String cancelCalibrationUrl,
                                   String doorCloseUrl,
                                   String resumeFeedUrl,
                                   String restartUrl,
                                   TimeOutListener timeOutListener,
                                   Listener listener
    ) {
        Log.e(TAG, "Created");
        this.activity = activity;
        this.deviceId = deviceId;
        this.startFeedUrl = startFeedUrl;
        this.feedUrl = feedUrl;
        this.stopFeedUrl = stopFeedUrl;
        this.cancelCalibrationUrl = cancelCalibrationUrl;
        this.doorCloseUrl = doorCloseUrl;
        this.resumeFeedUrl = resumeFeedUrl;
        this.restartUrl = restartUrl;
        this.listener = listener;
        this.timeOutListener = timeOutListener;
        this.csm = new CalibrationStreamLoaderStateMachine();
        this.client = new AsyncHttpClient();
        this.client.setTimeout(HTTP_CLIENT_TIMEOUT);
        timer = new Timer();
    }


    // Builds each endpoint by appending a fixed path to testUrlBase, so a base B gives B +
    // "/od_feed" for the feed; a base ending in a slash would produce a double slash in every URL.
    public static CalibrationStreamLoader createWith(Activity activity, String deviceId, String testUrlBase,
                                                     TimeOutListener timeOutListener,
                                                     Listener listener) {

        String startFeedUrl = testUrlBase + "/od_start_feed";
        String feedUrl = testUrlBase + "/od_feed";
        String stopFeedUrl = testUrlBase + "/od_stop_feed";
        String cancelCalibrationUrl = testUrlBase + "/od_cancel_feed";
        String doorCloseUrl = testUrlBase + "/confirm_door_closed";
        String resumeFeedUrl = testUrlBase + "/resume_feed";
        String restartUrl = testUrlBase + "/server_restart";

        return new CalibrationStreamLoader(activity, deviceId, startFeedUrl, feedUrl, stopFeedUrl, cancelCalibrationUrl, doorCloseUrl,
                resumeFeedUrl, restartUrl, timeOutListener, listener);
    }

    // Reads the status map once per startStream call. A missing map is treated as all-empty
    // values, which ends with the no-auth-key error. Poor signal and timed-out calibration each
    // stop with their own error before the key is looked at; a cancelled calibration only notifies
    // onCancelfeedtest and still goes on to the key check.
    private ValueEventListener authKeyListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Map many = (Map) dataSnapshot.getValue();
            RssiStateValue rssi = RssiStateValue.from((many == null) ? "" : many.get("rssi_state"));
            CalibrationStateValue callibrationState = CalibrationStateValue.from(many == null ? "" : many.get("calibration_state"));
            OnlineStateValue.from(many == null ? "" : many.get("online_state"));


            if (rssi.isLow()) {
                listener.onUnableToStartStream(ERROR_REASON_POOR_RSSI);
                return;
            }
            if (callibrationState.hasTimedOut()) {
                listener.onUnableToStartStream(ERROR_REASON_CALIBRATION_TIMEOUT);
                return;
            }
            if (callibrationState.cancelCalibration()) {
                listener.onCancelfeedtest();
            }


            String authKey = (String) ((many == null) ? "" : many.get("feed"));

            // remove all headers
            client.removeAllHeaders();

            // Headers were cleared first so a repeated status read never sends two authorization
            // headers; with an empty key the client is left with none and the feed is not started.
            if (!TextUtils.isEmpty(authKey)) {
                client.addHeader("authorization", authKey);
                startFeed();
            } else {
                Log.e(TAG, "No authKey");
                listener.onUnableToStartStream(ERROR_REASON_NO_AUTH_KEY);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Log.e(TAG, "Failed to  get authKey \n" + databaseError.getMessage());
            listener.onUnableToStartStream(ERROR_REASON_NO_AUTH_KEY);
        }
    };

    // Registers a single-use listener on the device "status" node, so each call triggers one
    // status check; the stream itself starts only from authKeyListener.
    public void startStream() {
        CloudManager.addDeviceListener_singleUse(this.deviceId, this.authKeyListener, "status");
    }


    // Stops the loop and both status listeners before telling the camera the door is closed, so no
    // further feed commands follow the confirmation.
    public void doorClosed() {
        Log.e(TAG, "doorClosed!");
        stopTimer();
        client.get(doorCloseUrl, null, closeDoorHandler);
    }


    // Must run after the authorization header is set, since every command the loop sends goes
    // through the shared client.
    public void startFeed() {
        Log.e(TAG, "startFeed()");
        csm.startStream();
        startUpdateTimer();
    }


    // With an empty feedUrl nothing is scheduled and no listener is registered, so
    // runStateMachineAgainNow stays a no-op. Otherwise the first pass runs 2200 ms later, and
    // calibration_state changes can pull it forward.
    public void startUpdateTimer() {
        Log.e(TAG, "startUpdateTimer()");
        if (!TextUtils.isEmpty(feedUrl)) {
            handler.postDelayed(updateSingleCameraStateMachine, UPDATE_PERIOD_IN_MILLIS);
            statusEventListener = new CurrentStatusEventListener();
            CloudManager.addDeviceListener(this.deviceId , statusEventListener, "status", "calibration_state");
            torchEventListener = new TorchStatusEventListener();
            CloudManager.addDeviceListener(this.deviceId , torchEventListener, "status", "torch");
        }
    }

    // Watches the device torch value; it only logs each incoming value next to torchStatus, which
    // stays TORCH_UNKNOWN, while a cancelled listener is reported as a status listener failure.
    public class TorchStatusEventListener implements ValueEventListener {
        public static final int TORCH_UNKNOWN = 0;
        public static final int TORCH_ON = 1;
        public static final int TORCH_OFF = 2;
        int torchStatus = TORCH_UNKNOWN;
        int appTorchStatus = TORCH_UNKNOWN;

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Long incomingTorchStatus = (Long) dataSnapshot.getValue();
            Log.e(TAG, "TorchStatus: incoming " + incomingTorchStatus + " now " + torchStatus);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Log.e(TAG, "TorchStatusListener cancelled");
            listener.onUnableToStartStream(ERROR_REASON_STATUS_LISTENER_FAILED);
        }
    }

    // Feeds each calibration_state value to the state machine; when onStatusUpdate returns true
    // the loop is run at once instead of waiting for its next scheduled pass.
    public class CurrentStatusEventListener implements ValueEventListener {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            String newStatus = (String) dataSnapshot.getValue();

            if (csm.onStatusUpdate(newStatus)) {
                runStateMachineAgainNow();
            }
            Log.e(TAG, " Cam status changed to " + newStatus);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Log.e(TAG, "CurrentStatusEventListener cancelled");
            listener.onUnableToStartStream(ERROR_REASON_STATUS_LISTENER_FAILED);
        }
    }

    // Drives the command loop. Each pass asks the state machine for one action, issues at most one
    // HTTP request for it, then schedules the next pass for the time the action names, unless the
    // action stopped the timer.
    private Runnable updateSingleCameraStateMachine = new Runnable() {
        @Override
        public void run() {
            // next_at keeps the time named by the last action ticked, so after an action 6 re-tick
            // the delay comes from the second action.
            long next_at = 0L;
            boolean second_time_round = false;
            // The body runs once unless action 6 clears second_time_round, which asks for another
            // tick in the same pass without waiting.
            while (second_time_round == false) {
                second_time_round = true;

                CalibrationStreamLoaderStateMachine.Action action = csm.onTick();
                next_at = action.next_cmd_at_ms;

                // The logged figure is the number of milliseconds left until the action's command
                // time.
                Log.e(TAG, String.format("csm %s says %s (%d)", csm.hashCode(), action, action.next_cmd_at_ms - SystemClock.uptimeMillis()));

                // action codes as issued by the state machine
                switch (action.do_this) {
                    // Codes -1 and 5 return before rescheduling, and stopTimer has also cleared
                    // the handler, so the loop ends here until startUpdateTimer runs again.
                    case -1:
                        Log.e(TAG, "Unable to start");
                        listener.onUnableToStartStream(ERROR_REASON_COULD_NOT_START_FEED);
                        stopTimer();
                        return;
                    // Each handler is built before its request goes out, and its constructor calls
                    // csm.onCommandStarting with the tag, so the machine marks the command as in
                    // flight before any response can arrive. Codes not listed in this switch send
                    // nothing and just reschedule.
                    case 2:
                        client.get(cancelCalibrationUrl, null,
                                new StreamRequestResponseHandler(action.with_tag, StreamRequestResponseHandler.STOP));
                        break;
                    case 5:
                        stopTimer();
                        return;
                    case 1:
                        client.get(startFeedUrl, null,
                                new StreamRequestResponseHandler(action.with_tag, StreamRequestResponseHandler.START));
                        break;
                    case 7:
                        client.get(restartUrl, null,
                                new StreamRequestResponseHandler(action.with_tag, StreamRequestResponseHandler.RESTART));
                        break;
                    case 3:
                        client.get(feedUrl, null,
                                new StreamRequestResponseHandler(action.with_tag, StreamRequestResponseHandler.IMAGE));
                        break;
                    case 6:
                        // tick the state machine once more right away
                        second_time_round = false;
                        break;
                }
            }
            // Example: if next_at is 500 ms ahead the next pass runs in 500 ms; if it is 10 ms in
            // the past, or still 0, the fallback of 2200 ms is used instead.
            long delta = next_at - SystemClock.uptimeMillis();
            long delay = (delta > 0) ? delta : UPDATE_PERIOD_IN_MILLIS;
            handler.postDelayed(updateSingleCameraStateMachine, delay);
        }
    };

    // Decodes an od_feed response through buildBitmap. A decoded image resets the miss counter; an
    // empty one increments it, and at exactly FAILED_IMAGE_LIMIT misses in a row the loop stops
    // with the timeout code. An HTTP failure stops the loop at once with the no-feed-images code.
    private AsyncHttpResponseHandler masterCameraResponseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            Bitmap bitmap = buildBitmap(bytes);
            if (null != bitmap) {
                listener.onNewImageReceived(bitmap);
                failedStreamImagesCounter = 0;
                Log.d(TAG, "od_feed");
            } else {
                failedStreamImagesCounter++;
                Log.d(TAG, "od_feed EMPTY");
                if (FAILED_IMAGE_LIMIT == failedStreamImagesCounter) {
                    stopTimer();
                    listener.onUnableToStartStream(ERROR_REASON_CALIBRATION_TIMEOUT);
                }
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            String result = "";
            if (bytes != null) {
                result = new String(bytes);
            }
            Log.d(TAG, "od_feed FAIL" + result);

            listener.onUnableToStartStream(ERROR_REASON_COULD_NO_FEED_IMAGES);
            stopTimer();
        }
    };


    // Carries the state machine's tag and the kind of command, so each response is reported back
    // against the command that produced it. Image responses report image success or failure, other
    // kinds report command success, and any HTTP failure reports onCommandFailed whatever the
    // kind.
    public class StreamRequestResponseHandler extends AsyncHttpResponseHandler {
        public static final int START = 0;
        public static final int STOP = 1;
        public static final int IMAGE = 2;
        public static final int RESTART = 3;
        int type;
        int tag;

        public StreamRequestResponseHandler(int tag, int type) {
            super();
            this.tag = tag;
            this.type = type;
            csm.onCommandStarting(tag);
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            Log.e(TAG, String.format("SRRH: Success for type %d", type));

            // The expected body is JSON with a member "f" holding a Base64 image. Each stage that
            // fails reports failedImageFetch and returns, so the listener only ever receives
            // images that decoded fully.
            if (type == IMAGE) {
                Bitmap bitmap;
                byte[] digest;
                try {
                    // A null body makes this constructor throw, which the outer catch turns into a
                    // failed fetch.
                    String content = new String(bytes);

                    String b64del = null;
                    try {
                        JSONObject jo = new JSONObject(content);
                        b64del = (String) jo.get("f");
                    } catch (Exception e) {
                        Log.e(TAG, String.format("Image was not JSON, but '%s'", content));
                        csm.failedImageFetch(tag);
                        return;
                    }
                    if (null == b64del) {
                        Log.e(TAG, String.format("Image was JSON, but had no 'f' member - '%s'", content));
                        csm.failedImageFetch(tag);
                        return;
                    }

                    byte[] bytesFu;
                    try {
                        bytesFu = Base64.decode(b64del, Base64.DEFAULT);
                        // The SHA-256 digest of the decoded bytes is handed to the machine with
                        // the success, and its first four bytes are logged to tell images apart in
                        // the log.
                        MessageDigest md = MessageDigest.getInstance("SHA-256");
                        md.update(bytesFu);
                        digest = md.digest();
                        Log.e(TAG, String.format("Img %d bytes, SHA %x %x %x %x", bytesFu.length, digest[0], digest[1], digest[2], digest[3]));
                        bitmap = ResourceHelper.createBitmapFromArray(bytesFu);
                    } catch (Exception e) {
                        Log.e(TAG, String.format("Image inside JSON not properly encoded - '%s'", b64del));
                        csm.failedImageFetch(tag);
                        return;
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.format("Cannot process image data"));
                    csm.failedImageFetch(tag);
                    return;
                }

                // A null bitmap from the decoder is counted as a failed fetch even though parsing
                // and decoding succeeded.
                if (bitmap == null || digest == null) {
                    csm.failedImageFetch(tag);
                    Log.e(TAG, "Failed image fetch for unknown reasons");
                } else {
                    // Update image and success
                    csm.successfulImageFetch(tag, digest);
                    listener.onNewImageReceived(bitmap);
                }
            } else {
                csm.onCommandSucceeded(tag);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            String resultString = "";

            if (null != bytes) {
                resultString = new String(bytes);
            }
            Log.e(TAG, String.format("SRRH: failure %d - status %d, %s (%s)", type, i, resultString, throwable));
            csm.onCommandFailed(tag);
        }
    }

    private AsyncHttpResponseHandler closeDoorHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            Log.d(TAG, "confirm_door_closed");
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Log.e(TAG, "confirm_door_closed FAIL");
        }
    };

    // Count of consecutive empty od_feed responses; any decoded image resets it to zero.
    private int failedStreamImagesCounter = 0;


    // Replaces any pending loop pass with one 2200 ms ahead, so exactly one pass is queued
    // afterwards.
    public void reSheduleTimer() {
        Log.e(TAG, "rescheduledTimer()");
        handler.removeCallbacks(updateSingleCameraStateMachine);
        handler.postDelayed(updateSingleCameraStateMachine, UPDATE_PERIOD_IN_MILLIS);
    }

    // Returns null on any parse or decode failure, including a null body, a body that is not JSON
    // or a missing "f" member.
    private Bitmap buildBitmap(byte[] bytes) {
        Bitmap bmp = null;
        try {
            JSONObject o = new JSONObject(new String(bytes));
            String base64 = (String) o.get("f");
            byte[] byteArray = Base64.decode(base64, Base64.DEFAULT);
            bmp = ResourceHelper.createBitmapFromArray(byteArray);
        } catch (Exception e) {
            Log.e(TAG, "buildBitmap: failed to parse array to bmp");
        }
        return bmp;
    }

    // Waits for the first calibration_state value after registering, maps it to one callback, then
    // removes itself, so each call handles a single value. Example: "calibration_started" gives no
    // callback but still removes the listener; a null or unknown state falls through to
    // onPositionSetFailed with the calibration-failed code.
    public void setPosition(final PositionSetListener listener) {
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String state = (String) dataSnapshot.getValue();

                Log.e(TAG, "setPosition() onDataChange - " + state);

                if ("streaming_finished".equalsIgnoreCase(state)) {
                    listener.onPositionSetNew();
                } else if ("calibration_finished".equalsIgnoreCase(state)) {
                    listener.onPositionSet();
                } else if ("calibration_failed".equalsIgnoreCase(state)) {
                    listener.onPositionSetFailed(ERROR_REASON_CALIBRATION_FAILED);
                } else if ("calibration_timeout".equalsIgnoreCase(state)) {
                    // A timeout also stops the loop and the status listeners before it is
                    // reported.
                    stopTimer();
                    listener.onCameraTimeout(ERROR_REASON_CALIBRATION_TIMEOUT);
                } else if (!"calibration_started".equalsIgnoreCase(state)) {
                    if ("angle_outside_of_range".equalsIgnoreCase(state)) {
                        listener.onPositionSetFailed(ERROR_REASON_ANGLE_OUTSIDE_RANGE);
                    } else {
                        listener.onPositionSetFailed(ERROR_REASON_CALIBRATION_FAILED);
                    }
                }

                CloudManager.removeDeviceListener(CalibrationStreamLoader.this.deviceId , this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onPositionSetFailed(ERROR_REASON_CALIBRATION_FAILED);
                CloudManager.removeDeviceListener(CalibrationStreamLoader.this.deviceId , this);
                Log.e(TAG, "ONCANCEL TEST");
            }
        };
        CloudManager.addDeviceListener(this.deviceId , valueEventListener, "status", "calibration_state");
    }

    // Stops the local loop first, then asks the camera to stop its feed; the outcome is only
    // logged.
    void stopStream() {
        Log.e(TAG, "stopStream");
        stopTimer();
        client.get(stopFeedUrl, null, feedStoppedHandler);
    }

    private AsyncHttpResponseHandler feedStoppedHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            Log.d(TAG, "od_stop_feed");
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Log.e(TAG, "od_stop_feed: FAIL");
        }
    };

    // Sends resume without restarting the local loop; the response is only logged.
    void resumeStream() {
        client.get(resumeFeedUrl, null, feedResumeHandler);
    }

    private AsyncHttpResponseHandler feedResumeHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            Log.d(TAG, "resume_feed");
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Log.e(TAG, "resume_feed FAIL");
        }
    };

    // Cancels the countdown if one was started, stops the loop, then sends the cancel request with
    // a 500 ms timeout that remains on the client for later requests.
    void cancelCalibration() {
        Log.e(TAG, "cancel calibration");
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        stopTimer();
        client.setTimeout(500);
        client.get(cancelCalibrationUrl, null, calibrationCancelHandler);
    }

    // Progress listener whose callbacks all do nothing.
    public CloudDevice.OnCommandSendProgressListener listen = new CloudDevice.OnCommandSendProgressListener() {
        @Override
        public void onFin(int execution_time) {
            // DO Nothing -
        }
        @Override
        public void onReceived() {
            // DO Nothing -
        }
        @Override
        public void onAcknowledged() {
            // DO Nothing -
        }
        @Override
        public void onNotAcknowledged() {
            // DO Nothing -
        }
        @Override
        public void onTimeout() {
            // DO Nothing -
        }
    };

    private AsyncHttpResponseHandler calibrationCancelHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            Log.d(TAG, "od_cancel_feed");
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Log.e(TAG, "od_cancel_feed FAIL");
        }
    };


    // Removing the pending pass before running one synchronously keeps a single pass queued, since
    // each run reschedules itself. Does nothing once stopTimer has cleared statusEventListener.
    public void runStateMachineAgainNow() {
        if (null != statusEventListener) {
            Log.e(TAG, "runStateMachineAgainNow");
            handler.removeCallbacks(updateSingleCameraStateMachine);
            updateSingleCameraStateMachine.run();
        }
    }


    // removeCallbacksAndMessages(null) drops everything posted to this handler, not only loop
    // passes. Clearing statusEventListener also turns runStateMachineAgainNow into a no-op.
    public void stopTimer() {
        Log.e(TAG, "onResume() - remove callbacks.");
        handler.removeCallbacksAndMessages(null);
        if (null != statusEventListener) {
            CloudManager.removeDeviceListener(deviceId, statusEventListener);
            statusEventListener = null;
        }
        if (null != torchEventListener) {
            CloudManager.removeDeviceListener(deviceId, torchEventListener);
            torchEventListener = null;
        }
    }

    // Lets callers classify the error code passed to the listeners without access to the private
    // constants.
    static boolean isPoorRssi(int errorReason) {
        return (errorReason == ERROR_REASON_POOR_RSSI);
    }

    static boolean isCameraOffline(int errorReason) {
        return (ERROR_REASON_CAMERA_OFFLINE == errorReason);
    }

    // After 550 seconds, cancels calibration and reports the timeout code; the timer is kept in
    // countDownTimer so cancelCalibration can stop it earlier.
    private void timeOut() {
        countDownTimer = new CountDownTimer(TIME_OUT, TIME_OUT) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Log.d(TAG, "--------->timeOut: onSuccess:<---------");
                cancelCalibration();
                listener.onUnableToStartStream(ERROR_REASON_CALIBRATION_TIMEOUT);
            }
        }.start();
    }

    static boolean hasCameraTimedOut(int errorReason) {
        return (ERROR_REASON_CALIBRATION_TIMEOUT == errorReason);
    }

    static boolean isAngleOutsideRange(int errorReason) {
        return (ERROR_REASON_ANGLE_OUTSIDE_RANGE == errorReason);
    }

    // Receives the result of setPosition; the int arguments are the error codes declared at the
    // top of the class.
    interface PositionSetListener {

        void onCameraTimeout(int errorReason);

        void onPositionSetNew();

        void onPositionSet();

        void onPositionSetFailed(int errorReason);
    }

    interface CalibrationCancelledListener {
    }

    // Receives decoded images and stream errors from the status read, the loop and the response
    // handlers; onCancelfeedtest comes from the status read when calibration was cancelled.
    interface Listener {
        void onNewImageReceived(Bitmap newBitmap);

        void onUnableToStartStream(int errorReason);

        void onCancelfeedtest();
    }

    interface TimeOutListener {
        void onTimeOut();
    }
}
