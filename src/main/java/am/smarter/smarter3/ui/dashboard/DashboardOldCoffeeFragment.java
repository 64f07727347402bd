/*
 * Shows and controls an older-model coffee machine through the CoffeeDevice singleton: a circular
 * dial sets the number of cups, three selectors set strength, grinder or filter and keep-warm
 * time, and one button starts or stops a brew. onCreate hands the linked device to CoffeeDevice
 * before any view is built. onResume registers three local broadcast receivers and a cloud
 * listener and starts the machine service; onPause undoes each of these. Status broadcasts drive
 * the screen. For five seconds after the user changes cups, strength or grinder, the user's value
 * wins over the value the machine reports. Selector changes are sent only after 500 ms without
 * further scrolling.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.model_old.ApplicationState;
import am.smarter.smarter3.model_old.CoffeeDevice;
import am.smarter.smarter3.model_old.CoffeeDeviceService;
import am.smarter.smarter3.model_old.Device;
import am.smarter.smarter3.model_old.OldController;
import am.smarter.smarter3.model_old.UserSettings;
import am.smarter.smarter3.ui.settings.SettingsActivity;
import am.smarter.smarter3.util.NavigationUtils;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.util.Wifi;
import am.smarter.smarter3.views.CircleProgressView;
import am.smarter.smarter3.views.SelectorView;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DashboardOldCoffeeFragment extends BaseFragment implements CircleProgressView.OnCircleBoilTempChanged, BottomDeviceControlPanel {

    /**
     * Preference key for the last descaling reminder, stored as epoch seconds and read by
     * shouldRunDescale.
     */
    private static final String LAST_DESCALING_COFFEE = "lastDescalingCoffee";

    public static final String TAG = DashboardOldCoffeeFragment.class.getSimpleName();

    /**
     * What matters is that both debounce handlers post and remove messages under this same code,
     * so each new scroll cancels the pending send.
     */
    private static final int MSG_IDLE = 12655;

    @BindView(R.id.circleProgressView)
    CircleProgressView circleProgressView;
    @BindView(R.id.tvBoilTemperature)
    TextView tvBoilTemperature;
    @BindView(R.id.tvCelsius)
    TextView tvCelsius;
    @BindView(R.id.tvCurrentTemp)
    TextView tvCurrentTemp;
    @BindView(R.id.tvWarm)
    TextView tvWarm;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.avLoadingView)
    AVLoadingIndicatorView avLoadingView;
    @BindView(R.id.btnStart)
    Button btnStart;
    @BindView(R.id.btnWaterLevel)
    Button btnWaterLevel;
    @BindView(R.id.tvPreheat)
    TextView tvPreheat;
    @BindView(R.id.tvBeans)
    TextView tvBeans;
    @BindView(R.id.tvStrength)
    TextView tvStrength;
    @BindView(R.id.tvFormulaMode)
    TextView tvFormulaMode;
    @BindView(R.id.preheatSelectorView)
    SelectorView preheatSelectorView;
    @BindView(R.id.beansSelectorView)
    SelectorView beansSelectorView;
    @BindView(R.id.strengthSelectorView)
    SelectorView strengthSelectorView;
    @BindView(R.id.keepWarmSelectorView)
    SelectorView keepWarmSelectorView;
    @BindView(R.id.preheatSlider)
    View preheatSlider;
    @BindView(R.id.strengthSlider)
    View strengthSlider;
    @BindView(R.id.beansSlider)
    View beansSlider;
    @BindView(R.id.keepWarmSlider)
    View keepWarmSlider;
    @BindView(R.id.ivArrowIndicator)
    ImageView ivArrowIndicator;
    @BindView(R.id.llDeviceSettings)
    LinearLayout llDeviceSettings;
    @BindView(R.id.llMainContentWrapper)
    LinearLayout llMainContentWrapper;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.tvAlarm)
    TextView tvAlarm;
    @BindView(R.id.flLoadingViewWrapper)
    FrameLayout flLoadingViewWrapper;
    @BindView(R.id.flArrowIndicatorWrapper)
    FrameLayout flArrowIndicatorWrapper;
    @BindView(R.id.rlSettingsControlWrapper)
    LinearLayout rlSettingsControlWrapper;

    /**
     * User ID read once in onCreate; the cups-unit cloud listener is added and removed under this
     * same ID.
     */
    private String currentUserID;

    private CoffeeMachineOfflineReceiver mCoffeeMachineOfflineReceiver;
    private CoffeeMachineWrongSsidReceiver mCoffeeMachineWrongSsidReceiver;
    private ControlPanelBroadcastReceiver mControlPanelBroadcastReceiver;
    /**
     * Stays false from onCreateView until the first status broadcast arrives; until then guiIsSet
     * blocks Start, Water Level and the unit toggle.
     */
    private boolean mFirstReadComplete;

    // for tracking what has already been set so we don't set again from User UI
    private int mCurrentCups;
    /**
     * Device strength code 0, 1 or 2, the same codes updateCoffeeStrength maps to WEAK, MEDIUM and
     * STRONG. startBrewing sends this value.
     */
    private int mCurrentStrength;
    private boolean mKeepWarmModeOn = false;
    private boolean mGrindModeOn = false;
    /**
     * Set from each status broadcast, defaulting to true when the extra is absent.
     * startMakingCoffee only checks for a carafe when this is false and the device has carafe
     * detection on.
     */
    private boolean mIsCarafePresent;
    private boolean mChangingKeepWarmState;

    /**
     * Time of the last accepted settings open, in milliseconds; startSettings ignores calls less
     * than 1000 ms after it.
     */
    private long mLastClickTime = 0;

    private CoffeeDevice.CoffeeStrength mCoffeeStrength = CoffeeDevice.CoffeeStrength.MEDIUM;

    private boolean mDeviceSettingsVisible = false;
    /**
     * Pixel distance the bottom panel moves between hidden and shown. It is measured once, after
     * the first layout.
     */
    private int mSettingsControlWrapperHeight = 0;

    /**
     * When the user last changed cups, strength or grinder. The status receiver compares each with
     * the current time and ignores the machine's matching value for 5000 ms, so a reading taken
     * before the change cannot undo it.
     */
    private Date mLastCupSend;
    private Date mLastStrengthSend;
    private Date mLastGrindSend;

    /**
     * ID of the current cloud device, used to find its stored device settings and its nearest
     * alarm.
     */
    private String mCloudDeviceId;

    public static final int COFFEE_MACHINE_KEEP_WARM_40_MIN = 21; // version of the Coffe machine that supports keep warm for 40 min

    /**
     * A Handler made with no Looper binds to the thread that creates the fragment, so the send
     * runs on that thread. This one runs 500 ms after the last grinder scroll.
     */
    private Handler mHandlerGrid = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This reads as (position == 1) != mGrindModeOn. Position 1 is the grinder entry, so
            // the toggle is sent only when the selector and the tracked state differ. Example:
            // selector on 1 and mode off gives true != false, so it toggles once and sets the mode
            // on.
            if (beansSelectorView.getCurrentPosition() == 1 != mGrindModeOn) {
                CoffeeDevice.getInstance().toggleGrindOn();
                mGrindModeOn = !mGrindModeOn;
            }

            // Restarts the five-second window, so the next status broadcasts don't scroll the
            // selector back before the machine reports the toggle.
            mLastGrindSend = new Date();
        }
    };

    private Handler mHandlerStrength = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Positions follow the order setStrengthSelector adds its entries: weak, medium,
            // strong.
            int position = strengthSelectorView.getCurrentPosition();
            switch (position) {
                case 0:
                    mCoffeeStrength = CoffeeDevice.CoffeeStrength.WEAK;
                    break;
                case 1:
                    mCoffeeStrength = CoffeeDevice.CoffeeStrength.MEDIUM;
                    break;
                case 2:
                    mCoffeeStrength = CoffeeDevice.CoffeeStrength.STRONG;
                    break;
            }

            CoffeeDevice.getInstance().setStrength(mCoffeeStrength);
            // Positions 0, 1 and 2 are the device's strength codes, which the brew sends.
            mCurrentStrength = position;
            mLastStrengthSend = new Date();
        }
    };

    /**
     * Follows the user's cloud record. When "cups_unit" changes to or from 3, it relabels the dial
     * unit, converts the shown amount at 120 millilitres per cup, and stores the new unit in
     * UserData.
     */
    private ValueEventListener mUserCupsUnitListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                HashMap hashMap = (HashMap) dataSnapshot.getValue();
                int cupsUnit;
                boolean usingCups;
                // A missing or blank unit counts as 2, which is cups. Any value other than 3 also
                // counts as cups.
                if (hashMap.get("cups_unit") == null || TextUtils.isEmpty(hashMap.get("cups_unit").toString())) {
                    cupsUnit = 2;
                    usingCups = true;
                } else {
                    cupsUnit = Integer.valueOf(hashMap.get("cups_unit").toString());
                    usingCups = cupsUnit != 3;
                }

                UserData userData = getController().getUserData();
                // Nothing changes when the stored unit already matches, so the user's own toggle
                // in onPlusClick, which writes UserData first, is not converted twice when the
                // cloud echoes it back.
                if (userData.getCupsUnit() != cupsUnit) {
                    tvCelsius.setText(getString(usingCups ? R.string.cups_text : R.string.milliters));

                    // Assumes the field holds a whole number; the code has set it to "0" or a
                    // whole count by this point.
                    int currentTemp = Integer.valueOf(String.valueOf(tvBoilTemperature.getText()));
                    if (usingCups) {
                        // The thresholds keep the conversion from running on a value already in
                        // the target unit. Example: 480 shown in millilitres becomes 480 / 120 = 4
                        // cups, while a value of 12 or less is taken to be cups already and left
                        // alone.
                        if (currentTemp > 12) {
                            tvBoilTemperature.setText(currentTemp / (120) + "");
                        }
                    } else {
                        // Example: 4 cups becomes 4 * 120 = 480 millilitres; a value of 120 or
                        // more is left alone.
                        if (currentTemp < 120) {
                            tvBoilTemperature.setText(currentTemp * (120) + "");
                        }
                    }

                    userData.setCupsUnit(cupsUnit);
                    getController().setUserData(userData);
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * Button states for setStartStopMode. Hidden keeps the current label and only locks the dial.
     */
    enum StartStopMode {
        Start, Stop, Connect, Hidden
    }

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);

        // Must run before onCreateView: setKeepWarmSelector reads
        // CoffeeDevice.getInstance().version, which depends on the device set here.
        this.currentUserID = Dependencies.INSTANCE.getUserManager().getCurrentUserID();
        mCloudDeviceId = getController().getCurrentNetwork().getCurrentDevice().getId();
        // Linked-device settings are saved under a preference name built from both the user and
        // the device ID, so each user keeps separate settings per machine.
        String spName = UserSettings.getDeviceSPName(currentUserID, mCloudDeviceId);
        Device device = UserSettings.getLinkedDevice(getActivity(), spName);
        CoffeeDevice.setDevice(getActivity(), device, mCloudDeviceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View fields are usable only after ButterKnife.bind; everything below relies on them.
        View view = inflater.inflate(R.layout.fragment_dashboard_coffee, container, false);
        ButterKnife.bind(this, view);

        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back);

        setHasOptionsMenu(true);


        tvToolbarTitle.setText(getController().getCurrentNetwork().getCurrentDevice().getName());
        tvTop.setText(getController().getCurrentNetwork().getName());

        mFirstReadComplete = false;

        // This older model has no preheat option, so its slider, selector and label stay invisible
        // but keep their layout space.
        hidePreheatOption();

        circleProgressView.setInFormulaMode(false);
        circleProgressView.setDeviceMode(CircleProgressView.DeviceMode.OLD_DEVICE);
        // Dial values go through Utils.changeValueForDiagramValue. The dial spans 0 to 12 cups,
        // with 1 as the lowest value it accepts and as the starting target.
        circleProgressView.setMinAccptableValue(Utils.changeValueForDiagramValue(1));
        circleProgressView.setMinValue(Utils.changeValueForDiagramValue(0));
        circleProgressView.setWaterTemperature(Utils.changeValueForDiagramValue(0), false);
        circleProgressView.setMaxValue(Utils.changeValueForDiagramValue(12));
        circleProgressView.setBoilTemperature(Utils.changeValueForDiagramValue(1), false);
        tvBoilTemperature.setText("0");

        // The dial stays locked until a status broadcast reports the machine idle and enables it.
        circleProgressView.setEnabled(false);
        circleProgressView.setOnCircleBoilTempChanged(this);
        tvCelsius.setText(getString(getController().getUserData().getCupsUnit() != 3 ? R.string.cups_text : R.string.milliters));

        setGridTypeSelector();
        setStrengthSelector();
        setKeepWarmSelector();
        // Hidden keeps the button's layout label and locks the dial until the first status
        // broadcast sets Start or Stop.
        setStartStopMode(StartStopMode.Hidden);

        showStrengthIcon();
        showKeepWarmIcon();

        TypefaceHelper.typeface(view);

        // Ends with the spinner hidden; onStartClick shows it and the next status broadcast hides
        // it.
        showLoadingView(false);
        return view;
    }

    private void hidePreheatOption() {
        preheatSlider.setVisibility(View.INVISIBLE);
        preheatSelectorView.setVisibility(View.INVISIBLE);
        tvPreheat.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The panel's full height is known only after layout. The height minus the always-visible
        // strip is how far the panel must slide, and translating it down by that much starts it
        // collapsed.
        llDeviceSettings.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSettingsControlWrapperHeight = llDeviceSettings.getHeight() - getResources().getDimensionPixelSize(R.dimen.device_settings_layout_initial_height);
                rlSettingsControlWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                llDeviceSettings.setTranslationY(mSettingsControlWrapperHeight);
            }
        });
    }

    @OnClick(R.id.btnStart)
    protected void onStartClick(TextView tvStartButton) {

        // Taps before the first status broadcast only show the "connecting" toast.
        if (!guiIsSet()) return;

        // Picks the action by the button's label, ignoring case: a label equal to the start string
        // brews, and any other label, including stop or connect, runs the stop path.
        if (tvStartButton.getText().toString().equalsIgnoreCase(getString(R.string.start))) {
            startMakingCoffee();
        } else {
            stopMakingCoffee();
        }

        // The spinner stays up until the next status broadcast hides it, whether or not the
        // command was accepted.
        showLoadingView(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the descaling reminder is checked each time the screen comes
        // back.
        checkDescaling();
    }

    private boolean guiIsSet() {
        // Shows the toast as a side effect, so callers just return when this is false.
        if (!mFirstReadComplete) {
            Toast.makeText(getActivity(), R.string.connecting_to_device, Toast.LENGTH_LONG).show();
        }
        return mFirstReadComplete;
    }

    /**
     * Enables or disables the view and, for a ViewGroup, each child at every depth, depth first. A
     * null view is ignored.
     */
    private static void setViewAndChildrenEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int i = 0; i < group.getChildCount(); i++) {
                setViewAndChildrenEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dashboard, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                goBack();
                return true;
            case R.id.action_settings:
                startSettings();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void startSettings() {
        // Drops a second call that comes less than one second after the last accepted one, so a
        // double tap opens settings only once.
        if (System.currentTimeMillis() - mLastClickTime < 1000)
            return;

        mLastClickTime = System.currentTimeMillis();

        Bundle transitionAnimation = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.push_left_in, R.anim.push_left_out).toBundle();

        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent, transitionAnimation);
    }

    @OnClick(R.id.btnWaterLevel)
    protected void onWaterLevel() {
        if (!guiIsSet()) {
            return;
        }
        NavigationUtils.navigateToWithAnimation(getActivity(), new WaterLevelFragment());
    }

    /**
     * The grinder selector sends nothing itself; each scroll event pushes the pending handler
     * message back by 500 ms, so only a pause sends the final position.
     */
    private SelectorView.OnScrollingListener getGridListener() {
        return new SelectorView.OnScrollingListener() {
            @Override
            public void onScrolling() {

                // Send the value once scrolling has paused for 500 ms
                mHandlerGrid.removeMessages(MSG_IDLE);
                mHandlerGrid.sendEmptyMessageDelayed(MSG_IDLE, 500);

                mLastGrindSend = new Date();
            }
        };
    }

    private SelectorView.OnScrollingListener getStrengthListener() {
        return new SelectorView.OnScrollingListener() {
            @Override
            public void onScrolling() {

                // Send the value once scrolling has paused for 500 ms
                mHandlerStrength.removeMessages(MSG_IDLE);
                mHandlerStrength.sendEmptyMessageDelayed(MSG_IDLE, 500);

                mLastStrengthSend = new Date();
            }
        };
    }

    /**
     * A status-line message, unlike the toasts below, stays until a broadcast or another action
     * replaces it.
     */
    private void showOfflineStatus() {
        showStatus(getString(R.string.not_connected));
    }

    private void showNoResponseToast() {
        Toast.makeText(getActivity(), R.string.no_response_text, Toast.LENGTH_LONG).show();
    }

    private void showOfflineToast() {
        Toast.makeText(getActivity(), R.string.not_connect_text, Toast.LENGTH_LONG).show();
    }

    public void showStatus(String text) {
        tvStatus.setText(text);
    }

    @Override
    public boolean isBottomDeviceControlPanelVisible() {
        return mDeviceSettingsVisible;
    }

    /**
     * Moves the panel and the main content up together by the measured distance and turns the
     * arrow 180 degrees. The flag check stops a second call from moving them twice.
     */
    @Override
    public void showDeviceControlPanel() {
        if (!mDeviceSettingsVisible) {
            llDeviceSettings.animate().translationYBy(-mSettingsControlWrapperHeight);
            llMainContentWrapper.animate().translationYBy(-mSettingsControlWrapperHeight);
            ivArrowIndicator.animate().rotationBy(180).start();
            mDeviceSettingsVisible = !mDeviceSettingsVisible;
        }
    }

    @Override
    public void hideDeviceControlPanel() {
        // Exact reverse of showDeviceControlPanel, so a show then a hide puts every view back
        // where it started.
        if (mDeviceSettingsVisible) {
            llDeviceSettings.animate().translationYBy(mSettingsControlWrapperHeight);
            llMainContentWrapper.animate().translationYBy(mSettingsControlWrapperHeight);
            ivArrowIndicator.animate().rotationBy(180).start();
            mDeviceSettingsVisible = !mDeviceSettingsVisible;
        }
    }

    /**
     * Handles each coffee-device status broadcast: it clears connection messages, reflects
     * keep-warm and brewing state, syncs cups, strength and grinder with the five-second rule, and
     * marks the first read done.
     */
    private class ControlPanelBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = tvStatus.getText().toString();
            // Only connection-related messages are cleared; a brewing or keep-warm message stays
            // for the branches below to manage.
            if (status.equals(context.getString(R.string.not_connected)) || status.equals(context.getString(R.string.connecting)) || status.equals(context.getString(R.string.wifi_disabled)) || status.equals(context.getString(R.string.wrong_network))) {
                tvStatus.setText("");
            }

            showLoadingView(false);

            boolean keepWarmOn = intent.getBooleanExtra("KeepWarmOn", false);
            boolean grindActive = intent.getBooleanExtra("GrindInProgress", false);
            boolean waterPumpActive = intent.getBooleanExtra("WaterPumpInProgress", false);
            boolean machineReady = intent.getBooleanExtra("MachineReady", false);
            // The extra key is read exactly as written; a missing extra counts as a carafe
            // present.
            mIsCarafePresent = intent.getBooleanExtra("CarefeDetected", true);

            // While a keep-warm change is pending, a report is taken only if it matches the
            // current value; once not pending, every report is taken.
            if (!mChangingKeepWarmState || keepWarmOn == mKeepWarmModeOn) {
                mChangingKeepWarmState = false;
                mKeepWarmModeOn = keepWarmOn;
            }
            showKeepWarmIcon();

            // Grinding, pumping water or keeping warm all count as busy. The button then shows
            // Stop and the dial is locked.
            if (grindActive || waterPumpActive || mKeepWarmModeOn) {
                if (CoffeeDevice.getInstance() != null && CoffeeDevice.getInstance().isDescaling()) {
                    showStatus(context.getString(R.string.descaling));
                } else if (!machineReady) {
                    showStatus(context.getString(R.string.brewing));
                }
                setStartStopMode(StartStopMode.Stop);
                setInterfaceEnabled(false);
            } else {
                // Once the machine is idle, only the messages set for activity (brewing, stopping,
                // descaling) are cleared; other text, such as an error, stays.
                if (tvStatus.getText().toString().equals(context.getString(R.string.brewing)))
                    showStatus("");
                if (tvStatus.getText().toString().equals(context.getString(R.string.stopping)))
                    showStatus("");
                if (tvStatus.getText().toString().equals(context.getString(R.string.descaling)))
                    showStatus("");
                // Start mode also calls stopDescaling, so an idle report ends any descaling the
                // device had marked.
                setStartStopMode(StartStopMode.Start);
                setInterfaceEnabled(true);
            }

            // Example: a strength scroll at t=0 ms sets mLastStrengthSend. A broadcast at t=3000
            // ms leaves the selector alone; one at t=6000 ms takes the reported strength, or 1
            // (medium) if the extra is missing.
            if (mLastStrengthSend == null || (new Date().getTime() - mLastStrengthSend.getTime() > 5000)) {
                mCurrentStrength = intent.getIntExtra("CurrentStrength", 1);
                updateCoffeeStrength(mCurrentStrength);
            }

            // A cup count of 0 always takes the machine's value, since 0 means nothing has been
            // read yet.
            if (mLastCupSend == null || (new Date().getTime() - mLastCupSend.getTime() > 5000) || mCurrentCups == 0) {
                mCurrentCups = intent.getIntExtra("CurrentCups", 1);
                // Unit 3 shows millilitres at 120 per cup, so a report of 3 cups shows as 360.
                tvBoilTemperature.setText(getController().getUserData().getCupsUnit() == 3 ? "" + mCurrentCups * 120 : "" + mCurrentCups);
                circleProgressView.setBoilTemperature(Utils.changeValueForDiagramValue(mCurrentCups), true);
            } else {
                // Inside the window the local count wins: if the machine reports a different
                // count, the user's count is sent again instead of being overwritten.
                int cups = intent.getIntExtra("CurrentCups", 1);
                if (mCurrentCups != cups)
                    CoffeeDevice.getInstance().setNumberOfCups(mCurrentCups);
            }

            // Grinder state follows the same five-second rule; reported true scrolls to the
            // grinder entry, 1, and false to the filter entry, 0.
            if (mLastGrindSend == null || (new Date().getTime() - mLastGrindSend.getTime() > 5000)) {
                mGrindModeOn = intent.getBooleanExtra("BeanGrinder", false);
                beansSelectorView.scrollTo(mGrindModeOn ? 1 : 0);
            }

            if (!mFirstReadComplete) {
                mFirstReadComplete = true;
            }

            // Sets the dial's enabled state again from the raw busy flags, after the start/stop
            // mode calls above.
            circleProgressView.setEnabled(!(grindActive || waterPumpActive || mKeepWarmModeOn));
        }
    }

    /**
     * Sent when the machine stops responding. The status tells a Wi-Fi-off phone apart from an
     * unreachable machine, and the dial is locked.
     */
    private class CoffeeMachineOfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Wifi.isWifiEnabled(context)) {
                showStatus(context.getString(R.string.not_connected));
            } else {
                showStatus(context.getString(R.string.wifi_disabled));
            }
            setStartStopMode(StartStopMode.Hidden);
        }
    }

    /**
     * Same as the offline receiver, but for a phone on a different network than the machine.
     */
    private class CoffeeMachineWrongSsidReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Wifi.isWifiEnabled(context)) {
                showStatus(context.getString(R.string.wrong_network));
            } else {
                showStatus(context.getString(R.string.wifi_disabled));
            }
            setStartStopMode(StartStopMode.Hidden);
        }
    }

    @Override
    public void onBoilTempChanged(int progress, boolean fromUser) {
        // Without a device there is nothing to send, so the label also stays unchanged.
        if (CoffeeDevice.getInstance() != null) {
            tvBoilTemperature.setText(getController().getUserData().getCupsUnit() == 3 ? "" + progress * 120 : "" + progress);
            if (fromUser) {
                // The timestamp is refreshed even when the count is unchanged, so dragging keeps
                // the status receiver from overwriting the dial.
                mLastCupSend = new Date();

                // For setting when finished
                if (mCurrentCups == progress)
                    return;

                // Each distinct value the user drags to is sent straight away; only a repeat of
                // the current count is skipped.
                mCurrentCups = progress;
                CoffeeDevice.getInstance().setNumberOfCups(mCurrentCups);
            }
        }

    }

    /**
     * Sets the button label and dial lock for one state. Hidden keeps whatever label the button
     * had and sets it enabled.
     */
    public void setStartStopMode(StartStopMode mode) {
        switch (mode) {
            case Start:
                btnStart.setText(R.string.start_small);
                if (CoffeeDevice.getInstance() != null) {
                    CoffeeDevice.getInstance().stopDescaling();
                }
                setInterfaceEnabled(true);
                break;
            case Stop:
                btnStart.setText(R.string.stop_small);
                setInterfaceEnabled(false);
                break;
            case Connect:
                btnStart.setText(R.string.connect_small);
                setInterfaceEnabled(false);
                break;
            case Hidden:
            default:
                btnStart.setEnabled(true);
                setInterfaceEnabled(false);
                break;
        }
    }

    private void startMakingCoffee() {

        // The dialog appears only when no carafe was reported and the device has carafe detection
        // on. Its positive button opens settings instead of brewing.
        if (!mIsCarafePresent && CoffeeDevice.getInstance().isBlnCarafeDetect()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            builder.setTitle(getString(R.string.no_carafe));
            builder.setMessage(getString(R.string.no_carafe_text));
            builder.setPositiveButton(getString(R.string.disable), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    startSettings();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        } else {
            makeCoffee();
        }

    }

    /**
     * A null device means no connection, so the screen shows the offline state. Otherwise the brew
     * uses the tracked grinder, cups and strength.
     */
    private void makeCoffee() {
        if (CoffeeDevice.getInstance() == null) {
            showOfflineToast();
            showOfflineStatus();
            setStartStopMode(StartStopMode.Hidden);
        } else {
            // Keep-warm positions are 5-minute steps, so position 3 sends 15. A false result means
            // no response, and the screen goes back to Start.
            if (!CoffeeDevice.getInstance().startBrewing(mGrindModeOn, mCurrentCups, mCurrentStrength, keepWarmSelectorView.getCurrentPosition() * 5)) {
                setStartStopMode(StartStopMode.Start);
                showNoResponseToast();
            } else {
                // On success the button goes to Hidden and shows "starting"; the next status
                // broadcast sets Stop once the machine reports it is busy.
                setStartStopMode(StartStopMode.Hidden);
                showStatus(getString(R.string.starting));
            }
        }
    }

    /**
     * Mirrors makeCoffee: with no response the screen stays in Stop so the user can try again.
     */
    private void stopMakingCoffee() {
        if (CoffeeDevice.getInstance() == null) {
            showOfflineToast();
            showOfflineStatus();
            setStartStopMode(StartStopMode.Hidden);
        } else {
            if (!CoffeeDevice.getInstance().stopBrewing()) {
                setStartStopMode(StartStopMode.Stop);
                showNoResponseToast();
            } else {
                setStartStopMode(StartStopMode.Hidden);
                showStatus(getString(R.string.stopping));
            }
        }
    }

    /**
     * Position order matches setStrengthSelector (weak 0, medium 1, strong 2).
     */
    private void showStrengthIcon() {
        switch (mCoffeeStrength) {
            case WEAK:
                strengthSelectorView.scrollTo(0, true);
                break;
            case MEDIUM:
                strengthSelectorView.scrollTo(1, true);
                break;
            case STRONG:
                strengthSelectorView.scrollTo(2, true);
                break;
        }
    }

    /**
     * Codes outside 0 to 2 leave the current strength unchanged but still scroll the selector to
     * it.
     */
    private void updateCoffeeStrength(int strength) {
        switch (strength) {
            case 0:
                mCoffeeStrength = CoffeeDevice.CoffeeStrength.WEAK;
                break;
            case 1:
                mCoffeeStrength = CoffeeDevice.CoffeeStrength.MEDIUM;
                break;
            case 2:
                mCoffeeStrength = CoffeeDevice.CoffeeStrength.STRONG;
                break;
        }
        showStrengthIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each receiver is a new instance per resume, and onPause unregisters those same
        // instances.
        attachUserCupsUnitListener();
        mControlPanelBroadcastReceiver = new ControlPanelBroadcastReceiver();
        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(mControlPanelBroadcastReceiver, new IntentFilter("am.smarter.smarterandroid.services.BROADCAST_COFFEE_DEVICE_STATUS_RECEIVED"));

        mCoffeeMachineOfflineReceiver = new CoffeeMachineOfflineReceiver();
        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(mCoffeeMachineOfflineReceiver, new IntentFilter("am.smarter.smarterandroid.services.COFFEE_MACHINE_OFFLINE"));

        mCoffeeMachineWrongSsidReceiver = new CoffeeMachineWrongSsidReceiver();
        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(mCoffeeMachineWrongSsidReceiver, new IntentFilter("am.smarter.smarterandroid.services.COFFEE_MACHINE_WRONG_SSID"));

        // Marks the app Live and starts the service that sends these broadcasts. The pending stop
        // countdown is cancelled so a quick return doesn't stop the service.
        OldController.INSTANCE.setApplicationState(ApplicationState.Live);
        OldController.INSTANCE.startCoffeeMachineService();
        CoffeeDeviceService.resetCountdownToStop();

        getClosestDeviceAlarm();
    }

    @Override
    public void onPause() {
        // The cloud listener is removed before super.onPause, matching its attach in onResume.
        removeUserCupsListener();

        super.onPause();
        LocalBroadcastManager
                .getInstance(getActivity())
                .unregisterReceiver(mControlPanelBroadcastReceiver);

        LocalBroadcastManager
                .getInstance(getActivity())
                .unregisterReceiver(mCoffeeMachineOfflineReceiver);

        LocalBroadcastManager
                .getInstance(getActivity())
                .unregisterReceiver(mCoffeeMachineWrongSsidReceiver);

        OldController.INSTANCE.setApplicationState(ApplicationState.Background);
        // Sets the app to Background and begins the service's stop countdown with 1. onResume's
        // resetCountdownToStop cancels it if the screen comes back.
        CoffeeDeviceService.countdownToStop(1);
    }

    private void checkDescaling() {
        // The reminder is shown only when a device is set and at least 30 days have passed. Its
        // positive button opens settings.
        if (CoffeeDevice.getInstance() != null && shouldRunDescale()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.AppCompatAlertDialogStyle);
            builder.setMessage(getString(R.string.coffee_machine_requires_decsaling));
            builder.setPositiveButton(getString(R.string.start_descale), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    startSettings();
                }
            });
            builder.setNegativeButton(getString(R.string.ok), null);
            builder.show();
        }
    }

    /**
     * Only the cups dial is locked or unlocked; the selectors stay usable.
     */
    private void setInterfaceEnabled(boolean enabled) {
        circleProgressView.setEnabled(enabled);
    }

    public boolean shouldRunDescale() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        long lastDescale = prefs.getLong(LAST_DESCALING_COFFEE, 0);
        // With no stored date, the first check only records the current time and returns false, so
        // the first reminder comes 30 days later.
        if (lastDescale == 0) {
            setLastNotificationDate();
            return false;
        }

        // Times are in epoch seconds: 30 * 24 * 60 * 60 = 2,592,000 seconds. Example: last
        // reminder at 1,000,000 s means a reminder once the clock passes 3,592,000 s.
        boolean shouldDescale = lastDescale + (30 * 24 * 60 * 60) < System.currentTimeMillis() / 1000;

        // The date is reset each time a reminder is due, so reminders repeat every 30 days whether
        // or not the user descales.
        if (shouldDescale) {
            setLastNotificationDate();
        }

        return shouldDescale;
    }

    private void setLastNotificationDate() {
        PreferenceManager.getDefaultSharedPreferences(this.getActivity())
                .edit()
                .putLong(LAST_DESCALING_COFFEE, System.currentTimeMillis() / 1000)
                .apply();
    }

    private void showKeepWarmIcon() {

        // Clears only the keeping-warm text, so an unrelated status is not wiped when keep-warm is
        // off.
        if (mKeepWarmModeOn) {
            showStatus(getString(R.string.keeping_warm));
        } else if (tvStatus.getText().toString().equals(getString(R.string.keeping_warm))) {
            showStatus("");
        }
    }

    @OnClick(R.id.ivPlus)
    protected void onPlusClick() {

        if (!guiIsSet()) {
            return;
        }

        UserData userData = getController().getUserData();
        // Switches between cups (2) and millilitres (3). UserData is updated before the cloud
        // write, so the cloud listener sees no change when the value echoes back.
        boolean usingCups = userData.getCupsUnit() != 3;

        tvCelsius.setText(getString(!usingCups ? R.string.cups_text : R.string.milliters));

        // Converts the shown amount the opposite way to the unit it leaves: 4 cups becomes 480 ml,
        // and 480 ml becomes 4 cups.
        tvBoilTemperature.setText(getController().getUserData().getCupsUnit() != 3 ?
                "" + (Integer.valueOf(tvBoilTemperature.getText().toString()) * 120) :
                "" + (Integer.valueOf(tvBoilTemperature.getText().toString()) / 120));

        userData.setCupsUnit(usingCups ? 3 : 2);
        getController().setUserData(userData);

        CloudManager.setCurrentUserValue(
                (!usingCups ? 2 : 3),
                null,
                "cups_unit");
    }

    private void attachUserCupsUnitListener() {
        CloudManager.addUserListener(currentUserID, mUserCupsUnitListener);
    }

    private void removeUserCupsListener() {
        CloudManager.removeUserListener(currentUserID, mUserCupsUnitListener);
    }

    private void setKeepWarmSelector() {
        // Machines at or above version 21 allow up to 40 minutes, others 30. This gives 9 or 7
        // entries from 0 in 5-minute steps, and makeCoffee turns the position back into minutes.
        int maxResultSize = (CoffeeDevice.getInstance().version >= COFFEE_MACHINE_KEEP_WARM_40_MIN) ? 40 : 30;
        List<String> listResults = new ArrayList<>();
        for (int i = 0; i <= maxResultSize; i += 5) {
            listResults.add(getString(R.string.min, i));
        }
        // The keep-warm selector gets no scroll listener; its position is read only when a brew
        // starts.
        SliderAdapter sliderAdapter = new SliderAdapter(listResults);
        keepWarmSelectorView.setDataFromAdapter(sliderAdapter);
    }

    private void setStrengthSelector() {
        List<String> listStrengthStrings = new ArrayList<>();
        listStrengthStrings.add(getString(R.string.weak));
        listStrengthStrings.add(getString(R.string.medium));
        listStrengthStrings.add(getString(R.string.strong));
        SliderAdapter sliderAdapter = new SliderAdapter(listStrengthStrings);
        strengthSelectorView.setDataFromAdapter(sliderAdapter);
        strengthSelectorView.setOnScrollingByUserListener(getStrengthListener());
    }

    private void setGridTypeSelector() {
        List<String> listGridStrings = new ArrayList<>();
        // Position 0 is filter and 1 is grinder, the mapping mHandlerGrid and the status receiver
        // both rely on.
        listGridStrings.add(getString(R.string.filter));
        listGridStrings.add(getString(R.string.grinder));
        SliderAdapter sliderAdapter = new SliderAdapter(listGridStrings);
        beansSelectorView.setDataFromAdapter(sliderAdapter);
        beansSelectorView.setOnScrollingByUserListener(getGridListener());
    }

    private void showLoadingView(boolean isShow) {
        // The wrapper becomes invisible at once when hiding, while the indicator fades out.
        flLoadingViewWrapper.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        if (isShow)
            avLoadingView.smoothToShow();
        else
            avLoadingView.smoothToHide();
    }

    @OnClick(R.id.flArrowIndicatorWrapper)
    protected void onControlPanelClicked() {
        if (!mDeviceSettingsVisible) {
            showDeviceControlPanel();
        } else {
            hideDeviceControlPanel();
        }
    }

    private void getClosestDeviceAlarm() {
        // A returned time of 0 means this coffee device has no alarm, so the label is hidden.
        long closestAlarmTime = AlarmHelper.getClosestDeviceAlarmTime(getActivity(), mCloudDeviceId, DeviceType.COFFEE);

        if (closestAlarmTime == 0) {
            tvAlarm.setVisibility(View.INVISIBLE);
        } else {
            // The date pattern comes from Utils for the current activity; the alarm time is
            // formatted as epoch milliseconds.
            SimpleDateFormat formatter = new SimpleDateFormat(Utils.resolveDateFormat(getActivity()));
            String alarmDateText = formatter.format(closestAlarmTime);
            tvAlarm.setText(alarmDateText);
            tvAlarm.setVisibility(View.VISIBLE);
        }
    }
}
