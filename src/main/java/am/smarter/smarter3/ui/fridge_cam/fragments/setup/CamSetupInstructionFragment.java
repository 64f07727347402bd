/*
 * Shows the final setup screen with fixed texts and a Next button that tells the hosting activity
 * to move on. When created, it writes three device app settings through CloudManager:
 * CalibrationFirstTime and factoryReset as the string "false", and CountFridgeCamPictures as 0. As
 * a calibration timeout listener it shows Wi-Fi signal strength. It switches the bar icon and
 * label for bad, medium and good signal, and shows a toast for bad signal only. The remaining
 * callbacks do nothing.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.ui.fridge_cam.objectlisteners.CalibTimeoutObserver;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.FirebaseDatabase;

public class CamSetupInstructionFragment extends BaseFragment implements CalibTimeoutObserver.calibTimeoutListener {
    @BindView(R.id.tvMain)
    TextView tvMain;
    @BindView(R.id.tvSub)
    TextView tvSub;
    @BindView(R.id.bNext)
    Button bNext;
    @BindView(R.id.wifiStrengthIV)
    ImageView wifiStrengthImage;
    @BindView(R.id.wifiStrengthTxt)
    TextView wifiStrengthText;
    private Listener listener;

    /**
     * Returns a plain instance with no arguments bundle; the screen's texts are set later in
     * onCreateView.
     */
    public static CamSetupInstructionFragment createFragmentForSuccess() {
        final CamSetupInstructionFragment fragment = new CamSetupInstructionFragment();
        return fragment;
    }
    @Override
    public void onCalibTimeout() {

    }

    /**
     * Poor signal is the only level that also shows a toast, in addition to the one-bar icon and
     * label.
     */
    @Override
    public void onbadWifiSignal() {
        wifiStrengthImage.setImageResource(R.drawable.onebar_20px);
        wifiStrengthText.setText(R.string.current_wifi_strength_poor);
        Toast.makeText(getContext(), getString(R.string.fc_setup_instruction_poor_wifi), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMediumSignal() {
        wifiStrengthImage.setImageResource(R.drawable.fc_setup_ic_wifi_weak);
        wifiStrengthText.setText(R.string.current_wifi_strength_weak);
    }

    @Override
    public void onGoodWifiSignal() {
        wifiStrengthText.setText(R.string.current_wifi_strength_txt);
        wifiStrengthImage.setImageResource(R.drawable.threebars_20px);
     }

    @Override
    public void calibrationCalibration() {

    }

    @Override
    public void streamFinished() {

    }

    @Override
    public void offlineNotification() {

    }

    @Override
    public void onlineNotifications() {

    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement Listener, or attaching throws a ClassCastException
            // naming it.
            listener = (Listener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement CamSetupInstructionFragment.Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_fragment_setup_success_screen,
                container, false);
        ButterKnife.bind(this, view);

        // The layout may have no toolbar; up navigation with a black back icon is set up only when
        // one exists.
        if (view.findViewById(R.id.toolbar) != null) {
            setUpToolbarWithHomeAsUp(view);
            mToolbar.setNavigationIcon(R.drawable.back_black);
        }

        tvMain.setText(getString(R.string.fridge_cam_setup_screen_7_main));
        tvSub.setText(getString(R.string.fridge_cam_setup_screen_7_sub));
        bNext.setText(getString(R.string.fridge_cam_setup_screen_7_button));
        // The layout starts the button hidden for InstructionFragment's wait; this screen has none.
        bNext.setVisibility(View.VISIBLE);

        bNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProceedToNextInstruction();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseDatabase.getInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These writes run in onCreate, before any view exists, so they repeat every time the
        // fragment is created, including after recreation.
        calibrationStatus();
        factoryResetStatus();
        countPicsStatus();
   }
    public void calibrationStatus() {
        // false + "" produces the string "false", so these flags are stored as text, while
        // countPicsStatus stores the number 0.
        CloudManager.setDeviceValueWhioutListener(false + "", "app_settings", "CalibrationFirstTime");
    }

    public void factoryResetStatus() {
        CloudManager.setDeviceValueWhioutListener(false + "", "app_settings", "factoryReset");
    }
    public void countPicsStatus() {
        CloudManager.setDeviceValueWhioutListener(0, "app_settings", "CountFridgeCamPictures");
    }

    public interface Listener {
        void onProceedToNextInstruction();
    }
}
