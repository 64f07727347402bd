/*
 * Shows and edits the default brew settings (strength, cups, grinder or filter, keep-warm time and
 * preheat time) for the current device, which is either a COFFEE_CLOUD machine or a COFFEE device
 * reached through CoffeeDevice. A cloud device delivers one CoffeeCloudStatus snapshot through a
 * listener. A COFFEE device is asked for its defaults in onResume, and a five-second Handler
 * timeout leaves the screen if no reply comes. The private getters and setters hide which source
 * is used, so setData and the click handlers work through them. Each row click opens a
 * SelectorDialogFragment, whose listener maps the chosen index back to a value, saves it and
 * redraws with setData.
 */
package am.smarter.smarter3.ui.settings.defaults;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.CoffeeCloudDevice;
import am.smarter.smarter3.model.CoffeeCloudStatus;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model_old.CoffeeDefaults;
import am.smarter.smarter3.model_old.CoffeeDevice;
import am.smarter.smarter3.model_old.Device;
import am.smarter.smarter3.ui.settings.SelectorDialogFragment;
import am.smarter.smarter3.util.DialogUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

public class SettingsCoffeeFragment extends BaseFragment {

    /**
     * Time in milliseconds (5 s) to wait for the defaults reply before mDefaultsTimeout fires.
     */
    private static final long TIMEOUT = 5 * 1000;
    /**
     * The what code of the single timeout message, so it can be removed again when the reply
     * arrives.
     */
    private static final int MSG = 123;
    /**
     * Defaults of a COFFEE device; null until mListener parses a reply. The click handlers refuse
     * to open while both this and mStatus are null.
     */
    private CoffeeDefaults mCoffeeDefaults;

