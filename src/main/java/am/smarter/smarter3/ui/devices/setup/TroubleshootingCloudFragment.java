/*
 * Drives the last phase of connecting a fridge camera and falls back to a troubleshooting screen
 * if any step fails. When the view is created it asks BlinkupController for the token status and
 * vibrates the device. A successful status yields a device id and agent URL, which are kept in
 * fields and then pass through three chained Firebase writes, each started from the previous
 * write's completion listener. Only when the last write succeeds is the hosting activity told the
 * device is connected. Any error, timeout or empty argument instead hides the connecting frame and
 * shows the troubleshooting layout, whose buttons forward to the activity's Listener.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.util.DialogUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.electricimp.blinkup.BlinkupController;
import com.electricimp.blinkup.TokenStatusCallback;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import cz.msebera.android.httpclient.util.TextUtils;

import org.json.JSONObject;

public class TroubleshootingCloudFragment extends Fragment {

    private static final String TAG = TroubleshootingCloudFragment.class.getSimpleName();

    /**
     * ARG_DEVICE_ID is never read in this class; the two other keys are read back by the argument
     * getters at the bottom.
     */
    public static final String ARG_DEVICE_ID = "arg_device_id";
    public static final String ARG_DEVICE_NAME = "arg_device_name";
    public static final String ARG_NETWORK_NAME = "arg_network_name";
    public FridgeCameraDevice device;
    private Listener listener;
    /**
     * 1000 * 60 = 60000, passed as the token status timeout; if it runs out, mCallback.onTimeout
     * shows the troubleshooting page.
     */
    public static final int BLINKUP_TOKEN_STATUS_TIMEOUT = 1000 * 60;

    @BindView(R.id.flConnecting)
    FrameLayout flConnecting;
    @BindView(R.id.rlTroubleshooting)
    RelativeLayout rlTroubleshooting;

    /**
     * Set by mCallback.onSuccess and then read by all three completion listeners, so the chained
     * writes and the error messages all use the same trimmed id.
     */
    private String mDeviceId;
    private String agentURL;

    /**
     * Stores both names in the arguments bundle, which the completion listeners read later; an
     * empty or missing value makes its step stop and show the troubleshooting page.
     */
    public static TroubleshootingCloudFragment getInstanceFor(String name, String networkName) {
        TroubleshootingCloudFragment fragment = new TroubleshootingCloudFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_DEVICE_NAME, name);
        bundle.putString(ARG_NETWORK_NAME, networkName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Receives the BlinkUp token status requested in onCreateView and starts the Firebase chain on
     * success.
     */
    private TokenStatusCallback mCallback = new TokenStatusCallback() {
        @Override
        public void onSuccess(JSONObject data) {
            try {
                // org.json getString throws if a key is absent, so a missing impee_id or agent_url
                // goes to the catch and ends on the troubleshooting page through onError.
                String impeeId = data.getString("impee_id");
                agentURL = data.getString("agent_url");
                if (impeeId != null) {
                    // Trimming strips surrounding whitespace before the id is used as a database
                    // key and shown to the user.
                    impeeId = impeeId.trim();
                }
                mDeviceId = impeeId;
                Log.e(TAG, "impeeId " + impeeId);

                // First write: stores the current network's id under the device's
                // settings/network, and its result goes to mDeviceNetworkListener.
                CloudManager.setDeviceValue(mDeviceId,
                        Controller.INSTANCE.getCurrentNetwork().getId(),
                        mDeviceNetworkListener, "settings", "network");
            } catch (Exception e) {
                e.printStackTrace();
                // Reuses the error path, so a parsing failure looks the same to the user as a
                // BlinkUp error.
                onError(e.getMessage());
                Toast.makeText(getActivity(), mDeviceId + "", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(String errorMsg) {
            try {
                Toast.makeText(getActivity(), "errorMsg " + errorMsg, Toast.LENGTH_LONG).show();
                Log.e(TAG, "errorMsg " + errorMsg);
                showTroubleshootingPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTimeout() {
            try {
                Log.e(TAG, "Timeout ");
                Toast.makeText(getActivity(), "Timeout", Toast.LENGTH_LONG).show();
                showTroubleshootingPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Second link: if the device write failed, shows a dialog with the device id and stops;
     * otherwise calls setCurrentNetworkValue with the device-name argument, key associated_devices
     * and the device id.
     */
    private DatabaseReference.CompletionListener mDeviceNetworkListener = new DatabaseReference.CompletionListener() {
        @Override
        public void onComplete(DatabaseError error, DatabaseReference ref) {
            if (error != null) {
                DialogUtils.showDialog(getActivity(), "This device is paired to another account, please call customer services on 01632 960000 and quote this device ID : " + mDeviceId);
                showTroubleshootingPage();
                return;
            }

            String networkName = getDeviceNameFromArguments();
            if (!TextUtils.isEmpty(networkName)) {
                CloudManager.setCurrentNetworkValue(networkName,
                        mAssociatedDevicesListener,
                        "associated_devices",
                        mDeviceId);
            } else {
                Toast.makeText(getActivity(), mDeviceId + "", Toast.LENGTH_LONG).show();
                Log.e(TAG, "onComplete: No device name provided");
                showTroubleshootingPage();
            }
        }
    };

    /**
     * Third link: on success writes the network-name argument under the device's
     * settings/network_ssid; an error or empty name ends on the troubleshooting page.
     */
    private DatabaseReference.CompletionListener mAssociatedDevicesListener = new DatabaseReference.CompletionListener() {
        @Override
        public void onComplete(DatabaseError error, DatabaseReference ref) {
            if (error != null) {
                DialogUtils.showDialog(getActivity(), error.getMessage() + error.getDetails());
                Toast.makeText(getActivity(), mDeviceId + "", Toast.LENGTH_LONG).show();
                showTroubleshootingPage();
                return;
            }

            String networkName = getNetworkNameFromArguments();
            if (!TextUtils.isEmpty(networkName)) {
                CloudManager.setDeviceValue(mDeviceId,
                        networkName,
                        mDevicesWiFiNameListener,
                        "settings",
                        "network_ssid");
            } else {
                Log.e(TAG, "onComplete: No network name provided");
                showTroubleshootingPage();
            }
        }
    };

    /**
     * Last link: only a success here reaches the activity, passing the id and agent URL kept by
     * mCallback.
     */
    private DatabaseReference.CompletionListener mDevicesWiFiNameListener = new DatabaseReference.CompletionListener() {
        @Override
        public void onComplete(DatabaseError error, DatabaseReference ref) {

            if (error != null) {
                DialogUtils.showDialog(getActivity(), error.getMessage() + "test3" + error.getDetails());
                Toast.makeText(getActivity(), mDeviceId + "", Toast.LENGTH_LONG).show();
                showTroubleshootingPage();
                return;
            }
            listener.onDeviceSuccessfullyConnected(mDeviceId, agentURL);
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (Listener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TroubleshootingCloudFragment." + Listener.class.getSimpleName());
        }
    }

    /**
     * Binds the views before starting the token request, because the callbacks may call
     * showTroubleshootingPage, which touches the bound views.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_troubleshooting, container, false);
        ButterKnife.bind(this, view);
        BlinkupController.getInstance().getTokenStatus(mCallback, BLINKUP_TOKEN_STATUS_TIMEOUT);
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // A 400 ms vibration signals that the connecting step has started.
        v.vibrate(400);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Method used to hide the soft keyboard
     */
    public void hideSoftKeyboard() {
        // Without isAdded, getActivity could be null once the fragment is detached.
        if (isAdded()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    protected void showTroubleshootingPage() {
        // The Firebase and BlinkUp callbacks can arrive after the fragment is detached, so nothing
        // runs unless it is still added; the change is posted to the UI thread whichever thread
        // the callback comes from.
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flConnecting.setVisibility(View.GONE);
                    rlTroubleshooting.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @OnClick(R.id.fragment_troubleshooting_button_call)
    protected void onCallClick() {
        listener.onCallSupportClick();
    }

    @OnClick(R.id.fragment_troubleshooting_button_email)
    protected void onEmailClick() {
        listener.onEmailSupportClick();
    }

    @OnClick(R.id.fragment_troubleshooting_button_retry)
    protected void onResetClick() {
        listener.onRetryConnectingDevice();
    }

    @OnClick(R.id.fragment_troubleshooting_button_help_centre)
    protected void onHelpCentreClick() {
        listener.onHelpCenterClick();
    }

    private String getDeviceNameFromArguments() {
        // Returns an empty string when the key is absent, which the listeners treat as a failed
        // step.
        return getArguments().getString(ARG_DEVICE_NAME, "");
    }

    private String getNetworkNameFromArguments() {
        return getArguments().getString(ARG_NETWORK_NAME, "");
    }

    /**
     * Implemented by the hosting activity, which handles the result of the connection and each
     * troubleshooting button.
     */
    public interface Listener {
        void onDeviceSuccessfullyConnected(String deviceId, String agentURL);
        void onCallSupportClick();
        void onEmailSupportClick();
        void onRetryConnectingDevice();
        void onHelpCenterClick();
    }
}
