/*
 * Runs the interactive stream-based calibration of one fridge camera, as the view for a
 * CalibrationPresenterr. onCreateView reads deviceURL and the camera id from the arguments and
 * starts the presenter's timer. onViewCreated creates the timeout observer, status dispatcher and
 * flash controller and hooks up the back key. Each onResume builds a new CalibrationStreamLoader
 * and starts streaming. Frames fill the preview until the user confirms a capture, and then the
 * loader is asked to set the position. Its callbacks complete through the presenter, ask for the
 * door to be closed, or show an error with a try-again button. Boolean fields decide whether
 * dialogs may reappear, whether stream errors are still reported, and whether stopping counts as
 * failure.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.ui.fridge_cam.activities.calibration.CalibrationFlashController;
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationSuccessFragment;
import am.smarter.smarter3.ui.fridge_cam.calibration.CaptureDialog;
import am.smarter.smarter3.ui.fridge_cam.calibration.CloseFridgeDoorDialog;
import am.smarter.smarter3.ui.fridge_cam.calibration.OffLineDialog;
import am.smarter.smarter3.ui.fridge_cam.calibration.PoorWifiCustomDialog;
import am.smarter.smarter3.ui.fridge_cam.fragments.cloudvision.StatusPopupDispatcher;
import am.smarter.smarter3.ui.fridge_cam.help.HelpActivity;
import am.smarter.smarter3.ui.fridge_cam.objectlisteners.CalibTimeoutObserver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Objects;

/**
 * Every callback interface here changes the same views and flags, so the order in which the
 * loader, the dialogs and the lifecycle call in decides which screen state wins.
 */
