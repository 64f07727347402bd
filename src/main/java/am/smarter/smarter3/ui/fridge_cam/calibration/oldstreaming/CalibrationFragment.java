/*
 * Runs a camera calibration screen. On resume it builds a CalibrationStreamLoader that streams
 * preview bitmaps into an image view, while a timeout observer, a status dispatcher and a
 * presenter report torch, Wi-Fi and offline events back to it. The user confirms the capture view
 * in a dialog; that stops the stream and shows a video and a confirm button. The confirm button
 * asks the loader to set the position, and the loader's callbacks then either pass completion to
 * the presenter, ask the user to close the door, or show an error with a try-again button. The
 * back key, several failures and a stop before the position is set all report to the hosting
 * context through ICalibrationComplete, and boolean flags keep dialogs and error handling from
 * repeating.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.ProductFlavor;
import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.ui.fridge_cam.activities.calibration.CalibrationFlashController;
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationSuccessFragment;
import am.smarter.smarter3.ui.fridge_cam.fragments.cloudvision.StatusPopupDispatcher;
import am.smarter.smarter3.ui.fridge_cam.help.HelpActivity;
import am.smarter.smarter3.ui.fridge_cam.objectlisteners.CalibTimeoutObserver;
import am.smarter.smarter3.views.fridge_cam.DeviceStatusPopupView;
import am.smarter.smarter3.views.fridge_cam.DeviceStatusTextSwitcher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Objects;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Fridge Cam calibration screen.
 */

public class CalibrationFragment extends BaseFragment implements CalibrationContract.View, CalibrationStreamLoader.Listener, CalibrationStreamLoader.TimeOutListener, View.OnKeyListener, CalibTimeoutObserver.calibTimeoutListener, StatusPopupDispatcher.Listener {
    /**
     * Log tag built from the stream loader's class name, so this fragment's log lines carry that
     * tag.
     */
    private static final String TAG = CalibrationStreamLoader.class.getCanonicalName();

    private String cameraId;
    /**
     * Cleared once an offline dialog has been shown, and also when the capture-view dialog opens;
     * while it is false, offlineNotification shows nothing.
     */
    private boolean atFirstToShowOffLineDialog = true;
    /**
     * Playback position the video seeks to when prepared; the video starts playing on its own only
     * while this is 0.
     */
    private int position = 0;
    /**
     * Gates onUnableToStartStream so that a stream failure is handled once. onResume sets it true;
     * the first failure, the capture-view OK button and onPause set it false.
     */
    private boolean onUnableToStartStreamBoolean = true;
    private boolean atCaptureviewStillDialog = true;
    /**
     * Key passed to singleUse, so the help-button showcase appears only once for this id.
     */
    public static final String SHOWCASE_ID = "helptBtn2";
    private CalibrationStreamLoader cameraCalibrationStreamLoader;
    /**
     * Set when the loader reports the position as set; onStop reads it to tell a finished
     * calibration from an abandoned one.
     */
    private boolean onPositionSet = false;
    /**
     * True while HelpActivity is being opened, so the onStop that follows is not counted as a
     * failed calibration; onResume clears it.
     */
    private boolean openingHelp = false;
    /**
     * Read from the arguments and passed to both the flash controller and the stream loader; it
     * stays empty when the argument is missing.
     */
    private String deviceURL = "";
    private int progressStatus = 0;
    private Handler handler = new Handler();

    /**
     * The host activity, cast in onAttach; it receives every failure report from this screen.
     */
    private ICalibrationComplete listener;
    private CalibrationPresenterr presenter;
    private CalibrationFlashController flashController;
    private CalibTimeoutObserver calibTimeoutObserver;
    private StatusPopupDispatcher statusPopupDispatcher;

