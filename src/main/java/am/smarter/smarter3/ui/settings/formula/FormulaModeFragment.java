/*
 * Shows and edits a kettle's formula mode: an on/off switch plus a cool-to and a heat-to
 * temperature. For cloud kettle types (KETTLE_CLOUD, KETTLE_CLOUD_GOLD), the values come from a
 * KettleCloudStatus cached in mStatus. That cache is fed by a status listener registered in
 * onCreateView and removed in onDestroyView. Each change is sent to the device with a progress
 * listener that re-enables the controls and redraws on acknowledgement, or clears mStatus on
 * failure. For other types the values are read from and written to UserPreference directly.
 * setFormulaData redraws the screen from whichever source applies, and mSwitchFormulaEnabled stops
 * its own switch updates from being treated as user input.
 */
package am.smarter.smarter3.ui.settings.formula;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.KettleCloudDevice;
import am.smarter.smarter3.model.KettleCloudStatus;
import am.smarter.smarter3.model_old.UserPreference;
import am.smarter.smarter3.ui.settings.SelectorDialogFragment;
import am.smarter.smarter3.util.DialogUtils;
import am.smarter.smarter3.util.Utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

public class FormulaModeFragment extends BaseFragment {

    private static final int COOL_TO_REQUEST = 1234;
    private static final int HEAT_TO_REQUEST = 12345;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvCoolTo)
    TextView tvCoolTo;
    @BindView(R.id.tvHeatTo)
    TextView tvHeatTo;
    @BindView(R.id.switchSubtitle_textView)
    TextView switchSubtitle_textView;
    @BindView(R.id.switchSubtitle)
    SwitchCompat switchSubtitle;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.rlForProgressBar)
    RelativeLayout rlForProgressBar;
    @BindView(R.id.llContent)
    ConstraintLayout llContent;
    @BindView(R.id.rlCoolTo)
    RelativeLayout rlCoolTo;
    @BindView(R.id.rlHeatTo)
    RelativeLayout rlHeatTo;
    @BindView(R.id.avLoadingView)
    ProgressBar avLoadingView;
    @BindView(R.id.k_formula_first_view)
    View vSeparator;
    @BindView(R.id.k_formula_second_view)
    View vSeparator2;
    /**
     * Celsius value last sent to the device; it is copied into mStatus only once the matching
     * command is acknowledged.
     */
    private float newCoolToTemp;
    private float newHeatToTemp;
    /**
     * Lowest temperature in the picker lists (20 in Celsius, 32 in Fahrenheit), so a list index
     * plus mOffset gives the temperature and a temperature minus mOffset gives the index.
     */
    private int mOffset;
    private boolean mInCelsius;
    private DeviceType mType;
    /**
     * While false, the switch's change listener only updates the label and row visibility and
     * sends or saves nothing; setFormulaData clears it around its own setChecked call so a redraw
     * is not echoed back as a command.
     */
    private boolean mSwitchFormulaEnabled = false;

    /**
     * Latest device status for cloud types; null means none has arrived yet or the last command
     * failed, and in that case mListener takes the next status whatever its flag.
     */
    private KettleCloudStatus mStatus;
    private KettleCloudDevice mDevice;

    /**
     * Tracks the enable/disable command sent from the switch listener, which disabled the switch
     * and both rows and showed the progress overlay before sending.
     */
    private CloudDevice.OnCommandSendProgressListener mListenerFormula = new CloudDevice.OnCommandSendProgressListener() {
        @Override
        public void onFin(int i) {
        }

        @Override
        public void onReceived() {
        }

        @Override
        public void onAcknowledged() {
            // Any exception thrown while updating the views is swallowed, so the callback never
            // passes it on.
            try {
                // The switch already shows the state that was sent, so its current value is what
                // the device accepted; the redraw then brings the rows in line.
                if (mStatus != null) {
                    mStatus.setFormulaModeEnabled(switchSubtitle.isChecked());
                }
                switchSubtitle.setEnabled(true);
                rlCoolTo.setEnabled(true);
                rlHeatTo.setEnabled(true);
                setProgressVisible(false);
                setFormulaData();
            } catch (Exception e) {
                // Ignored
            }
        }

        @Override
        public void onNotAcknowledged() {
            try {
                // Dropping the cached status makes mListener accept the next status the device
                // reports, which brings the true state back on screen.
                mStatus = null;
                switchSubtitle.setEnabled(true);
                rlCoolTo.setEnabled(true);
                rlHeatTo.setEnabled(true);
                setProgressVisible(false);
                DialogUtils.showDialog(getActivity(), R.string.device_nack);
            } catch (Exception e) {
                // Ignored
            }
        }

        @Override
        public void onTimeout() {
            try {
                mStatus = null;
                switchSubtitle.setEnabled(true);
                rlCoolTo.setEnabled(true);
                rlHeatTo.setEnabled(true);
                setProgressVisible(false);
                // A timeout only gets a dialog when the controller reports no connection;
                // otherwise it ends silently.
                if (!getController().isConnected()) {
                    DialogUtils.showDialog(getActivity(), R.string.no_internet_connection);
                }
            } catch (Exception e) {
                // Ignored
            }
        }
    };

    /**
     * Tracks the heat-to command sent from mHeatToListener, which disabled the heat-to row and the
     * switch; unlike mListenerFormula there is no progress overlay to hide here.
     */
    private CloudDevice.OnCommandSendProgressListener mListenerHeatToTemperature = new CloudDevice.OnCommandSendProgressListener() {
        @Override
        public void onFin(int i) {
        }

        @Override
        public void onReceived() {
        }

        @Override
        public void onAcknowledged() {
            try {
                // Only on acknowledgement is the new Celsius value copied into the cached status,
                // so the redraw after it shows the new value.
                mStatus.setBoilTemperature(newHeatToTemp);
                switchSubtitle.setEnabled(true);
                rlHeatTo.setEnabled(true);
                setFormulaData();
            } catch (Exception e) {
                // Ignored
            }
        }

        @Override
        public void onNotAcknowledged() {
            try {
                mStatus = null;
                switchSubtitle.setEnabled(true);
                rlHeatTo.setEnabled(true);
                DialogUtils.showDialog(getActivity(), R.string.device_nack);
            } catch (Exception e) {
                // Ignored
            }
        }

        @Override
        public void onTimeout() {
            try {
                mStatus = null;
                switchSubtitle.setEnabled(true);
                rlHeatTo.setEnabled(true);
                if (!getController().isConnected()) {
                    DialogUtils.showDialog(getActivity(), R.string.no_internet_connection);
                }
            } catch (Exception e) {
                // Ignored
            }
        }
    };

    /**
     * Same flow as mListenerHeatToTemperature, for the cool-to row and the formula-mode
     * temperature.
     */
    private CloudDevice.OnCommandSendProgressListener mListenerCoolToTemperature = new CloudDevice.OnCommandSendProgressListener() {
        @Override
        public void onFin(int i) {
        }

        @Override
        public void onReceived() {
        }

        @Override
        public void onAcknowledged() {
            try {
                mStatus.setFormulaModeTemperature(newCoolToTemp);
                switchSubtitle.setEnabled(true);
                rlCoolTo.setEnabled(true);
                setFormulaData();
            } catch (Exception e) {
                // Ignored
            }
        }

        @Override
        public void onNotAcknowledged() {
            try {
                mStatus = null;
                switchSubtitle.setEnabled(true);
                rlCoolTo.setEnabled(true);
                DialogUtils.showDialog(getActivity(), R.string.device_nack);
            } catch (Exception e) {
                // Ignored
            }
        }

        @Override
        public void onTimeout() {
            try {
                mStatus = null;
                switchSubtitle.setEnabled(true);
                rlCoolTo.setEnabled(true);
                if (!getController().isConnected()) {
                    DialogUtils.showDialog(getActivity(), R.string.no_internet_connection);
                }
            } catch (Exception e) {
                // Ignored
            }
        }
    };

    /**
     * Status feed for cloud kettles: a status replaces the cached one when none is held or when
     * the boolean argument is true; otherwise it is ignored.
     */
    private KettleCloudDevice.OnNewStatusListener mListener = new KettleCloudDevice.OnNewStatusListener() {
        @Override
        public void onReceived(KettleCloudStatus kettleCloudStatus, boolean b) {
            if (mStatus == null || b) {
                mStatus = kettleCloudStatus;
                try {
                    setFormulaData();
                } catch (Exception e) {
                    // Ignored
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.k_formula_mode, container, false);
        // Binding must happen before any bound view is used below, including inside
        // setFormulaData.
        ButterKnife.bind(this, view);

        setUpToolbarWithHomeAsUp(toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        CloudDevice device = getController().getCurrentNetwork().getCurrentDevice();
        mType = device.getType();
        // The unit is read once: value 0 means Celsius. mOffset is set to match the first entry of
        // the lists built in onHeatClick and onCoolClick.
        mInCelsius = getController().getUserData().getTemperatureUnit() == 0;
        if (mInCelsius) {
            mOffset = 20;
        } else {
            mOffset = 32;
        }

        // Cloud kettles are drawn once their first status arrives through mListener; other types
        // are drawn straight from preferences.
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            mDevice = KettleCloudDevice.getInstance(device);
            mDevice.startListening(mListener);
        } else {
            setFormulaData();
        }

        // Becomes true only after the listener is attached, so only later changes count as user
        // input.
        mSwitchFormulaEnabled = false;
        switchSubtitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
                // The label and row visibility follow every change, whether from the user or from
                // setFormulaData; only the block below is gated.
                if (enabled) {
                    switchSubtitle_textView.setText(R.string.enabled);
                    switchSubtitle_textView.setTextColor(getResources().getColor(R.color.black));
                    rlCoolTo.setVisibility(View.VISIBLE);
                    rlHeatTo.setVisibility(View.VISIBLE);
                    vSeparator.setVisibility(View.VISIBLE);
                    vSeparator2.setVisibility(View.VISIBLE);
                } else {
                    switchSubtitle_textView.setText(R.string.disabled);
                    rlCoolTo.setVisibility(View.GONE);
                    rlHeatTo.setVisibility(View.GONE);
                    vSeparator.setVisibility(View.GONE);
                    vSeparator2.setVisibility(View.GONE);
                }
                if (mSwitchFormulaEnabled) {
                    if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
                        // Offline, setFormulaData puts the switch back to the cached state, and
                        // since it clears the flag first, that reset does not re-enter this
                        // branch.
                        if (!getController().isConnected()) {
                            DialogUtils.showDialog(getActivity(), R.string.no_internet_connection);
                            setFormulaData();
                            return;
                        }

                        // Controls stay locked until mListenerFormula gets an acknowledgement, a
                        // rejection or a timeout.
                        switchSubtitle.setEnabled(false);
                        rlCoolTo.setEnabled(false);
                        rlHeatTo.setEnabled(false);
                        setProgressVisible(true);
                        mDevice.setFormulaModeEnabled(enabled, mListenerFormula);
                    } else {
                        // Non-cloud types save the choice at once, with no device round trip.
                        UserPreference.setStartFormula(getActivity(), enabled);
                    }
                }
            }
        });
        mSwitchFormulaEnabled = true;


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only plain KETTLE re-reads the saved state on resume, which refreshes the label and rows
        // but does not touch the switch itself.
        if (mType == DeviceType.KETTLE) {
            if (UserPreference.getStartFormula(getActivity())) {
                switchSubtitle_textView.setText(R.string.enabled);
                rlCoolTo.setVisibility(View.VISIBLE);
                rlHeatTo.setVisibility(View.VISIBLE);
                vSeparator.setVisibility(View.VISIBLE);
                vSeparator2.setVisibility(View.VISIBLE);
            } else {
                switchSubtitle_textView.setText(R.string.disabled);
                rlCoolTo.setVisibility(View.GONE);
                rlHeatTo.setVisibility(View.GONE);
                vSeparator.setVisibility(View.GONE);
                vSeparator2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Mirrors startListening in onCreateView; mDevice is only set for these two types.
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            mDevice.stopListening(mListener);
        }
        super.onDestroyView();
    }

    private void setProgressVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout. Hiding it also
        // re-enables the switch.
        rlForProgressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        switchSubtitle.setEnabled(!visible);
        avLoadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setFormulaData() {
        // Cleared so the setChecked calls below do not send a command or save a preference through
        // the switch listener; both normal exits set it back to true.
        mSwitchFormulaEnabled = false;
        int coolTo, heatTo;
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            // With no status yet, the screen is left as it is.
            if (mStatus == null) {
                mSwitchFormulaEnabled = true;
                return;
            }
            switchSubtitle.setChecked(mStatus.isFormulaModeEnabled());
            // Status temperatures are floats rounded to whole degrees for display, e.g. 84.6 shows
            // as 85.
            coolTo = Math.round(mStatus.getFormulaModeTemperature());
            heatTo = Math.round(mStatus.getBoilTemperature());
        } else {
            switchSubtitle.setChecked(UserPreference.getStartFormula(getActivity()));
            coolTo = UserPreference.getFormulaCoolToTemperature(getActivity());
            heatTo = UserPreference.getFormulaHeatToTemperature(getActivity());
        }
        if (switchSubtitle.isChecked()) {
            switchSubtitle_textView.setText(R.string.enabled);
        } else {
            switchSubtitle_textView.setText(R.string.disabled);
        }
        if (!mInCelsius) {
            // For cloud types, the Fahrenheit figure is computed from the unrounded float status
            // value, not from the rounded number above.
            if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
                coolTo = Utils.getTempInFahrenheit(mStatus.getFormulaModeTemperature());
                heatTo = Utils.getTempInFahrenheit(mStatus.getBoilTemperature());
            } else {
                coolTo = Utils.getTempInFahrenheit(coolTo);
                heatTo = Utils.getTempInFahrenheit(heatTo);
            }
        }
        tvCoolTo.setText(getString(R.string.degrees, coolTo));
        tvHeatTo.setText(getString(R.string.degrees, heatTo));
        mSwitchFormulaEnabled = true;
    }

    @OnClick(R.id.rlHeatTo)
    protected void onHeatClick() {
        // Builds whole degrees from 20 to 100 (Celsius, 81 entries) or 32 to 212 (Fahrenheit, 181
        // entries) and opens the picker at the current heat-to value; the chosen index goes to
        // mHeatToListener.
        int selected;
        int temp;
        int max;
        if (mInCelsius) {
            temp = 20;
            max = 100;
        } else {
            temp = 32;
            max = 212;
        }
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            // Without a status there is no current value to preselect, so the click does nothing.
            if (mStatus == null) {
                return;
            }
            selected = Math.round(mStatus.getBoilTemperature());
        } else {
            selected = UserPreference.getFormulaHeatToTemperature(getActivity());
        }
        if (!mInCelsius) {
            selected = Utils.getTempInFahrenheit(selected);
        }

        final ArrayList<String> temperatures = new ArrayList<>();

        while (temp <= max) {
            temperatures.add(getString(R.string.degree, temp));
            temp++;
        }

        // The preselected position is the temperature minus mOffset: for example, 85 °C gives
        // index 65 and 212 °F gives 180.
        SelectorDialogFragment dialogFragment = new SelectorDialogFragment.Builder(temperatures, selected - mOffset, mHeatToListener).create();

        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialogFragment);
    }

    @OnClick(R.id.rlCoolTo)
    protected void onCoolClick() {
        // Same as onHeatClick, but for the cool-to value and mCoolToListener.
        int selected;
        int temp;
        int max;
        if (mInCelsius) {
            temp = 20;
            max = 100;
        } else {
            temp = 32;
            max = 212;
        }
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            if (mStatus == null) {
                return;
            }
            selected = Math.round(mStatus.getFormulaModeTemperature());
        } else {
            selected = UserPreference.getFormulaCoolToTemperature(getActivity());
        }
        if (!mInCelsius) {
            selected = Utils.getTempInFahrenheit(selected);
        }

        final ArrayList<String> temperatures = new ArrayList<>();
        while (temp <= max) {
            temperatures.add(getString(R.string.degree, temp));
            temp++;
        }

        SelectorDialogFragment dialogFragment = new SelectorDialogFragment.Builder(temperatures, selected - mOffset, mCoolToListener).create();

        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialogFragment);
    }

    /**
     * Turns the picker index back into a temperature (index 50 in Celsius is 70) and stores it in
     * Celsius: cloud kettles get it by command, other types in UserPreference.
     */
    SelectorDialogFragment.SelectorDialogListener mCoolToListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int i) {
            int temp = i + mOffset;
            if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
                // Checked before anything is sent; offline, the choice is dropped and nothing
                // changes.
                if (!getController().isConnected()) {
                    DialogUtils.showDialog(getActivity(), R.string.no_internet_connection);
                    return;
                }
                // Kept in the field so mListenerCoolToTemperature can copy it into mStatus on
                // acknowledgement.
                newCoolToTemp = temp;
                if (!mInCelsius) {
                    newCoolToTemp = Utils.getTempInCelsius(newCoolToTemp);
                }
                rlCoolTo.setEnabled(false);
                switchSubtitle.setEnabled(false);
                mDevice.setFormulaModeTemperature(newCoolToTemp, mListenerCoolToTemperature);
            } else {
                // Preferences hold whole degrees, so a Fahrenheit pick is converted and rounded.
                if (!mInCelsius) {
                    temp = Math.round(Utils.getTempInCelsius(temp));
                }
                UserPreference.setFormulaCoolToTemperature(getActivity(), temp);
            }
            // For cloud types this redraws from the cached status, which still holds the old value
            // until the command is acknowledged.
            setFormulaData();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };

    /**
     * Same as mCoolToListener, for the heat-to (boil) temperature and mListenerHeatToTemperature.
     */
    SelectorDialogFragment.SelectorDialogListener mHeatToListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int i) {
            int temp = i + mOffset;
            if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
                if (!getController().isConnected()) {
                    DialogUtils.showDialog(getActivity(), R.string.no_internet_connection);
                    return;
                }
                newHeatToTemp = temp;
                if (!mInCelsius) {
                    newHeatToTemp = Utils.getTempInCelsius(newHeatToTemp);
                }
                rlHeatTo.setEnabled(false);
                switchSubtitle.setEnabled(false);
                mDevice.setBoilTemperature(newHeatToTemp, mListenerHeatToTemperature);
            } else {
                if (!mInCelsius) {
                    temp = Math.round(Utils.getTempInCelsius(temp));
                }
                UserPreference.setFormulaHeatToTemperature(getActivity(), temp);
            }
            setFormulaData();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };
}