public class CaliFragment extends BaseFragment implements CalibrationContract.View, CalibrationStreamLoader.Listener, CalibrationStreamLoader.TimeOutListener, CaptureDialog.CaptureListener,
        CloseFridgeDoorDialog.CloseDoorListener, View.OnKeyListener, CalibTimeoutObserver.calibTimeoutListener, StatusPopupDispatcher.Listener {

    private final static String TAG = CalibrationStreamLoader.class.getCanonicalName();
    public static final String SHOWCASE_ID = "helptBtn2";
    private StatusPopupDispatcher statusPopupDispatcher;

    @BindView(R.id.fc_calibration_fragment_container)
    ConstraintLayout calibrationContainer;

    @BindView(R.id.fc_cali_black_view)
    View blackView;

    @BindView(R.id.fc_calibration_preview)
    ImageView calibrationCameraPreview;

    @BindView(R.id.fc_calibration_set_position_button)
    Button setPositionButton;

    @BindView(R.id.fc_calibration_try_again_button)
    Button tryAgainButton;

    @BindView(R.id.fc_calibration_connecting_camera)
    TextView calibrationMessage;

    @BindView(R.id.fc_calibration_captureBtn)
    Button captureViewbtn;

    @BindView(R.id.fc_cali_progress_layout)
    ConstraintLayout progressBar;

    @BindView(R.id.fc_waiting)
    TextView waitingText;

    @BindView(R.id.fc_calibration_step)
    TextView steptitle;

    @BindView(R.id.fc_cali_flashswitch)
    ToggleButton flashSwitch;

    @BindView(R.id.fc_wifi_status_image)
    ImageView wifiImage;

    @BindView(R.id.fc_wifi_status_text)
    TextView wifiText;

    MediaController mediaController;
    /**
     * Cleared once the offline dialog has been shown, and also when the capture dialog opens, so
     * after either event no offline dialog appears again.
     */
    private boolean atFirstToShowOffLineDialog = true;
    private int position = 0;
    /**
     * Reset to true in each onResume. It is cleared after the first stream-start failure, in
     * onPause and in capture, so at most one start failure per resume shows an error.
     */
    private boolean onUnableToStartStreamBoolean = true;
    private boolean atCaptureviewStillDialog = true;
    private String cameraId;
    /**
     * Set only by the loader's onPositionSet callback. Together with openingHelp, it keeps onStop
     * from reporting failure.
     */
    private boolean onPositionSet = false;
    /**
     * Set by help() just before HelpActivity starts and cleared in onResume, so only the stop
     * caused by opening help is excused.
     */
    private boolean openingHelp = false;
    /**
     * True after a poor or medium signal report and cleared only by a good one. checkWifiStatus
     * uses it to pick which dialog to show.
     */
    private boolean poorOrWeakWifi = false;
    /**
     * A fresh instance is created in every onResume, so after a pause the old loader is no longer
     * used for new calls.
     */
    private CalibrationStreamLoader cameraCalibrationStreamLoader;

    private CalibrationFragment.ICalibrationComplete listener;
    private CalibrationFlashController flashController;
    private CalibrationPresenterr presenter;

    private String deviceURL = "";
    private CalibTimeoutObserver calibTimeoutObserver;
    private int progressStatus = 0;
    private Handler handler = new Handler();
    /**
     * Set by capture(). After that, frames that still arrive only refresh the preview and no
     * longer bring back the capture controls.
     */
    private boolean stepFourBoolean = false;

    /**
     * The host context must implement CalibrationFragment.ICalibrationComplete.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // This fails early if the host cannot receive completion or failure. tryAgainClick,
            // onKey and onStop all call listener without a null check.
            listener = (CalibrationFragment.ICalibrationComplete) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement CalibrationFragment.ICalibrationComplete");
        }
    }

    /**
     * The argument keys must match the ones read back in onCreateView.
     */
    public static CaliFragment createFragmentForCalibration(String deviceURL, String cameraId) {
        CaliFragment cameraCalibrationFragment = new CaliFragment();
        Bundle arguments = new Bundle();
        arguments.putString("deviceURL", deviceURL);
        arguments.putString("extra_camera_id", cameraId);
        cameraCalibrationFragment.setArguments(arguments);
        return cameraCalibrationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fc_calibration_fragment, container, false);
        ButterKnife.bind(this, contentView);

        Bundle bundle = this.getArguments();
        // This assumes arguments exist, as the factory always sets them. A missing deviceURL key
        // leaves the field at its initial "".
        if (bundle.containsKey("deviceURL")) {
            deviceURL = bundle.getString("deviceURL", "");
        }
        if (bundle.containsKey("extra_camera_id")) {
            // If the key is absent, cameraId stays null. isFragmentStateValid treats null the same
            // as empty.
            cameraId = initCameraId(getArguments());
        }
        // The presenter's timer starts before any frame arrives, and onNewImageReceived finishes
        // it on the first one.
        presenter = new CalibrationPresenterr(this, cameraId);
        presenter.startTimer();
        return contentView;
    }

    @Override
    public void showBadWifiMessage() {
        Toast.makeText(getContext(), getString(R.string.fc_calibration_bad_wifi_detected), Toast.LENGTH_LONG).show();
    }

    @Override
    public void torchOn() {
        // The listener is detached so that the programmatic check does not call back into
        // flashController and send the torch state back as a new command. This also means nothing
        // touches flashController, even before onViewCreated has created it.
        flashSwitch.setOnCheckedChangeListener(null);
        flashSwitch.setChecked(true);
        flashSwitch.setOnCheckedChangeListener(flashSwitchCheckChangeListener);
    }

    @Override
    public void torchOff() {
        flashSwitch.setOnCheckedChangeListener(null);
        flashSwitch.setChecked(false);
        flashSwitch.setOnCheckedChangeListener(flashSwitchCheckChangeListener);
    }

    private String initCameraId(Bundle arguments) {
        if (arguments != null && arguments.containsKey("extra_camera_id")) {
            return arguments.getString("extra_camera_id");
        }
        return "";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both need the cameraId read in onCreateView, so they are built here and not earlier.
        calibTimeoutObserver = new CalibTimeoutObserver(cameraId, this);
        statusPopupDispatcher = new StatusPopupDispatcher(cameraId, this);
        flashSwitch.setVisibility(View.INVISIBLE);
        // The capture button stays inert until the first frame arrives in onNewImageReceived.
        captureViewbtn.setClickable(false);
        calibrationCameraPreview.setImageResource(R.drawable.background_fridge_calibration_preview);
        // getView() is non-null only from onViewCreated on, so the key hookup cannot move to
        // onCreateView.
        setBackPressedListener();

        presenter.initialiseFlashSwitchFromTorchStatusValue();
        flashController = CalibrationFlashController.createWith(cameraId, deviceURL, new CalibrationFlashController.Listener() {
            @Override
            public void onFlashSwitched() {
            }

            @Override
            public void onErrorSwitchingFlash() {
                // A failed flash switch only resets the toggle to off, without firing the listener
                // again.
                torchOff();
            }
        });

        // The listener is attached only after the presenter has set the initial torch state, so
        // that state does not trigger a flash command.
        flashSwitch.setOnCheckedChangeListener(flashSwitchCheckChangeListener);
        showProgressBar();
    }

    public void setBackPressedListener() {
        // A view gets OnKeyListener events only while it has focus, so it must be focusable and
        // focused for back presses to reach onKey.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader is tied to the current activity, and this fragment serves as both its frame
        // listener and its timeout listener.
        cameraCalibrationStreamLoader = CalibrationStreamLoader.createWith(this.getActivity(), cameraId, deviceURL, this, this);
        onUnableToStartStreamBoolean = true;
        openingHelp = false;
        cameraCalibrationStreamLoader.startStream();
        calibTimeoutObserver.startListening();
        calibrationMessage.setText(R.string.calibration_default_text);
        setPositionButton.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);
    }

    @Override
    public void onUnableToStartStream(int error) {
        // Only the first failure after a resume is handled. Later ones are ignored until the next
        // onResume sets the flag again.
        if (onUnableToStartStreamBoolean) {
            Log.d(TAG, "onUnableToStartStream");
            cameraCalibrationStreamLoader.cancelCalibration();
            showErrorPopupAndMessage(error);
            onUnableToStartStreamBoolean = false;
            return;
        }
    }

    @Override
    public void onNewImageReceived(Bitmap data) {
        Log.e(TAG, String.format("onNewImageReceived() - isAdded? %b", this.isAdded()));


        // Frames can arrive after the fragment is detached. getResources and the views would then
        // be unusable, so such frames are dropped.
        if (this.isAdded()) {
            removeProgressBar();
            RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(getResources(), data);
            // The corner radius grows with frame size. For example, a 1920x1080 frame gives 1920 /
            // 30.5 ≈ 62.95 px. The float literal keeps the division from truncating.
            rbd.setCornerRadius((Math.max(data.getWidth(), data.getHeight()) / 30.5f));
            calibrationCameraPreview.setImageDrawable(rbd);
            // finishTimer is called on every frame, not just the first.
            presenter.finishTimer();
            // The capture controls are restored only before capture(). Afterwards the progress
            // screen it set up stays in place.
            if (!stepFourBoolean) {
                calibrationMessage.setText(R.string.recalib_test);
                captureViewbtn.setVisibility(View.VISIBLE);
                flashSwitch.setVisibility(View.VISIBLE);
                steptitle.setVisibility(View.VISIBLE);
                tryAgainButton.setVisibility(View.GONE);
                captureViewbtn.setClickable(true);
            }
            return;
        }
    }

    @Override
    public void onCancelfeedtest() {
        showConfirmProgressbar();
    }

    @OnClick(R.id.fc_calibration_captureBtn)
    void doorStillConfirm() {
        if (atCaptureviewStillDialog) {
            // capture(), this class's CaptureDialog.CaptureListener method, carries the flow on
            // once the user confirms.
            CaptureDialog.Companion.newInstance().show(getActivity().getSupportFragmentManager(), "");
            atFirstToShowOffLineDialog = false;
        }
    }

    @Override
    public void capture() {
        // The flag is set before the stream stops, so any frame already in flight does not bring
        // back the capture controls.
        stepFourBoolean = true;
        cameraCalibrationStreamLoader.stopStream();
        setPositionClick();
        setPositionButton.setVisibility(View.GONE);
        captureViewbtn.setVisibility(View.GONE);
        calibrationCameraPreview.setVisibility(View.GONE);
        flashSwitch.setVisibility(View.GONE);
        calibrationMessage.setVisibility(View.GONE);
        calibrationMessage.setText("");
        steptitle.setVisibility(View.GONE);
        progressBar.setBackgroundResource(R.color.black);
        waitingText.setText(R.string.fridge_cam_setup_calibration_set_angle);
        // Stream-start errors from the stopped stream are no longer shown. From here on, only the
        // position callbacks report errors.
        onUnableToStartStreamBoolean = false;

    }

    void setPositionClick() {
        showConfirmProgressbar();
        // Exactly one of these outcomes carries the flow on. Each checks isAdded because the
        // answer may come after the fragment has left.
        cameraCalibrationStreamLoader.setPosition(new CalibrationStreamLoader.PositionSetListener() {
            @Override
            public void onPositionSet() {
                if (CaliFragment.this.isAdded()) {
                    Log.d(TAG, "onPositionSet");
                    removeProgressBar();
                    calibrationMessage.setText("");
                    calibrationCameraPreview.setVisibility(View.GONE);
                    presenter.onCalibrationComplete();
                    // Marking success keeps a later onStop, such as when the success screen
                    // replaces this fragment, from reporting failure and cancelling.
                    onPositionSet = true;
                } else {
                    return;
                }
            }

            @Override
            public void onPositionSetNew() {
                if (CaliFragment.this.isAdded()) {
                    Log.d(TAG, "onPositionSetNew");
                    removeProgressBar();
                    // The door dialog answers through doorIsClosed, which tells the loader and
                    // waits again.
                    CloseFridgeDoorDialog.Companion.newInstance().show(getActivity().getSupportFragmentManager(), "");
                } else {
                    return;
                }
            }

            @Override
            public void onCameraTimeout(int error) {
                if (CaliFragment.this.isAdded()) {
                    Log.d(TAG, "onCameraTimeout");
                    calibrationCameraPreview.setVisibility(View.GONE);
                    // The loader's timer is stopped before the error is shown, so the timeout is
                    // not reported a second time.
                    cameraCalibrationStreamLoader.stopTimer();
                    showErrorPopupAndMessage(error);
                    // removeLoadingBar only hides the progress. The preview state left by
                    // showErrorPopupAndMessage stays as it is.
                    removeLoadingBar();
                } else {
                    return;
                }
            }

            @Override
            public void onPositionSetFailed(int error) {
                if (CaliFragment.this.isAdded()) {
                    Log.d(TAG, "onPositionSetFailed");
                    showErrorPopupAndMessage(error);
                    calibrationCameraPreview.setVisibility(View.GONE);
                    removeLoadingBar();
                } else {
                    return;
                }
            }
        });
    }

    @Override
    public void doorIsClosed() {
        Log.d(TAG, "onDoorClosedConfirmed");
        calibrationMessage.setText("");
        // The black cover and the progress stay up until the loader answers through one of the
        // position callbacks.
        cameraCalibrationStreamLoader.doorClosed();
        calibrationCameraPreview.setVisibility(View.GONE);
        blackView.setVisibility(View.VISIBLE);
        showConfirmProgressbar();
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void removeProgressBar() {
        progressBar.setVisibility(View.GONE);
        // Unlike removeLoadingBar, this also makes the preview visible again.
        calibrationCameraPreview.setVisibility(View.VISIBLE);
    }

    public void showConfirmProgressbar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void removeLoadingBar() {
        progressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.fc_calibration_try_again_button)
    void tryAgainClick() {
        listener.onCalibrationFailed();
    }

    public void showErrorPopupAndMessage(int error) {
        // The checks run in this order, and the first category that matches wins, so an offline
        // code is never shown as a range or timeout error.
        if (CalibrationStreamLoader.isCameraOffline(error)) {
            Log.d(TAG, "showError->isCameraOffline");
            Toast.makeText(getContext(), "Your Camera went offline, please use your pin to wake it up", Toast.LENGTH_LONG).show();
            calibrationCameraPreview.setVisibility(View.GONE);
            calibrationMessage.setVisibility(View.VISIBLE);
            calibrationMessage.setText(R.string.fridge_cam_setup_calibration_offline_error_message);
        } else if (CalibrationStreamLoader.isPoorRssi(error)) {
            Log.d(TAG, "showError->isPoorRssi");
            calibrationCameraPreview.setVisibility(View.GONE);
            showPoorWifiDialog();
            Log.d(TAG, "showError->hasCameraTimedOut");
        } else if (CalibrationStreamLoader.isAngleOutsideRange(error)) {
            Log.d(TAG, "showError->isAngleOutsideRange");
            Toast.makeText(getContext(), "Angle is outside of a capture range.", Toast.LENGTH_SHORT).show();
            calibrationMessage.setVisibility(View.VISIBLE);
            calibrationCameraPreview.setVisibility(View.GONE);
            calibrationMessage.setText(R.string.fridge_cam_setup_calibration_angle_outside_range_error_message);
        } else if (CalibrationStreamLoader.hasCameraTimedOut(error)) {
            Log.d(TAG, "showError->hasCameraTimedOut");
            calibrationMessage.setVisibility(View.VISIBLE);
            calibrationCameraPreview.setVisibility(View.GONE);
            // A timeout reuses the angle-outside-range text.
            calibrationMessage.setText(R.string.fridge_cam_setup_calibration_angle_outside_range_error_message);
        } else {
            Log.d(TAG, "showError->rest");
            calibrationMessage.setVisibility(View.VISIBLE);
            calibrationCameraPreview.setVisibility(View.GONE);
            calibrationMessage.setText(R.string.fridge_cam_setup_calibration_generic_error_message);
        }

        // This ends with removeProgressBar, which makes the preview visible again with the
        // placeholder. The GONE set in each branch therefore does not last, and callers that want
        // it hidden, like onPositionSetFailed, hide it after this call.
        calibrationCameraPreview.setImageResource(R.drawable.background_fridge_calibration_preview);
        setPositionButton.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.VISIBLE);
        removeProgressBar();
    }

    // Back key release cancels the calibration.
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP keeps one press from firing twice, once on down and once on up.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            cameraCalibrationStreamLoader.cancelCalibration();
            listener.onCalibrationFailed();
            // Returning true consumes the key, so the activity's own back handling does not also
            // run.
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The placeholder replaces the last frame, so a stale image is not shown when the user
        // comes back. Clearing the flag ignores start failures reported while paused.
        calibrationCameraPreview.setImageResource(R.drawable.background_fridge_calibration_preview);
        cameraCalibrationStreamLoader.stopTimer();
        onUnableToStartStreamBoolean = false;
        calibTimeoutObserver.stopListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any stop before the position is set, including moving to the background but not opening
        // help, reports failure and cancels calibration.
        if (!onPositionSet && !openingHelp) {
            listener.onCalibrationFailed();
            cameraCalibrationStreamLoader.cancelCalibration();
        }
    }

    private boolean isFragmentStateValid() {
        // TextUtils.isEmpty counts null as empty, so this is false both before the camera id is
        // read and when it is missing.
        return isAdded() && !TextUtils.isEmpty(cameraId);
    }

    @Override
    public void onCalibTimeout() {
        isFragmentStateValid();
    }

    @Override
    public void onbadWifiSignal() {
        // Both poor and medium signals set the flag. Only onGoodWifiSignal clears it.
        poorOrWeakWifi = true;
        wifiImage.setBackgroundResource(R.drawable.fc_setup_ic_wifi_pool);
        wifiText.setText(R.string.current_wifi_strength_poor);
    }

    @Override
    public void onMediumSignal() {
        poorOrWeakWifi = true;
        wifiImage.setBackgroundResource(R.drawable.fc_setup_ic_wifi_weak);
        wifiText.setText(R.string.current_wifi_strength_weak);
    }

    @Override
    public void onGoodWifiSignal() {
        poorOrWeakWifi = false;
        wifiImage.setBackgroundResource(R.drawable.fc_setup_ic_wifi_good);
        wifiText.setText(R.string.current_wifi_strength_txt);
    }

    @Override
    public void offlineNotification() {
        // The offline dialog is shown at most once per fragment instance, unless the capture
        // dialog has already suppressed it.
        if (atFirstToShowOffLineDialog) {
            OffLineDialog.Companion.newInstance().show(getActivity().getSupportFragmentManager(), "");
            atFirstToShowOffLineDialog = false;
        }
    }

    @Override
    public void onlineNotifications() {
    }

    @Override
    public void calibrationCalibration() {
        progressBar.setVisibility(View.VISIBLE);
        // Unlike torchOff, this leaves the listener attached, so turning the switch off also sends
        // setFlashOff to the camera.
        flashSwitch.setChecked(false);
    }

    @Override
    public void showRecalibrationMessage() {
    }

    @Override
    public void showBatteryLowMessage() {
    }

    @Override
    public void hideStatusPopup() {
    }

    @Override
    public void showHalfCalibrationMessage() {
    }

    @Override
    public void streamFinished() {
        progressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.fc_help_camera)
    protected void help() {
        Intent intent = new Intent(getActivity(), HelpActivity.class);
        intent.putExtra("fragmentCameBack", CalibrationFragment.class.getName());
        // The flag must be set before startActivity, because this fragment's onStop follows and
        // would otherwise report failure.
        openingHelp = true;
        Objects.requireNonNull(getActivity()).startActivity(intent);
    }

    @Override
    public void onTimeOut() {
        // This repeats the tail of showErrorPopupAndMessage for a loader timeout, using the angle
        // text but with no toast or category check.
        Log.d(TAG, "showError->onTimeOut");
        calibrationMessage.setVisibility(View.VISIBLE);
        calibrationMessage.setText(R.string.fridge_cam_setup_calibration_angle_outside_range_error_message);
        calibrationCameraPreview.setImageResource(R.drawable.background_fridge_calibration_preview);
        setPositionButton.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.VISIBLE);
        removeProgressBar();
    }

    @Override
    public void setFragment(CalibrationSuccessFragment calibrationSuccessFragment) {
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flMain, calibrationSuccessFragment, null);
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, where commit would throw. The trade-off is that the swap may be lost if that
        // state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void checkWifiStatus() {
        // Only a good signal leads straight to the pin dialog. A poor or weak signal shows the
        // warning first.
        if (poorOrWeakWifi) {
            showPoorWifiDialog();
        } else {
            showPinDialog();
        }
    }

    @Override
    public void showPinDialog() {
        if (isAdded()) {
            FragmentActivity activity = getActivity();
            // The isAdded and isFinishing checks keep the dialog from being shown on an activity
            // that is going away.
            if (activity != null && !activity.isFinishing()) {
                PinDialog.Companion.newInstance().show(requireActivity().getSupportFragmentManager(), "");
            }
        }
    }

    @Override
    public void showPoorWifiDialog() {
        if (isAdded()) {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()
                    && activity.getSupportFragmentManager().findFragmentByTag(PoorWifiCustomDialog.class.getName()) == null) {
                PoorWifiCustomDialog.Companion.newInstance().show(requireActivity().getSupportFragmentManager(), PoorWifiCustomDialog.class.getName());
            }
        }
    }

    /**
     * This routes only user toggles to the camera. torchOn and torchOff detach it while they set
     * the state from the presenter.
     */
    private CompoundButton.OnCheckedChangeListener flashSwitchCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                flashController.setFlashOn();
            } else {
                flashController.setFlashOff();
            }
        }
    };
}
