/*
 * Shows and edits a kettle's default boil temperature, formula mode (with its cool-to and heat-to
 * temperatures) and keep-warm time for two device families. For KETTLE the values live in a
 * KettleDefaults object. onResume requests it from KettleDevice and arms a five-second Handler
 * timeout that shows a toast and goes back if no reply cancels it. For KETTLE_CLOUD and
 * KETTLE_CLOUD_GOLD the values come from KettleCloudStatus updates pushed to mNewStatusListener,
 * while the formula switch is also fed by a CloudManager listener that is added in onResume and
 * removed in onPause. Each edit goes through a setter that branches on mType and stores Celsius,
 * and then setData redraws the labels from getters that convert back to the user's unit.
 */
package am.smarter.smarter3.ui.settings.defaults;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.KettleCloudDevice;
import am.smarter.smarter3.model.KettleCloudStatus;
import am.smarter.smarter3.model_old.Device;
import am.smarter.smarter3.model_old.KettleDefaults;
import am.smarter.smarter3.model_old.KettleDevice;
import am.smarter.smarter3.ui.settings.SelectorDialogFragment;
import am.smarter.smarter3.util.DialogUtils;
import am.smarter.smarter3.util.Utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class SettingsKettleFragment extends BaseFragment {

    /**
     * Milliseconds, because it is passed to sendEmptyMessageDelayed.
     */
    private static final long TIMEOUT = 5000;
    /**
     * The message code used both to arm the timeout and to cancel it with removeMessages.
     */
    private static final int MSG = 123;


    @BindView(R.id.switchFormula)
    SwitchCompat switchFormula;
    @BindView(R.id.tvTemperature)
    TextView tvTemperature;
    @BindView(R.id.rlTemperature)
    RelativeLayout rlTemperature;
    @BindView(R.id.tvKeepWarm)
    TextView tvKeepWarm;
    @BindView(R.id.rlForProgressBar)
    RelativeLayout rlForProgressBar;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.avLoadingView)
    ProgressBar avLoadingView;
    @BindView(R.id.tvCoolTo)
    TextView tvCoolTo;
    @BindView(R.id.tvHeatTo)
    TextView tvHeatTo;
    @BindView(R.id.rlCoolTo)
    RelativeLayout rlCoolTo;
    @BindView(R.id.rlHeatTo)
    RelativeLayout rlHeatTo;
    @BindView(R.id.vSeparator)
    View vSeparator;
    @BindView(R.id.vSeparator2)
    View vSeparator2;
    /**
     * True when the user's temperature unit is 0. It picks the picker range, mOffset and whether
     * values are converted between Fahrenheit and Celsius.
     */
    private boolean mInCelsius;
    private DeviceType mType;
    private KettleDefaults mKettleDefaults;
    private KettleCloudStatus mStatus;
    private KettleCloudDevice mKettleCloudDevice;
    /**
     * The lowest temperature in the picker list: 20 in Celsius and 32 in Fahrenheit. Position 0 of
     * that list maps to this value, so position = degrees - mOffset.
     */
    private int mOffset;

    /**
     * For cloud types a command is sent only when mStatus exists and disagrees with the new state.
     * This keeps setFormulaModeSwitch, which applies the cloud value, from echoing it back. While
     * the command is pending, the switch stays disabled and the progress shows until
     * mFormulaModeListener reports the value.
     */
    private CompoundButton.OnCheckedChangeListener mFormulaSwitchListener
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton b, boolean isChecked) {
            if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
                if (mStatus != null
                        && mStatus.isManualFormulaModeEnabled() != isChecked) {
                    setProgressVisible(true);
                    switchFormula.setEnabled(false);
                    setManualFormulaModeEnabled(isChecked);
                }
            } else if (isManualFormulaModeEnabled() != isChecked) {
                // For KETTLE a change writes the defaults only when it differs from them, so the
                // sync in setData writes nothing.
                setManualFormulaModeEnabled(isChecked);
            }

            // While formula mode is on, the heat-to row edits the same boil temperature, so the
            // main temperature row is dimmed and made unclickable.
            if (isChecked) {
                rlCoolTo.setVisibility(View.VISIBLE);
                rlHeatTo.setVisibility(View.VISIBLE);
                vSeparator.setVisibility(View.VISIBLE);
                vSeparator2.setVisibility(View.VISIBLE);
                setEnabled(tvTemperature, false);
                rlTemperature.setEnabled(false);
            } else {
                rlCoolTo.setVisibility(View.GONE);
                rlHeatTo.setVisibility(View.GONE);
                vSeparator.setVisibility(View.GONE);
                vSeparator2.setVisibility(View.GONE);
                setEnabled(tvTemperature, true);
                rlTemperature.setEnabled(true);
            }
        }
    };
    /**
     * Caches each pushed status so the getters, setters and click guards can read it, then
     * redraws. Any exception from setData is caught and dropped.
     */
    private KettleCloudDevice.OnNewStatusListener mNewStatusListener =
            new KettleCloudDevice.OnNewStatusListener() {
                @Override
                public void onReceived(KettleCloudStatus status, boolean getAllStatus) {
                    mStatus = status;
                    try {
                        setData();
                    } catch (Exception e) {

                    }
                }
            };
    /**
     * Parses the raw reply into mKettleDefaults and then redraws on the UI thread. Cancelling the
     * timeout there stops the toast-and-back path from firing.
     */
    private Device.CommandListener mListener = new Device.CommandListener() {
        @Override
        public void onCommandResponse(final byte[] response) {
            mKettleDefaults = KettleDevice.getInstance()
                    .processCommandDefaults(response);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        setData();
                        // Cancel timeout when connected
                        mDefaultsTimeout.removeMessages(MSG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * A Handler built without a Looper argument runs handleMessage on the looper of the thread
     * that constructs the fragment. It fires only if nothing removed MSG within TIMEOUT.
     */
    private Handler mDefaultsTimeout = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(getActivity(), R.string.cant_connect_ikettle, Toast.LENGTH_LONG)
                        .show();
                goBack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The value is parsed through toString, so either a Boolean or the string "true" reads as on,
     * and anything else reads as off. A null snapshot or value is ignored, which leaves the
     * progress bar showing.
     */
    private ValueEventListener mFormulaModeListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                Boolean switchValue = Boolean.valueOf(dataSnapshot.getValue().toString());
                // When the checked state changes, this triggers mFormulaSwitchListener, which then
                // only updates row visibility once mStatus already agrees.
                setFormulaModeSwitch(switchValue);
                setProgressVisible(false);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.k_settings_fragment, container, false);
        ButterKnife.bind(this, v);

        // mType is set here and read by every other method, so no other method may run before
        // onCreateView.
        CloudDevice device = getController().getCurrentNetwork().getCurrentDevice();
        mType = device.getType();
        setUpToolbarWithHomeAsUp(v);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mInCelsius = getController().getUserData().getTemperatureUnit() == 0;
        if (mInCelsius) {
            mOffset = 20;
        } else {
            mOffset = 32;
        }

        // mKettleCloudDevice is only created for cloud types and stays null for KETTLE, which is
        // why each use sits behind the same type check.
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            mKettleCloudDevice = KettleCloudDevice.getInstance(device);
            mKettleCloudDevice.startListening(mNewStatusListener);
        }

        // The listener is attached last, so later setChecked calls from setData or
        // setFormulaModeSwitch run it.
        switchFormula.setOnCheckedChangeListener(mFormulaSwitchListener);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the startListening in onCreateView under the same condition.
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            mKettleCloudDevice.stopListening(mNewStatusListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Mirrors the else branch of onResume, which adds this listener for every non-KETTLE type.
        if (mType != null && mType != DeviceType.KETTLE) {
            CloudManager.removeCurrentDeviceListener(mFormulaModeListener, "status",
                    "manual_formula_mode_enable");
        }
        super.onPause();
    }

    private void setProgressVisible(boolean b) {
        rlForProgressBar.setVisibility(b ? View.VISIBLE : View.GONE);
        avLoadingView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs mKettleDefaults for KETTLE or mStatus for cloud types, because the getters dereference
     * them. For KETTLE, setChecked runs only on a real difference, and the switch listener then
     * finds the defaults equal and writes nothing back. This is also the only place that hides
     * KETTLE's progress bar.
     */
    private void setData() {
        if (mType == DeviceType.KETTLE) {
            if (switchFormula.isChecked() != isManualFormulaModeEnabled()) {
                switchFormula.setChecked(isManualFormulaModeEnabled());
            }
            switchFormula.setEnabled(true);
            setProgressVisible(false);
        }

        // The heat-to label repeats the boil temperature, since both rows edit the same value.
        if (isManualFormulaModeEnabled()) {
            tvTemperature.setText(getString(R.string.degrees, getManualBoilTemperature()));
            tvCoolTo.setText(getString(R.string.degrees, getManualFormulaModeTemperature()));
            tvHeatTo.setText(getString(R.string.degrees, getManualBoilTemperature()));
        } else {
            tvTemperature.setText(getString(R.string.degrees, getManualBoilTemperature()));
        }
        tvKeepWarm.setText(getString(R.string.minutes, getManualKeepWarmTime()));
    }

    @OnClick(R.id.rlTemperature)
    protected void onTemperatureClick() {
        // Returns until the data for the device type has arrived.
        if (mStatus == null && mKettleDefaults == null) return;
        int manualBoilTemperature = getManualBoilTemperature();
        // Example: 100 °C gives position 100 - 20 = 80, the last of 81 entries. 212 °F gives 212 -
        // 32 = 180, the last of 181 entries.
        int selectedValue = manualBoilTemperature - mOffset;
        SelectorDialogFragment dialog = new SelectorDialogFragment.Builder(
                R.string.selector_dialog_title_temperature,
                getMinuteArrayList(), selectedValue, mTemperatureListener
        ).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialog);
    }

    SelectorDialogFragment.SelectorDialogListener mTemperatureListener =
            new SelectorDialogFragment.SelectorDialogListener() {
                @Override
                public void onSelectorDialogOkBtnClicked(int which) {
                    // Reverses the position mapping: position 80 in Celsius gives 80 + 20 = 100.
                    int temperature = which + mOffset;
                    setManualBoilTemperature(temperature);
                    setData();
                }

                @Override
                public void onSelectorDialogDismissed() {

                }
            };

    @OnClick(R.id.rlCoolTo)
    protected void onCoolClick() {
        if (mStatus == null && mKettleDefaults == null) return;
        int manualFormulaModeTemperature = getManualFormulaModeTemperature();
        int selectedValue = manualFormulaModeTemperature - mOffset;
        SelectorDialogFragment dialog = new SelectorDialogFragment.Builder(
                R.string.selector_dialog_title_cool_to,
                getMinuteArrayList(), selectedValue, mCoolToListener
        ).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialog);
    }

    SelectorDialogFragment.SelectorDialogListener mCoolToListener =
            new SelectorDialogFragment.SelectorDialogListener() {
                @Override
                public void onSelectorDialogOkBtnClicked(int which) {
                    int temperature = which + mOffset;
                    setManualFormulaModeTemperature(temperature);
                    setData();
                }

                @Override
                public void onSelectorDialogDismissed() {

                }
            };

    @OnClick(R.id.rlHeatTo)
    protected void onHeatClick() {
        if (mStatus == null && mKettleDefaults == null) return;
        // The heat-to dialog starts from the boil temperature, not the formula temperature.
        int manualFormulaModeTemperature = getManualBoilTemperature();
        int selectedValue = manualFormulaModeTemperature - mOffset;
        SelectorDialogFragment dialog = new SelectorDialogFragment.Builder(
                R.string.selector_dialog_title_heat_to,
                getMinuteArrayList(), selectedValue, mHeatToListener
        ).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialog);
    }

    SelectorDialogFragment.SelectorDialogListener mHeatToListener =
            new SelectorDialogFragment.SelectorDialogListener() {
                @Override
                public void onSelectorDialogOkBtnClicked(int which) {
                    int temperature = which + mOffset;
                    setManualBoilTemperature(temperature);
                    setData();
                }

                @Override
                public void onSelectorDialogDismissed() {

                }
            };

    /**
     * Builds one label per degree from min to max inclusive, so index i stands for min + i. This
     * matches mOffset, giving 81 entries in Celsius and 181 in Fahrenheit.
     */
    private ArrayList<String> getMinuteArrayList() {
        int min = mInCelsius ? 20 : 32;
        int max = mInCelsius ? 100 : 212;
        ArrayList<String> minuteStringArrayList = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            String text = getString(R.string.degree, i);
            minuteStringArrayList.add(text);
        }
        return minuteStringArrayList;
    }

    @OnClick(R.id.rlKeepWarm)
    protected void onKeepWarmClick() {
        if (mStatus == null && mKettleDefaults == null) return;
        // Integer division to a five-minute step: 15 minutes selects position 3, and 12 selects
        // position 2.
        int selectedValue = getManualKeepWarmTime() / 5;

        ArrayList<String> valuesList = new ArrayList<>();
        int maxTime;
        // Cloud kettles offer 0 to 40 minutes (9 entries) and KETTLE offers 0 to 30 minutes (7
        // entries).
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            maxTime = 40;
        } else {
            maxTime = 30;
        }

        for (int i = 0; i <= maxTime; i = i + 5) {
            String text = getString(R.string.minutes, i);
            valuesList.add(text);
        }

        SelectorDialogFragment dialog = new SelectorDialogFragment.Builder(
                R.string.selector_dialog_title_keep_warm,
                valuesList, selectedValue, mKeepWarmListener
        ).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialog);
    }

    SelectorDialogFragment.SelectorDialogListener mKeepWarmListener =
            new SelectorDialogFragment.SelectorDialogListener() {
                @Override
                public void onSelectorDialogOkBtnClicked(int which) {
                    // Position 3 gives 15 minutes.
                    int minutes = which * 5;
                    setManualKeepWarmTime(minutes);
                    setData();
                }

                @Override
                public void onSelectorDialogDismissed() {

                }
            };

    /**
     * Takes degrees in the user's unit and stores Celsius. Cloud types send the value to the
     * device and also update the cached mStatus, so the following setData shows it without waiting
     * for a pushed status. KETTLE rounds the value to a whole degree and sends the whole defaults
     * object.
     */
    private void setManualBoilTemperature(int manualBoilTemperature) {
        float manualBoilTemp = manualBoilTemperature;
        if (!mInCelsius) {
            manualBoilTemp = Utils.getTempInCelsius(manualBoilTemp);
        }

        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            mKettleCloudDevice.setManualBoilTemperature(manualBoilTemp);
            mStatus.setManualBoilTemperature(manualBoilTemp);
        } else {
            mKettleDefaults.setTemperature(Math.round(manualBoilTemp));
            KettleDevice.getInstance().setDefaults(mKettleDefaults);
        }
    }

    /**
     * Same path as the boil temperature, but it writes the formula temperature; for KETTLE that is
     * the baby mode temperature field.
     */
    private void setManualFormulaModeTemperature(int manualFormulaModeTemperature) {
        float boilTemp = manualFormulaModeTemperature;
        if (!mInCelsius) {
            boilTemp = Utils.getTempInCelsius(boilTemp);
        }

        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            mKettleCloudDevice.setManualFormulaModeTemperature(boilTemp);
            mStatus.setManualFormulaModeTemperature(boilTemp);
        } else {
            mKettleDefaults.setBabyModeTemperature(Math.round(boilTemp));
            KettleDevice.getInstance().setDefaults(mKettleDefaults);
        }
    }

    /**
     * Minutes need no unit conversion; the cached mStatus is updated for the same reason as the
     * temperatures.
     */
    private void setManualKeepWarmTime(int minutes) {
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            mKettleCloudDevice.setManualKeepWarmTime(minutes);
            mStatus.setManualKeepWarmTime(minutes);
        } else {
            mKettleDefaults.setKeepWarmTime(minutes);
            KettleDevice.getInstance().setDefaults(mKettleDefaults);
        }
    }

    /**
     * For cloud types the progress bar is hidden later by mFormulaModeListener. For KETTLE,
     * formula mode is encoded in the baby mode temperature: enabling stores 75 in the defaults'
     * Celsius units and disabling stores 0. The trailing setData redraws the labels and hides the
     * progress.
     */
    private void setManualFormulaModeEnabled(boolean manualFormulaModeEnabled) {
        setProgressVisible(true);
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            mStatus.setManualFormulaModeEnabled(manualFormulaModeEnabled);
            mKettleCloudDevice.setManualFormulaModeEnabled(manualFormulaModeEnabled);
        } else {
            mKettleDefaults.setBabyModeTemperature(manualFormulaModeEnabled ? 75 : 0);
            KettleDevice.getInstance().setDefaults(mKettleDefaults);
            setData();
        }
    }

    private boolean isManualFormulaModeEnabled() {
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            return mStatus.isManualFormulaModeEnabled();
        } else {
            // For KETTLE, any non-zero baby mode temperature counts as enabled.
            return mKettleDefaults.getBabyModeTemperature() != 0;
        }
    }

    /**
     * Returns the value in the user's unit. For cloud types in Fahrenheit, it converts the raw
     * float rather than the Celsius value already rounded above.
     */
    private int getManualBoilTemperature() {
        int temp;
        boolean cloud = mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD;
        if (cloud) {
            temp = Math.round(mStatus.getManualBoilTemperature());
        } else {
            temp = mKettleDefaults.getTemperature();
        }

        if (!mInCelsius) {
            if (cloud) {
                temp = Utils.getTempInFahrenheit(mStatus.getManualBoilTemperature());
            } else {
                temp = Utils.getTempInFahrenheit(temp);
            }
        }

        return temp;
    }

    private int getManualKeepWarmTime() {
        int keepWarmTime;
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            keepWarmTime = mStatus.getManualKeepWarmTime();
        } else {
            keepWarmTime = mKettleDefaults.getKeepWarmTime();
        }
        return keepWarmTime;
    }

    /**
     * Same conversion as the boil temperature. In Fahrenheit a disabled KETTLE formula mode
     * (stored 0) comes back converted rather than 0.
     */
    private int getManualFormulaModeTemperature() {
        int temp;
        boolean cloud = mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD;
        if (cloud) {
            temp = Math.round(mStatus.getManualFormulaModeTemperature());
        } else {
            temp = mKettleDefaults.getBabyModeTemperature();
        }

        if (!mInCelsius) {
            if (cloud) {
                temp = Utils.getTempInFahrenheit(mStatus.getManualFormulaModeTemperature());
            } else {
                temp = Utils.getTempInFahrenheit(temp);
            }
        }

        return temp;
    }

    @Override
    public void onResume() {
        super.onResume();

        // KETTLE reuses defaults already fetched. Otherwise it clears any pending timeout so
        // repeated resumes don't stack two timeouts.
        if (mType == DeviceType.KETTLE) {
            if (mKettleDefaults != null) {
                setData();
            } else {
                // Request iKettle's Defaults / Formula / Keep Warm settings
                mDefaultsTimeout.removeMessages(MSG);
                // Armed before the request, so a reply delivered at once on the UI thread still
                // finds a message to remove.
                mDefaultsTimeout.sendEmptyMessageDelayed(MSG, TIMEOUT);
                KettleDevice.getInstance().requestDefaults(mListener);
            }
        } else {
            // Removed again in onPause. Previously cached status is drawn at once instead of
            // waiting for the next push.
            CloudManager.addCurrentDeviceListener(mFormulaModeListener, "status",
                    "manual_formula_mode_enable");
            if (mStatus != null) {
                setData();
            }
        }
    }

    /**
     * Disabled views are drawn at half opacity.
     */
    private void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.5f);
    }

    private void setFormulaModeSwitch(Boolean switchValue) {
        // Re-enables the switch disabled by mFormulaSwitchListener while a cloud command was
        // pending.
        switchFormula.setChecked(switchValue);
        switchFormula.setEnabled(true);
    }
}
