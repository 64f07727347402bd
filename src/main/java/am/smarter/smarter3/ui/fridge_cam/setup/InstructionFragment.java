/*
 * Shows the setup success screen for a newly connected camera and lets the user move on. On
 * creation it reads the device id argument, builds an InstructionPresenter from the shared
 * managers and starts its calibration, factory-reset and picture-count status calls. The view
 * starts a one-shot timer whose finish reveals the next button and hides the updating panel. The
 * host, which must implement Listener, is told when the button is pressed and can poll
 * checkCounterFinish.
 */
package am.smarter.smarter3.ui.fridge_cam.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Dependencies;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Setup success screen; the next button is shown once a 20 second wait has passed.
 */
public class InstructionFragment extends Fragment {

    private Listener listener;
    @BindView(R.id.fc_cali_updating)
    ConstraintLayout updating;
    @BindView(R.id.bNext)
    Button bNext;
    private InstructionPresenter presenter;
    /**
     * createFragmentForSuccess supplies this through the arguments; without arguments the initial
     * value stays.
     */
    private String deviceId = "";
    /**
     * Becomes true when the timer finishes; the host's back handling waits for it.
     */
    private boolean finishedTimeout = false;
    /*
     * public method to return a new instance of this class
     */
    public static InstructionFragment createFragmentForSuccess(String deviceId) {
        InstructionFragment fragment = new InstructionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /*
     * defines a listener interface for this fragment
     */
    public interface Listener {
        void onProceedToNextInstruction();
    }

    /*
     * Required when you have a listener interface
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity is the listener, and attaching to one that does not implement
            // Listener fails at once with the message below.
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement InstructionFragment.Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fc_fragment_setup_success_screen, container, false);
        ButterKnife.bind(this, root);
        CountDownTimer waitTimer;
        // The tick interval equals the total time, so the empty onTick does nothing useful and
        // onFinish, after 20000 ms, does the work.
        waitTimer = new CountDownTimer(20000, 20000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                bNext.setVisibility(View.VISIBLE);
                updating.setVisibility(View.GONE);
                finishedTimeout = true;
            }
        };
        waitTimer.start();
        bNext.setOnClickListener(view -> {
            // The timestamp is Unix time in seconds: 1700000000123 ms becomes 1700000000. The
            // command is sent before the host is told to proceed.
            presenter.sendCommandNewUser(System.currentTimeMillis() / 1000);
            listener.onProceedToNextInstruction();
        });
        return root;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)
            deviceId = getArguments().getString("deviceId");

        // The presenter is built here, before the view exists, so the button listener created in
        // onCreateView can use it.
        presenter = new InstructionPresenter(deviceId, Dependencies.INSTANCE.getNewUserManager(),
                Dependencies.INSTANCE.getNewDevicesManager(), Dependencies.INSTANCE.getNewNetworkManager());
        presenter.calibrationStatus();
        presenter.factoryResetStatus();
        presenter.countPicsStatus();
    }

    public boolean checkCounterFinish() {
        return finishedTimeout;
    }

    public void sendCommandNewUser() {
        presenter.sendCommandNewUser(System.currentTimeMillis() / 1000);
    }

}