    @BindView(R.id.tvStrength)
    TextView tvStrength;
    @BindView(R.id.tvCups)
    TextView tvCups;
    @BindView(R.id.tvKeepWarm)
    TextView tvKeepWarm;
    @BindView(R.id.tvPreheat)
    TextView tvPreheat;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.rlForProgressBar)
    RelativeLayout rlForProgressBar;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.rlPreheat)
    RelativeLayout rlPreheat;
    @BindView(R.id.rlKeepWarm)
    RelativeLayout rlKeepWarm;
    @BindView(R.id.lastSeparator)
    View lastSeparator;

    /**
     * Set once in onCreateView; it decides which data source every getter and setter uses.
     */
    private DeviceType mDeviceType;
    private CoffeeCloudDevice mCoffeeCloudDevice;
    /**
     * Latest cloud snapshot; the setters also write into it, so setData shows a change at once.
     */
    private CoffeeCloudStatus mStatus;
    private boolean mShowMl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c_settings_fragment, container, false);
        ButterKnife.bind(this, view);

        CloudDevice currentDevice = getController().getCurrentNetwork().getCurrentDevice();
        mDeviceType = currentDevice.getType();

        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // Content stays hidden until the cloud status or the defaults reply arrives and setData
        // shows it again.
        setProgressVisible(true);

        if (mDeviceType == DeviceType.COFFEE_CLOUD) {
            // As a field, mStatus outlives a recreated view, so a status already received is not
            // requested again; onResume redraws from it instead.
            if (mStatus == null) {
                mCoffeeCloudDevice = CoffeeCloudDevice.getInstance(currentDevice);
                mCoffeeCloudDevice.startListening(new CoffeeCloudDevice.OnNewStatusListener() {
                    @Override
                    public void onReceived(CoffeeCloudStatus status) {
                        mStatus = status;
                        setProgressVisible(false);
                        setData();
                        // Unregisters after the first status, so the screen works on that one
                        // snapshot and later pushes do not overwrite local edits.
                        mCoffeeCloudDevice.stopListening(this);
                    }
                });
            }
        }

        // COFFEE devices have no preheat setting, so that row and lastSeparator are removed.
        if (mDeviceType == DeviceType.COFFEE) {
            rlPreheat.setVisibility(View.GONE);
            lastSeparator.setVisibility(View.GONE);
        } else {
            // Every non-COFFEE type keeps the preheat row, and keep warm gets the centre rounded
            // background.
            rlKeepWarm.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_rounded_center));
        }

        // cups unit 3 means millilitres
        mShowMl = getController().getUserData().getCupsUnit() == 3;

        return view;
    }

    /**
     * The progress panel and the content are always opposite, so exactly one of them is visible.
     */
    private void setProgressVisible(boolean visible) {
        rlForProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        llContent.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills every row from the getters and ends by hiding the progress panel; it runs after data
     * arrives, on resume and after each dialog selection.
     */
    private void setData() {
        // Strength is an index (0 weak, 1 medium, 2 strong) in the same order as the list in
        // onStrengthClick; any other value leaves the text unchanged.
        switch (getDefaultCoffeeStrengthSelected()) {
            case 0:
                tvStrength.setText(R.string.weak);
                break;
            case 1:
                tvStrength.setText(R.string.medium);
                break;
            case 2:
                tvStrength.setText(R.string.strong);
                break;
        }
        tvKeepWarm.setText(getString(R.string.minutes, getManualKeepWarmTime()));
        // Preheat is stored in seconds and shown in whole minutes, e.g. 180 gives 3. Only cloud
        // devices reach it, because getManualPreheatTime reads mStatus.
        if (mDeviceType == DeviceType.COFFEE_CLOUD) tvPreheat.setText(getString(R.string.minutes, getManualPreheatTime() / 60));

        // cups
        if (mShowMl) {
            // Each cup is shown as 120 ml, e.g. 4 cups gives 480.
            tvCups.setText(getString(R.string.ml2, getDefaultNumberOfCups() * 120));
        } else {
            tvCups.setText(getString(R.string.cups, getDefaultNumberOfCups()));
        }

        // type
        if (isDefaultGridEnabled()) {
            tvType.setText(R.string.grinder);
        } else {
            tvType.setText(R.string.filter);
        }

        setProgressVisible(false);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.rlStrength)
    protected void onStrengthClick() {
        // Neither source has loaded yet, so there is nothing to preselect.
        if (mStatus == null && mCoffeeDefaults == null) return;
        ArrayList<String> strengthList = new ArrayList<>();
        strengthList.add(getString(R.string.weak));
        strengthList.add(getString(R.string.medium));
        strengthList.add(getString(R.string.strong));

        // The stored strength doubles as the list index because the list is in weak, medium,
        // strong order.
        int defaultCoffeeStrengthSelected = getDefaultCoffeeStrengthSelected();
        SelectorDialogFragment df = new SelectorDialogFragment.Builder(R.string.selector_dialog_title_coffee_strength, strengthList, defaultCoffeeStrengthSelected, mStrengthListener).create();
        DialogUtils.showDialogFragment(SettingsCoffeeFragment.this, SelectorDialogFragment.TAG, df);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.rlCups)
    protected void onCupsClick() {
        if (mStatus == null && mCoffeeDefaults == null) return;
        ArrayList<String> cups = new ArrayList<>();
        if (mShowMl) {
            // Twelve entries, either 120 to 1440 ml or 1 to 12 cups; in both lists index i-1
            // stands for i cups.
            for (int i = 1; i <= 12; i++) {
                cups.add(String.valueOf(i * 120));
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                cups.add(String.valueOf(i));
            }
        }
        // Cups start at 1 but the list at 0, so 3 cups preselects index 2; mCupsListener adds the
        // 1 back.
        int selected = getDefaultNumberOfCups() - 1;
        SelectorDialogFragment df = new SelectorDialogFragment.Builder(R.string.selector_dialog_title_cups, cups, selected, mCupsListener).create();
        DialogUtils.showDialogFragment(SettingsCoffeeFragment.this, SelectorDialogFragment.TAG, df);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.rlType)
    protected void onTypeClick() {
        if (mStatus == null && mCoffeeDefaults == null) return;
        ArrayList<String> types = new ArrayList<>();
        types.add(getString(R.string.grinder));
        types.add(getString(R.string.filter));

        // Index 0 is grinder and 1 is filter, matching the selected == 0 test in mTypeListener.
        int selected = 0;
        if (!isDefaultGridEnabled()) selected = 1;
        SelectorDialogFragment df = new SelectorDialogFragment.Builder(R.string.selector_dialog_title_coffee_type, types, selected, mTypeListener).create();
        DialogUtils.showDialogFragment(SettingsCoffeeFragment.this, SelectorDialogFragment.TAG, df);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.rlKeepWarm)
    protected void onKeepWarmClick() {
        if (mStatus == null && mCoffeeDefaults == null) return;
        // Entries step by 5 minutes from 0, so a 20-minute time preselects index 4.
        int selected = getManualKeepWarmTime() / 5;
        ArrayList<String> minutes = new ArrayList<>();
        int max = 40;
        // Cloud devices and COFFEE devices with version 21 or higher get 0–40 minutes (9 entries),
        // older ones 0–30 (7 entries). Short-circuit evaluation means the version is read only for
        // non-cloud devices.
        if (mDeviceType == DeviceType.COFFEE_CLOUD || CoffeeDevice.getInstance().version >= 21) max = 40;
        else max = 30;
        for (int i = 0; i <= max; i += 5) {
            minutes.add(getString(R.string.minutes, i));
        }

        SelectorDialogFragment df = new SelectorDialogFragment.Builder(R.string.selector_dialog_title_keep_warm, minutes, selected, mKeepWarmListener).create();
        DialogUtils.showDialogFragment(SettingsCoffeeFragment.this, SelectorDialogFragment.TAG, df);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.rlPreheat)
    protected void onPreheatClick() {
        if (mStatus == null && mCoffeeDefaults == null) return;
        // Converts seconds to an index, e.g. 120 s selects index 2; the list holds six entries, 0
        // to 5 minutes.
        int selected = getManualPreheatTime() / 60;

        ArrayList<String> minutes = new ArrayList<>();

        int max = 5 * 60;
        for (int i = 0; i <= max; i += 60) {
            minutes.add(getString(R.string.minutes, i / 60));
        }

        SelectorDialogFragment df = new SelectorDialogFragment.Builder(R.string.selector_dialog_title_pre_heat, minutes, selected, mPreHeatListener).create();
        DialogUtils.showDialogFragment(SettingsCoffeeFragment.this, SelectorDialogFragment.TAG, df);
    }

    /**
     * Each getter reads mStatus for cloud devices and mCoffeeDefaults otherwise, so the matching
     * object must be loaded before it is called.
     */
    private int getDefaultCoffeeStrengthSelected() {
        if (mDeviceType == DeviceType.COFFEE_CLOUD) return mStatus.getDefaultCoffeeStrengthSelected();
        return mCoffeeDefaults.getStrength();
    }

    private int getDefaultNumberOfCups() {
        if (mDeviceType == DeviceType.COFFEE_CLOUD) return mStatus.getDefaultNumberOfCups();
        return mCoffeeDefaults.getCups();
    }

    private boolean isDefaultGridEnabled() {
        if (mDeviceType == DeviceType.COFFEE_CLOUD) return mStatus.isDefaultGridEnabled();
        return mCoffeeDefaults.isGrind();
    }

    private int getManualKeepWarmTime() {
        if (mDeviceType == DeviceType.COFFEE_CLOUD) return mStatus.getDefaultKeepWarmTime();
        return mCoffeeDefaults.getKeepWarmTime();
    }

    /**
     * Reads only mStatus, so it is valid only for cloud devices, the only ones that show the
     * preheat row.
     */
    private int getManualPreheatTime() {
        return mStatus.getDefaultPreheatTime();
    }

    /**
     * For cloud devices the value is sent to the device and mirrored in mStatus; otherwise
     * mCoffeeDefaults is edited and the whole object is pushed with setDefaults. The other setters
     * follow the same pattern.
     */
    private void setDefaultCoffeeStrength(int selected) {
        if (mDeviceType == DeviceType.COFFEE_CLOUD) {
            mCoffeeCloudDevice.setDefaultCoffeeStrength(selected);
            mStatus.setDefaultCoffeeStrengthSelected(selected);
        }
        else {
            mCoffeeDefaults.setStrength(selected);
            CoffeeDevice.getInstance().setDefaults(mCoffeeDefaults);
        }
    }

    private void setDefaultCups(int cups) {
        if (mDeviceType == DeviceType.COFFEE_CLOUD) {
            mCoffeeCloudDevice.setDefaultCups(cups);
            mStatus.setDefaultNumberOfCups(cups);
        }
        else {
            mCoffeeDefaults.setCups(cups);
            CoffeeDevice.getInstance().setDefaults(mCoffeeDefaults);
        }
    }

    private void setDefaultGrid(boolean grid) {
        if (mDeviceType == DeviceType.COFFEE_CLOUD) {
            mCoffeeCloudDevice.setDefaultGrid(grid);
            mStatus.setDefaultGridEnabled(grid);
        }
        else {
            mCoffeeDefaults.setGrind(grid);
            CoffeeDevice.getInstance().setDefaults(mCoffeeDefaults);
        }
    }

    private void setDefaultKeepWarm(int time) {
        if (mDeviceType == DeviceType.COFFEE_CLOUD) {
            mCoffeeCloudDevice.setDefaultKeepWarmTime(time);
            mStatus.setDefaultKeepWarmTime(time);
        }
        else {
            mCoffeeDefaults.setKeepWarmTime(time);
            CoffeeDevice.getInstance().setDefaults(mCoffeeDefaults);
        }
    }

    /**
     * Cloud-only, like getManualPreheatTime; the preheat row that leads here is hidden for COFFEE
     * devices.
     */
    private void setDefaultPreheat(int time) {
        mCoffeeCloudDevice.setDefaultPreheatTime(time);
        mStatus.setDefaultPreheatTime(time);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A COFFEE device reuses cached defaults, or requests them and arms the timeout.
        if (mDeviceType == DeviceType.COFFEE) {
            if (mCoffeeDefaults != null) setData();
            else {
                // Removing before sending leaves at most one pending timeout if onResume runs
                // again before the reply.
                mDefaultsTimeout.removeMessages(MSG);
                mDefaultsTimeout.sendEmptyMessageDelayed(MSG, TIMEOUT);
                CoffeeDevice.getInstance().requestDefaults(mListener);
                setProgressVisible(true);
            }
        } else {
            // Cloud status comes from the listener set up in onCreateView; here only a snapshot
            // already received is redrawn.
            if (mStatus != null) setData();
        }
    }

    /**
     * Parses the raw defaults reply through CoffeeDevice, then posts the redraw to the UI thread
     * with runOnUiThread.
     */
    private Device.CommandListener mListener = new Device.CommandListener() {
        @Override
        public void onCommandResponse(byte[] values) {
            mCoffeeDefaults = CoffeeDevice.getInstance().processCoffeeDefaults(values);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        setData();
                        // The timeout is cancelled only after setData succeeds; both steps sit
                        // inside the try, so a failure is only printed.
                        mDefaultsTimeout.removeMessages(MSG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Runs TIMEOUT after a defaults request that got no reply: it shows a toast and leaves with
     * goBack.
     */
    private Handler mDefaultsTimeout = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Toast.makeText(getActivity(), R.string.cant_connect_coffee, Toast.LENGTH_LONG).show();
                goBack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Each dialog listener turns the chosen index into a stored value, saves it and redraws;
     * dismissing the dialog does nothing.
     */
    SelectorDialogFragment.SelectorDialogListener mStrengthListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int selected) {
            setDefaultCoffeeStrength(selected);
            setData();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };

    SelectorDialogFragment.SelectorDialogListener mCupsListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int selected) {
            // Index 0 means 1 cup.
            setDefaultCups(selected + 1);
            setData();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };

    SelectorDialogFragment.SelectorDialogListener mTypeListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int selected) {
            // Index 0 (grinder) gives true, index 1 (filter) gives false.
            setDefaultGrid(selected == 0);
            setData();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };

    SelectorDialogFragment.SelectorDialogListener mKeepWarmListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int selected) {
            // Index 3 gives 15 minutes.
            setDefaultKeepWarm(selected * 5);
            setData();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };

    SelectorDialogFragment.SelectorDialogListener mPreHeatListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int selected) {
            // Index 2 gives 120 seconds, shown as 2 minutes.
            setDefaultPreheat(selected * 60);
            setData();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };
}