    /**
     * Becomes true when the user accepts the capture view (step four); after that, frames still
     * arriving no longer bring back the step-three controls.
     */
    private boolean stepFourBoolean = false;
    /**
     * Forwards user toggles of the flash switch to the flash controller. torchOn and torchOff
     * detach this listener while they change the switch, so state pushed from the presenter is not
     * sent back to the device.
     */
    private CompoundButton.OnCheckedChangeListener flashSwitchCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                flashController.setFlashOn();
            } else {
                flashController.setFlashOff();
            }
        }
    };
    @BindView(R.id.fc_calibration_fragment_container)
    ConstraintLayout calibrationContainer;
    @BindView(R.id.loadingProgressBarDialog)
    ConstraintLayout progressLoading;
    @BindView(R.id.fc_calibration_fragment_loading_confirm)
    RelativeLayout confirmSettingsLoadingbar;
    @BindView(R.id.fc_calibration_fragment_deviceStatusDisplay)
    DeviceStatusTextSwitcher deviceStatusTextSwitcher;
    @BindView(R.id.fc_calibration_fragment_videoViewDoorClosed)
    VideoView videoView;
    @BindView(R.id.fc_calibration_fragment_button_Confirm)
    Button confirmDoorclosedButton;
    @BindView(R.id.fc_calibration_fragment_status_popup)
    DeviceStatusPopupView statusPopupView;
    @BindView(R.id.fc_calibration_fragment_center_vertical)
    View centerVertical;
    @BindView(R.id.fc_calibration_fragment_vertical_left)
    View leftVertical;
    @BindView(R.id.fc_calibration_fragment_vertical_right)
    View rightVertical;
    @BindView(R.id.fc_calibration_fragment_help_imageButton)
    ImageView helpButton;
    MediaController mediaController;
    @BindView(R.id.flash)
    Switch flashSwitch;
    @BindView(R.id.position)
    Button setPositionButton;
    @BindView(R.id.settings_PreView_Dialog)
    RelativeLayout progressBar;
    @BindView(R.id.calibration_camera_preview)
    ImageView calibrationCameraPreview;
    @BindView(R.id.tryAgain)
    Button tryAgainButton;
    @BindView(R.id.captureView)
    Button captureViewbtn;
    @BindView(R.id.calibrationMessage_txt)
    TextView calibrationMessage;
    @BindView(R.id.setupStep)
    TextView steptitle;


    /**
     * Implemented by the hosting context. onCalibrationFailed is called from the try-again button,
     * the back key, the offline dialog's OK button, and onStop when no position was set.
     */
    public interface ICalibrationComplete {
        void onCalibrationFailed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ICalibrationComplete) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement CalibrationFragment.ICalibrationComplete");

        }
    }

    /**
     * Stores the device URL and camera id under the keys that onCreateView reads back; the keys in
     * both places must match.
     */
    public static CalibrationFragment createFragmentForCalibration(String deviceURL, String cameraId) {
        CalibrationFragment calibrationFragment = new CalibrationFragment();

        Bundle args = new Bundle();
        args.putString("deviceURL", deviceURL);
        args.putString("extra_camera_id", cameraId);
        calibrationFragment.setArguments(args);

        return calibrationFragment;
    }

    /**
     * Needs arguments to be present (as set by createFragmentForCalibration), because containsKey
     * is called on them directly. cameraId stays null when the extra is absent, since initCameraId
     * runs only when the key exists.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_calibration_fragmentt, container, false);
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments.containsKey("deviceURL")) {
            deviceURL = arguments.getString("deviceURL", "");
        }
        // The status text switcher is shown only in debug builds; in other builds it is GONE but
        // is still started and stopped in onResume and onPause.
        if (ProductFlavor.isDebugBuild()) {
            deviceStatusTextSwitcher.setVisibility(View.VISIBLE);
        } else {
            deviceStatusTextSwitcher.setVisibility(View.GONE);
        }
        if (arguments.containsKey("extra_camera_id")) {
            cameraId = initCameraId(getArguments());
        }
        // The presenter receives whatever cameraId holds at this point, including null.
        presenter = new CalibrationPresenterr(this, cameraId);
        return view;


    }

    @Override
    public void showBadWifiMessage() {
        Toast.makeText(getContext(), getString(R.string.fc_calibration_bad_wifi_detected), Toast.LENGTH_LONG).show();
    }

    @Override
    public void checkWifiStatus() {

    }

    /**
     * The switch is checked with its listener detached, so only the UI changes and the flash
     * controller gets no call; the listener is attached again afterwards.
     */
    @Override
    public void torchOn() {
        flashSwitch.setOnCheckedChangeListener(null);
        flashSwitch.setChecked(true);
        flashSwitch.setOnCheckedChangeListener(flashSwitchCheckChangeListener);
    }

    @Override
    public void torchOff() {
        // Same pattern as torchOn: turning the switch off does not send a flash-off command.
        flashSwitch.setOnCheckedChangeListener(null);
        flashSwitch.setChecked(false);
        flashSwitch.setOnCheckedChangeListener(flashSwitchCheckChangeListener);
    }

    @Override
    public void hideStatusPopup() {

    }

    @Override
    public void showRecalibrationMessage() {

    }
    @Override
    public void showPoorWifiDialog() {

    }
    @Override
    public void showBatteryLowMessage() {

    }
    @Override
    public void showPinDialog() {

    }

    /**
     * Returns "" when the bundle is null or has no camera id; otherwise it returns the stored
     * string as-is.
     */
    private String initCameraId(Bundle extras) {
        String id = "";
        if (extras != null && extras.containsKey("extra_camera_id")) {
            id = extras.getString("extra_camera_id");
        }
        return id;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both observers are built with the cameraId resolved in onCreateView, so that method must
        // run first.
        calibTimeoutObserver = new CalibTimeoutObserver(cameraId, this);
        statusPopupDispatcher = new StatusPopupDispatcher(cameraId, this);
        // The flash switch stays hidden and the capture button unclickable until the first frame
        // arrives in onNewImageReceived.
        flashSwitch.setVisibility(View.INVISIBLE);
        captureViewbtn.setClickable(false);
        calibrationCameraPreview.setImageResource(R.drawable.background_fridge_calibration_preview);
        setBackPressedListener();

        // Runs before flashController exists and before the switch listener is attached. If the
        // presenter calls torchOn or torchOff here, only the switch changes.
        presenter.initialiseFlashSwitchFromTorchStatusValue();
        flashController = CalibrationFlashController.createWith(
                cameraId,
                deviceURL,
                new CalibrationFlashController.Listener() {
                    @Override
                    public void onFlashSwitched() {
                        // no-op
                    }

                    @Override
                    public void onErrorSwitchingFlash() {
                        // When the device rejects a flash change, the switch is set back to off
                        // through torchOff, which does not call the controller again.
                        torchOff();
                    }
                }
        );
        flashSwitch.setOnCheckedChangeListener(flashSwitchCheckChangeListener);

        // A failure to parse or set the video URI is logged and the video view is left without a
        // source; the rest of the setup goes on.
        try {
            Uri video = Uri.parse("https://media.example/wp-content/uploads/2018/02/Setup-3.mp4");
            videoView.setVideoURI(video);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        // When the video is prepared it seeks to position. The media controller is created and
        // anchored only once the video's size is reported.
        videoView.setOnPreparedListener(mp -> {
            videoView.seekTo(position);
            if (position == 0) {
                videoView.start();
            }
            mp.setOnVideoSizeChangedListener((mediaPlayer, i, i1) -> {
                mediaController = new MediaController(getActivity());
                videoView.setMediaController(mediaController);
                mediaController.setAnchorView(videoView);
            });
        });
        // This overlay stays up until the first frame, or an error path, calls removeProgressBar.
        showProgressBar();
    }

    /**
     * The root view must be focusable in touch mode and hold focus to receive the back key, which
     * onKey then handles. It relies on getView() being non-null, as it is from onViewCreated.
     */
    public void setBackPressedListener() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(this);
    }

    /**
     * A new loader is built on every resume and the flags are reset, then the stream, timeout
     * observer and status switcher are started. onPause stops the timer and listeners started
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        cameraCalibrationStreamLoader = CalibrationStreamLoader.createWith(getActivity(), cameraId, deviceURL, this, this);
        onUnableToStartStreamBoolean = true;
        openingHelp = false;
        cameraCalibrationStreamLoader.startStream();
        calibTimeoutObserver.startListening();
        statusPopupView.showWaitingForImageMessage();
        calibrationMessage.setText(R.string.calibration_default_text);
        setPositionButton.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);

        deviceStatusTextSwitcher.startListening(cameraId, "calibration_state");
    }

    /**
     * Only the first failure after a resume cancels calibration and shows the error. Later reports
     * are ignored until the flag is set again.
     */
    @Override
    public void onUnableToStartStream(int otherFailureReason) {
        if (onUnableToStartStreamBoolean) {
            Log.d(TAG, "onUnableToStartStream");
            cameraCalibrationStreamLoader.cancelCalibration();
            showErrorPopupAndMessage(otherFailureReason);
            onUnableToStartStreamBoolean = false;
        }
    }

    /**
     * Shows the confirm overlay (progressLoading), not the preview spinner.
     */
    @Override
    public void onCancelfeedtest() {
        showConfirmProgressbar();
    }

    /**
     * Frames can arrive after the fragment is detached, and getResources() needs an attached
     * fragment, so frames are dropped unless isAdded().
     */
    @Override
    public void onNewImageReceived(Bitmap bitmap) {
        Log.e(TAG, String.format("onNewImageReceived() - isAdded? %b", isAdded()));
        if (isAdded()) {
            removeProgressBar();
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            // The corner radius grows with the frame size: a 1280x720 bitmap gives 1280 / 30.5 ≈
            // 42 px.
            roundedBitmapDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 30.5f);
            calibrationCameraPreview.setImageDrawable(roundedBitmapDrawable);
            // Before step four, every frame restores the step-three controls: the capture button
            // becomes visible and clickable, the flash switch is shown and try-again is hidden.
            if (!stepFourBoolean) {
                statusPopupView.reset();
                calibrationMessage.setText(R.string.recalib_test);
                captureViewbtn.setVisibility(View.VISIBLE);
                flashSwitch.setVisibility(View.VISIBLE);
                steptitle.setVisibility(View.VISIBLE);
                tryAgainButton.setVisibility(View.GONE);
                captureViewbtn.setClickable(true);
            }
        }

    }

    /**
     * Opens a non-cancellable capture-view dialog. Its OK button moves to step four: the preview,
     * guide lines and flash switch are hidden, the video and confirm button are shown, and the
     * stream is stopped.
     */
    @OnClick(R.id.captureView)
    void doorStillConfirm() {
        if (atCaptureviewStillDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            View view = getLayoutInflater().inflate(R.layout.fc_capture_view_popupp, null);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            builder.setView(view);
            dialog.show();
            dialog.setCancelable(false);
            Button ok_btn = view.findViewById(R.id.fc_fragment_popUp_button_set_capture_view);

            ok_btn.setOnClickListener(v -> {
                stepFourBoolean = true;
                setPositionButton.setVisibility(View.GONE);
                captureViewbtn.setVisibility(View.GONE);
                confirmDoorclosedButton.setVisibility(View.VISIBLE);
                captureViewbtn.setVisibility(View.GONE);
                calibrationCameraPreview.setVisibility(View.GONE);
                centerVertical.setVisibility(View.GONE);
                leftVertical.setVisibility(View.GONE);
                rightVertical.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                flashSwitch.setVisibility(View.GONE);
                calibrationMessage.setText(R.string.calibration_confirm_msg_txt);
                steptitle.setText(R.string.step4txt);
                // The stream is stopped and the failure gate is closed in the same step, so a
                // stream failure reported afterwards shows no error.
                cameraCalibrationStreamLoader.stopStream();
                onUnableToStartStreamBoolean = false;
                dialog.dismiss();
            });
            // Runs as soon as the dialog opens, not when OK is pressed. From then on
            // offlineNotification shows no offline dialog.
            atFirstToShowOffLineDialog = false;
        }
    }


    /**
     * Shows the confirm overlay and asks the loader to set the position. Exactly one of the four
     * callbacks below is expected, and each one checks isAdded() because it may come after the
     * fragment has gone.
     */
    @OnClick(R.id.fc_calibration_fragment_button_Confirm)
    void setPositionClick() {
        showConfirmProgressbar();
        cameraCalibrationStreamLoader.setPosition(new CalibrationStreamLoader.PositionSetListener() {
            @Override
            public void onPositionSet() {
                if (isAdded()) {
                    Log.d(TAG, "onPositionSet");
                    removeProgressBar();
                    statusPopupView.reset();
                    calibrationMessage.setText("");
                    calibrationCameraPreview.setVisibility(View.GONE);
                    // The presenter takes over completion. The flag is set so that the onStop that
                    // follows does not report a failure or cancel calibration.
                    presenter.onCalibrationComplete();
                    onPositionSet = true;
                }
            }

            @Override
            public void onPositionSetNew() {
                if (isAdded()) {
                    Log.d(TAG, "onPositionSetNew");
                    removeProgressBar();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                    View view = getActivity().getLayoutInflater().inflate(R.layout.fc_dialog_closeddoorr, null);
                    builder.setView(view);
                    AlertDialog dialog = builder.create();
                    builder.setView(view);
                    dialog.show();
                    dialog.setCancelable(false);
                    Button ok_btn = view.findViewById(R.id.alertDialogOKButton);
                    ok_btn.setOnClickListener(v -> {
                        Log.d(TAG, "onDoorClosedConfirmed");
                        statusPopupView.reset();
                        calibrationMessage.setText("");
                        cameraCalibrationStreamLoader.doorClosed();
                        calibrationCameraPreview.setVisibility(View.GONE);
                        showConfirmProgressbar();
                        dialog.dismiss();
                    });
                }
            }

            @Override
            public void onCameraTimeout(int otherFailureReason) {
                if (isAdded()) {
                    Log.d(TAG, "onCameraTimeout");
                    calibrationCameraPreview.setVisibility(View.GONE);
                    cameraCalibrationStreamLoader.stopTimer();
                    showErrorPopupAndMessage(otherFailureReason);
                    removeLoadingBar();
                }

            }

            @Override
            public void onPositionSetFailed(int otherFailureReason) {
                if (isAdded()) {
                    Log.d(TAG, "onPositionSetFailed");
                    showErrorPopupAndMessage(otherFailureReason);
                    calibrationCameraPreview.setVisibility(View.GONE);
                    removeLoadingBar();
                }
            }
        });

    }


    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the spinner also makes the preview image view visible again, whatever visibility it
     * had before.
     */
    public void removeProgressBar() {
        progressBar.setVisibility(View.GONE);
        calibrationCameraPreview.setVisibility(View.VISIBLE);
    }

    /**
     * A separate overlay used during confirm steps; it is independent of the preview spinner
     * handled above.
     */
    public void showConfirmProgressbar() {
        progressLoading.setVisibility(View.VISIBLE);
    }

    public void removeLoadingBar() {
        progressLoading.setVisibility(View.GONE);
    }

    @OnClick(R.id.tryAgain)
    void tryAgainClick() {
        listener.onCalibrationFailed();
    }


    /**
     * Classifies the failure code with the loader's static checks in this order: offline, poor
     * RSSI, angle out of range, timeout, then everything else. The first match wins, so a code
     * that matches more than one check gets the earlier branch.
     */
    public void showErrorPopupAndMessage(int otherFailureReason) {
        if (CalibrationStreamLoader.isCameraOffline(otherFailureReason)) {
            Log.d(TAG, "showError->isCameraOffline");
            Toast.makeText(getContext(), "Your Camera went offline, please use your pin to wake it up", Toast.LENGTH_LONG).show();
            statusPopupView.showErrorMessage(R.string.fridge_cam_setup_calibration_offline_error_popup);
            calibrationCameraPreview.setVisibility(View.GONE);
            calibrationMessage.setVisibility(View.VISIBLE);
            calibrationMessage.setText(R.string.fridge_cam_setup_calibration_offline_error_message);
        } else if (CalibrationStreamLoader.isPoorRssi(otherFailureReason)) {
            Log.d(TAG, "showError->isPoorRssi");
            calibrationCameraPreview.setVisibility(View.GONE);
            statusPopupView.showErrorMessage(R.string.fridge_cam_setup_calibration_poor_rssi);
            // Opens the shared poor Wi-Fi dialog; poorWifiDialog shows it only when none is
            // already present.
            poorWifiDialog();
            Log.d(TAG, "showError->hasCameraTimedOut");
            statusPopupView.showErrorMessage(R.string.fridge_cam_setup_calibration_something_time_out);
        } else if (CalibrationStreamLoader.isAngleOutsideRange(otherFailureReason)) {
            Log.d(TAG, "showError->isAngleOutsideRange");
            statusPopupView.showErrorMessage(R.string.fridge_cam_setup_calibration_angle_outside_range_popup);
            Toast.makeText(getContext(), "Angle is outside of a capture range.", Toast.LENGTH_SHORT).show();
            calibrationMessage.setVisibility(View.VISIBLE);
            calibrationCameraPreview.setVisibility(View.GONE);
            calibrationMessage.setText(R.string.fridge_cam_setup_calibration_angle_outside_range_error_message);
        } else if (CalibrationStreamLoader.hasCameraTimedOut(otherFailureReason)) {
            Log.d(TAG, "showError->hasCameraTimedOut");
            statusPopupView.showErrorMessage(R.string.fridge_cam_setup_calibration_something_time_out);
            calibrationMessage.setVisibility(View.VISIBLE);
            calibrationCameraPreview.setVisibility(View.GONE);
            // The timeout branch is the only one that also hides the video view.
            videoView.setVisibility(View.GONE);
            calibrationMessage.setText(R.string.fridge_cam_setup_calibration_angle_outside_range_error_message);
        } else {
            Log.d(TAG, "showError->rest");
            statusPopupView.showErrorMessage(R.string.fridge_cam_setup_calibration_generic_error_popup);
            calibrationMessage.setVisibility(View.VISIBLE);
            calibrationCameraPreview.setVisibility(View.GONE);
            calibrationMessage.setText(R.string.fridge_cam_setup_calibration_generic_error_message);
        }
        // Every branch ends here. The placeholder image is set before removeProgressBar makes the
        // preview visible, so all error paths finish showing the placeholder with only try-again
        // available.
        calibrationCameraPreview.setImageResource(R.drawable.background_fridge_calibration_preview);
        setPositionButton.setVisibility(View.GONE);
        confirmDoorclosedButton.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.VISIBLE);
        removeProgressBar();
    }

    // Back key cancels the running calibration
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on ACTION_UP, so one press is handled once, and returns true to consume it.
        // Every other key event is passed on.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            cameraCalibrationStreamLoader.cancelCalibration();
            listener.onCalibrationFailed();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the popup and puts the placeholder back, so a stale frame is not shown on return.
        // The timer and listeners started in onResume are stopped.
        statusPopupView.reset();
        calibrationCameraPreview.setImageResource(R.drawable.background_fridge_calibration_preview);
        cameraCalibrationStreamLoader.stopTimer();
        // Closes the failure gate, so stream failures reported while paused are ignored until the
        // next onResume.
        onUnableToStartStreamBoolean = false;
        deviceStatusTextSwitcher.stopListening(cameraId, "calibration_state");
        calibTimeoutObserver.stopListening();

    }

    @Override
    public void onStop() {
        super.onStop();
        // If the position was never set, any stop other than opening help counts as a failed
        // calibration: the host is told and the camera-side calibration is cancelled.
        if (!onPositionSet && !openingHelp) {
            listener.onCalibrationFailed();
            cameraCalibrationStreamLoader.cancelCalibration();
        }
    }

    /**
     * True only when the fragment is attached and has a non-empty camera id.
     */
    private boolean isFragmentStateValid() {
        return isAdded() && !TextUtils.isEmpty(cameraId);
    }

    @Override
    public void onCalibTimeout() {
        isFragmentStateValid();
    }

    @Override
    public void onbadWifiSignal() {
        poorWifiDialog();
    }

    /**
     * The first offline notification shows a non-cancellable dialog whose OK button reports a
     * failure to the host. The flag then blocks any further offline dialogs.
     */
    @Override
    public void offlineNotification() {
        if (atFirstToShowOffLineDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            View view = getLayoutInflater().inflate(R.layout.fc_offline_dialogg, null);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            builder.setView(view);
            dialog.show();
            dialog.setCancelable(false);
            Button ok_btn = view.findViewById(R.id.alertDialogOKButton);
            ok_btn.setOnClickListener(v -> {
                dialog.dismiss();
                listener.onCalibrationFailed();
            });
            atFirstToShowOffLineDialog = false;
        }

    }

    @Override
    public void onlineNotifications() {

    }

    @Override
    public void onMediumSignal() {
    }

    @Override
    public void onGoodWifiSignal() {

    }


    private void doorclosedDialog() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(DoorclosedCustomDialog.class.getName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DoorclosedCustomDialog d = DoorclosedCustomDialog.newInstance();
        if (d == null) {
            d.show(fm, DoorclosedCustomDialog.class.getName());
        }
    }

    /**
     * Looks up an existing dialog by its tag. A new one is shown only when none is found, so
     * repeated bad-signal events do not stack dialogs.
     */
    private void poorWifiDialog() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(PoorWifiCustomDialog.class.getName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        FragmentManager frag = getActivity().getSupportFragmentManager();
        PoorWifiCustomDialog rc = PoorWifiCustomDialog.newInstance();
        if (prev == null) {
            Log.d(TAG, "poorWifiCustomDialog");
            rc.show(frag, PoorWifiCustomDialog.class.getName());
        }
    }

    @Override
    public void showHalfCalibrationMessage() {

    }

    /**
     * Timeout reported by the loader's TimeOutListener. It ends in the same state as the timeout
     * branch of showErrorPopupAndMessage, except that the video view keeps its visibility.
     */
    @Override
    public void onTimeOut() {
        Log.d(TAG, "showError->onTimeOut");
        statusPopupView.showErrorMessage(R.string.fridge_cam_setup_calibration_something_time_out);
        calibrationMessage.setVisibility(View.VISIBLE);
        calibrationMessage.setText(R.string.fridge_cam_setup_calibration_angle_outside_range_error_message);
        calibrationCameraPreview.setImageResource(R.drawable.background_fridge_calibration_preview);
        setPositionButton.setVisibility(View.GONE);
        confirmDoorclosedButton.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.VISIBLE);
        removeProgressBar();
    }


    @OnClick(R.id.position)
    void testClick() {
    }


    /**
     * openingHelp is set before the activity starts, so the onStop this causes is not counted as a
     * failure. The extra carries this class's name under "fragmentCameBack".
     */
    @OnClick(R.id.fc_calibration_fragment_help_imageButton)
    protected void help() {
        Intent intent = new Intent(getActivity(), HelpActivity.class);
        intent.putExtra("fragmentCameBack", CalibrationFragment.class.getName());
        openingHelp = true;
        Objects.requireNonNull(getActivity()).startActivity(intent);
    }

    /**
     * Shows a one-time tutorial highlight on the help button after delay milliseconds. singleUse
     * with SHOWCASE_ID keeps it from appearing again.
     */
    public void showCaseHelpBtn(int delay) {
        new MaterialShowcaseView.Builder(getActivity())
                .setTarget(helpButton)
                .setDismissText(getResources().getString(R.string.ok))
                .setContentText("Tap here for more info on where to mount!")
                .setContentTextColor(getResources().getColor(R.color.white))
                .setDelay(delay)
                .setDismissOnTouch(true)
                .setMaskColour(getResources().getColor(R.color.seafoam_blue_trans))
                .singleUse(SHOWCASE_ID)
                .useFadeAnimation().show();
    }

    @Override
    public void streamFinished() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the preview spinner and unchecks the flash switch. The switch listener is attached at
     * this point, so if the switch was on, this also calls flashController.setFlashOff.
     */
    @Override
    public void calibrationCalibration() {
        progressBar.setVisibility(View.VISIBLE);
        flashSwitch.setChecked(false);
    }

    /**
     * Replaces the content of flMain in the host activity. commitAllowingStateLoss avoids an
     * exception when this runs after the activity saved its state, but the change may then be lost
     * if that state is restored.
     */
    @Override
    public void setFragment(CalibrationSuccessFragment fragment) {
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flMain, fragment, null);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
