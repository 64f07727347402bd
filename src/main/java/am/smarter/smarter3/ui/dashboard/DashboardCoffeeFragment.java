/*
 * Mirrors a cloud coffee machine's status into this screen's seek bars, selectors and status text,
 * and turns user changes back into device commands. On resume it fetches the device, builds the
 * controls and attaches listeners for occupancy, cups unit, alarms and device status; on pause it
 * detaches the same listeners. User edits are debounced 500 ms through per-setting Handlers and
 * time-stamped. Incoming status moves a control only when the control already matches or 8.5 s
 * have passed since the last edit. The start button sends brew, stop or keep-warm-off depending on
 * the reported state, and a presenter supplies the water list and strength updates.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.CoffeeAlarm;
import am.smarter.smarter3.model.CoffeeCloudAlarm;
import am.smarter.smarter3.model.CoffeeCloudDevice;
import am.smarter.smarter3.model.CoffeeCloudState;
import am.smarter.smarter3.model.CoffeeCloudStatus;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.settings.SettingsActivity;
import am.smarter.smarter3.util.AlarmComparator;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.views.SelectorView;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Dashboard of coffee machine devices
 */

public class DashboardCoffeeFragment extends BaseFragment implements BottomDeviceControlPanel, DashboardCoffeeContract.View {

    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.btnStart)
    TextView btnStart;

    @BindView(R.id.number_caps)
    TextView number_caps;

    /**
     * Progress is offset from the cup count by DIFFERENT_BETWEEN_CUPS_AND_LEVEL, so progress 0
     * means 4 cups.
     */
    @BindView(R.id.cups_seekBar)
    SeekBar cups_seekBar;

    @BindView(R.id.water_seekBar)
    SeekBar water_seekBar;

    /**
     * Starts shifted down by its own height once laid out, so it sits off-screen until
     * showDeviceControlPanel slides it up.
     */
    @BindView(R.id.llDeviceSettings)
    ConstraintLayout llDeviceSettings;
    @BindView(R.id.ivArrowIndicator)
    TextView ivArrowIndicator;

    @BindView(R.id.tvBeans)
    TextView tvBeans;
    @BindView(R.id.beansSelectorView)
    SelectorView beansSelectorView;
    @BindView(R.id.beansSlider)
    View beansSlider;

    @BindView(R.id.tvStrength)
    TextView tvStrength;
    @BindView(R.id.strength_textView)
    TextView strength_textView;
    @BindView(R.id.strengthSelectorView)
    SelectorView strengthSelectorView;
    @BindView(R.id.strengthSlider)
    View strengthSlider;

    @BindView(R.id.tvWarm)
    TextView tvWarm;
    @BindView(R.id.keepWarmSelectorView)
    SelectorView keepWarmSelectorView;
    @BindView(R.id.keepWarmSlider)
    View keepWarmSlider;

    @BindView(R.id.tvPreheat)
    TextView tvPreheat;
    @BindView(R.id.preheatSelectorView)
    SelectorView preheatSelectorView;
    @BindView(R.id.preheatSlider)
    View preheatSlider;

    @BindView(R.id.tvUserOccupying)
    TextView tvUserOccupying;

    @BindView(R.id.ivOverlayBack)
    ImageView ivOverlayBack;

    @BindView(R.id.tvStatus)
    TextView tvStatus;

    @BindView(R.id.avLoadingView)
    ProgressBar avLoadingView;

    @BindView(R.id.rlOccupyingLayout)
    RelativeLayout rlOccupyingLayout;

    @BindView(R.id.rlSettingsControlWrapper)
    View rlSettingsControlWrapper;

    @BindView(R.id.title_caps)
    TextView title_caps;

    @BindView(R.id.c_waterLevel)
    TextView waterLevel;
    @BindView(R.id.c_alarm)
    TextView tvAlarm;

    @BindView(R.id.c_home_mode)
    TextView c_home_mode;

    @BindView(R.id.c_water_level_circle)
    ImageView c_water_level_circle;

    /**
     * Progress is derived from the reported water level by showWaterLevel, and the view is hidden
     * when the level is 1 or less.
     */
    @BindView(R.id.c_water_level)
    SeekBar c_water_level;
    @BindView(R.id.c_water_level_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.c_options)
    TextView c_options;

    @BindView(R.id.start_cups)
    ImageView start_cups;

    private long mLastClickTime = 0;
    /**
     * Time of the last cups seek bar change; handleNewStatus leaves the seek bar alone for 8.5 s
     * after it.
     */
    private long mCups = 0;
    /**
     * Set when start is pressed; for 8 s afterwards setStatus(CoffeeCloudStatus) ignores device
     * updates unless a NACK arrives, and a reported state change clears it to 0 early.
     */
    private long mStatusTime = 0;
    /**
     * Each of these *Send fields is the time of the last user edit of one setting, or 0 once the
     * device reports the edited value. The matching handle*Status method waits 8.5 s after this
     * time before it scrolls that control back to the device value.
     */
    private long mPreheatTimeSend = 0;
    private long mKeepWarmTimeSend = 0;
    private long mKeepWarmStateSend = 0;
    private long mGridTimeSend = 0;
    private long mStrengthTimeSend = 0;

    /**
     * Device-specific numeric strength values, refreshed from every status by handleStrengthStatus
     * and used to translate between selector positions 0, 1 and 2 and the value the device
     * expects.
     */
    private int strengthWeak;
    private int strengthMedium;
    private int strengthStrong;

    private CoffeeCloudDevice mCoffeeCloudDevice;
    private String mOccupyingUser = "";
    private String mOccupyingUserId = "";
    /**
     * False until the first status arrives while connected; the start button and the unit toggles
     * do nothing before then.
     */
    private boolean mFirstReadComplete;
    /**
     * Nonzero "exclusive_for" value from the cloud; while it is nonzero this client does not claim
     * the device as its user.
     */
    private int mOccupyingTime = 0;
    private CoffeeCloudState mLastState;

    private static final int MSG_IDLE = 12655;
    /**
     * Cups = seek bar progress + 4; for example progress 2 gives 6 cups, or 720 when the unit is
     * milliliters (6 × 120).
     */
    private static final int DIFFERENT_BETWEEN_CUPS_AND_LEVEL = 4;

    private boolean mDeviceSettingsVisible = false;
    private String currentUserId;
    private String mCountry;
    private DashboardCoffeePresenter presenter;

    /**
     * Device callbacks may arrive off the UI thread, so all view updates are posted through
     * runOnUiThread, and they are dropped once the fragment has no activity.
     */
    private CoffeeCloudDevice.OnNewStatusListener mListener = new CoffeeCloudDevice.OnNewStatusListener() {
        @Override
        public void onReceived(final CoffeeCloudStatus status) {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setWaterLevelCoffeeCloud(status);
                        handleNewStatus(status);
                        handleKeepWarmStatus(status);
                        handlePreheatStatus(status);
                        handleGridStatus(status);
                        handleStrengthStatus(status);
                    }
                });
        }
    };

    /**
     * Runs 500 ms after the last cups change and sends the cup count only if it differs from the
     * last reported status, claiming the device first when it is free. The other setting handlers
     * below follow the same pattern.
     */
    private Handler mHandlerCups = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int selCups = cups_seekBar.getProgress() + DIFFERENT_BETWEEN_CUPS_AND_LEVEL;
            if (mCoffeeCloudDevice.getStatus().getCups() != selCups) {
                callSetUserIfNotOccupied();
                mCoffeeCloudDevice.setCups(selCups);
            }
        }
    };

    private Handler mHandlerPreheat = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Preheat positions 0..5 are sent as position × 60, so position 2 sends 120.
            int selPreheat = preheatSelectorView.getCurrentPosition() * 60;
            if (selPreheat != mCoffeeCloudDevice.getStatus().getPreheatTime()) {
                callSetUserIfNotOccupied();
                mCoffeeCloudDevice.setPreheatTime(selPreheat);
            }
        }
    };

    private Handler mHandlerKeepWarm = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Keep-warm positions step by 5, so position 3 sends 15, matching the 5-minute labels
            // built in setKeepWarmSelector.
            int selWarmTime = keepWarmSelectorView.getCurrentPosition() * 5;
            if (selWarmTime != mCoffeeCloudDevice.getStatus().getKeepWarmTime()) {
                callSetUserIfNotOccupied();
                mCoffeeCloudDevice.setKeepWarmTime(selWarmTime);
            }
        }
    };

    private Handler mHandlerGrid = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Position 1 is the grinder entry of the beans selector, position 0 the filter entry.
            boolean selGrid = beansSelectorView.getCurrentPosition() == 1;
            if (selGrid != mCoffeeCloudDevice.getStatus().isGridEnabled()) {
                callSetUserIfNotOccupied();
                mCoffeeCloudDevice.setGrid(selGrid);
            }
        }
    };

    private Handler mHandlerStrength = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int strengthPos = strengthSelectorView.getCurrentPosition();
            // A position of -1 means the selector has no position yet, so nothing is sent.
            if (strengthPos == -1) return;
            int selStrength = -1;
            if (strengthPos == 0) selStrength = strengthWeak;
            if (strengthPos == 1) selStrength = strengthMedium;
            if (strengthPos == 2) selStrength = strengthStrong;
            if (selStrength != mCoffeeCloudDevice.getStatus().getCoffeeStrengthSelected()) {
                callSetUserIfNotOccupied();
                mCoffeeCloudDevice.setCoffeeStrength(selStrength);
            }
        }
    };

    /**
     * Listens to the device's status/user_info node; "exclusive_for", "userName" and "userId"
     * decide whether another user currently holds the machine.
     */
    private ValueEventListener mUserStatusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot != null && snapshot.getValue() != null) {

                HashMap<String, Object> status = (HashMap<String, Object>) snapshot.getValue();
                mOccupyingTime = Integer.valueOf(status.get("exclusive_for").toString());
                mOccupyingUser = status.get("userName") != null ? status.get("userName").toString() : "";
                mOccupyingUserId = status.get("userId") != null ? status.get("userId").toString() : "";

                setOccupyingLayoutEnabled();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    // cups unit 3 shows milliliters, any other value shows cups
    private ValueEventListener mUserCupsUnitListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot != null && snapshot.getValue() != null) {
                HashMap<String, Object> status = (HashMap<String, Object>) snapshot.getValue();
                int cupsUnitReceived = status.get("cups_unit") != null && !TextUtils.isEmpty(status.get("cups_unit").toString())
                        ? Integer.valueOf(status.get("cups_unit").toString()) : 2;
                UserData userData = getController().getUserData();
                if (userData.getCupsUnit() != cupsUnitReceived) {
                    boolean isCups = true;
                    if (cupsUnitReceived == 3) isCups = false;
                    title_caps.setText(getString(isCups ? R.string.cups_text : R.string.milliters));
                    int lastUserNumberCups = Integer.valueOf(number_caps.getText().toString());
                    if (isCups) {
                        if (lastUserNumberCups > 12) {
                            number_caps.setText(lastUserNumberCups / 120 + "");
                            cups_seekBar.setProgress(lastUserNumberCups / 120 - 4);
                        }
                    } else {
                        if (lastUserNumberCups < 120) {
                            number_caps.setText(lastUserNumberCups * 120 + "");
                            cups_seekBar.setProgress(lastUserNumberCups - 4);
                        }
                    }
                    userData.setCupsUnit(cupsUnitReceived);
                    getController().setUserData(userData);
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * Only onFin reacts. Result 1 (no carafe) and 2 (not enough water) show a message and send
     * brew off. Result 3 shows a low-water message and still sends brew on.
     */
    private CloudDevice.OnCommandSendProgressListener mStartBrewListener = new CloudDevice.OnCommandSendProgressListener() {

        @Override
        public void onAcknowledged() {

        }

        @Override
        public void onNotAcknowledged() {

        }

        @Override
        public void onReceived() {

        }

        @Override
        public void onTimeout() {

        }

        @Override
        public void onFin(int status) {
            if (status == 1) {
                setStatus(R.string.no_carafe_detected);
                mCoffeeCloudDevice.setBrew(false, null);
            } else if (status == 2) {
                setStatus(R.string.not_enough_water);
                mCoffeeCloudDevice.setBrew(false, null);
            } else if (status == 3) {
                setStatus(R.string.low_water_level);
                mCoffeeCloudDevice.setBrew(true, null);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale's display country chooses the keep-warm range in setKeepWarmSelector.
        mCountry = getContext().getResources().getConfiguration().locale.getDisplayCountry();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.c_dashboard, container, false);
        ButterKnife.bind(this, v);
        setUpToolbarWithHomeAsUp(v);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        currentUserId = Dependencies.INSTANCE.getUserManager().getCurrentUserID();

        // Once layout gives the panel a height, the panel is pushed down by that height so it
        // starts hidden.
        llDeviceSettings.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlSettingsControlWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                llDeviceSettings.setTranslationY(llDeviceSettings.getHeight());
            }
        });

        // The thumb layouts are rendered to bitmaps because SeekBar.setThumb takes a Drawable, not
        // a View.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.c_seekbar_thumb, null, false);
        Drawable myThumb = getThumb(inflate);

        cups_seekBar.setThumb(myThumb);

        View inflate2 = LayoutInflater.from(getActivity()).inflate(R.layout.c_water_thumb, null, false);
        Drawable myThumb2 = getThumb(inflate2);

        water_seekBar.setThumb(myThumb2);

        // The presenter is created here, so onResume depends on onViewCreated having run first.
        presenter = new DashboardCoffeePresenter(this, getActivity(), Dependencies.INSTANCE.getCoffeeManager());
    }



    /**
     * Measures the detached view with UNSPECIFIED specs so it takes its natural size, lays it out
     * at that size, then draws it into a same-sized ARGB bitmap wrapped as a drawable.
     */
    public Drawable getThumb(View v) {
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(canvas);

        return new BitmapDrawable(getResources(), bitmap);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The device is looked up again on every resume, so the handlers and listeners always use
        // the current network's device.
        mCoffeeCloudDevice = CoffeeCloudDevice.getInstance(getController().getCurrentNetwork().getCurrentDevice());
        updateUI();

        // device updates
        attachUserStatusListener();
        attachUserCupsUnitListener();
        attachDeviceCloudAlarmsListener();
        // Listeners are attached only after updateUI has built the selectors, so the first status
        // finds positions to compare against.
        mCoffeeCloudDevice.startListening(mListener);

        presenter.checkHomeMode();
        presenter.startStrengthListener();
    }

    private void updateUI() {
        // fromUser is not checked, so a device-driven setProgress also stamps mCups and restarts
        // the debounce; the handler then finds the value equal to the reported cups and sends
        // nothing.
        cups_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int cups = progress + DIFFERENT_BETWEEN_CUPS_AND_LEVEL;
                number_caps.setText(getController().getUserData().getCupsUnit() != 3 ? "" + cups : "" + cups * 120);
                mCups = System.currentTimeMillis();
                mHandlerCups.removeMessages(MSG_IDLE);
                mHandlerCups.sendEmptyMessageDelayed(MSG_IDLE, 500);

                if (progress==0){
                    start_cups.setImageResource(R.drawable.c_cups_start_circle);

                }else {
                    start_cups.setImageResource(R.drawable.c_cups_start);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        number_caps.setText(String.valueOf(4));
        title_caps.setText(getString(getController().getUserData().getCupsUnit() != 3 ? R.string.cups_text : R.string.milliters));

        // The selectors must have data before the handle*Status calls below, because those calls
        // skip any selector whose position is still -1.
        setGridTypeSelector();
        setStrengthSelector();
        setKeepWarmSelector();
        setPreheatSelector();

        // flag for send controls on load completed
        // should not call setters if it's not completed
        mFirstReadComplete = false;

        handleKeepWarmStatus(mCoffeeCloudDevice.getStatus());
        handlePreheatStatus(mCoffeeCloudDevice.getStatus());
        handleGridStatus(mCoffeeCloudDevice.getStatus());
        handleStrengthStatus(mCoffeeCloudDevice.getStatus());

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        // Clears any existing fling listener first, because attachToRecyclerView fails when the
        // RecyclerView already has one, which happens when this method runs again on a later
        // resume.
        recyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(presenter.createAdapter());
    }

    @Override
    public void onPause() {
        // detach listeners
        removeDeviceCloudAlarmsListener();
        removeUserStatusListener();
        removeUserCupsListener();

        mCoffeeCloudDevice.stopListening(mListener);

        presenter.stopStrengthListener();

        super.onPause();
    }

    @OnClick(R.id.btnStart)
    protected void onStartClick() {

        if (!guiIsSet()) return;
        if (!btnStart.isEnabled()) return;

        // Marks the press time so that device updates arriving in the next 8 s do not overwrite
        // the loading state set below.
        mStatusTime = System.currentTimeMillis();
        callSetUserIfNotOccupied();

        // Settings that differ from the device are bundled into one compound brew command; if none
        // differ a plain brew is sent. While the machine is active the press means stop, and while
        // keeping warm it turns keep-warm off.
        switch (mCoffeeCloudDevice.getStatus().getState()) {
            case IDLE:
            case PAUSED:
            case STOPPING:
            case CANCELING:

                HashMap<String, Object> values = new HashMap<>();
                checkDeviceCoffeeStrength(values);
                checkCoffeeCups(values);
                checkCoffeePreheatTime(values);
                checkCoffeeKeepWarmTime(values);
                checkCoffeeGrind(values);

                if (values.isEmpty()) {
                    mCoffeeCloudDevice.setBrew(true, mStartBrewListener);

                } else {
                    mCoffeeCloudDevice.setCompoundCommandBrew(values, mStartBrewListener);
                }

                showLoadingView(true);
                // The button stays disabled until setStatus(CoffeeCloudStatus) re-enables it for
                // the next reported state.
                btnStart.setEnabled(false);
                break;
            case STARTING:
            case GRINDING:
            case BREWING:
            case DRIPPING:
            case DESCALING:
            case PREHEATING:
            case FLUSHING:
                mCoffeeCloudDevice.setBrew(false, null);
                showLoadingView(true);
                btnStart.setEnabled(true);
                break;
            case KEEPING_WARM:
                mCoffeeCloudDevice.setKeepWarm(false);
                showLoadingView(true);
                btnStart.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * The check* helpers compare the current controls with the last reported status and put only
     * the changed values under the device's command keys, using the same conversions as the
     * debounce handlers.
     */
    private void checkDeviceCoffeeStrength(HashMap<String, Object> values) {
        int strengthPos = strengthSelectorView.getCurrentPosition();
        if (strengthPos == -1) return;
        int selStrength = -1;
        if (strengthPos == 0) selStrength = strengthWeak;
        if (strengthPos == 1) selStrength = strengthMedium;
        if (strengthPos == 2) selStrength = strengthStrong;
        if (selStrength != mCoffeeCloudDevice.getStatus().getCoffeeStrengthSelected()) {
            values.put("coffee_strength", selStrength);
        }
    }

    private void checkCoffeeCups(HashMap<String, Object> values) {
        int selCups = cups_seekBar.getProgress() + DIFFERENT_BETWEEN_CUPS_AND_LEVEL;
        if (mCoffeeCloudDevice.getStatus().getCups() != selCups) {
            values.put("number_of_cups", selCups);
        }
    }

    private void checkCoffeePreheatTime(HashMap<String, Object> values) {
        int selPreheat = preheatSelectorView.getCurrentPosition() * 60;
        if (selPreheat != mCoffeeCloudDevice.getStatus().getPreheatTime()) {
            values.put("preheat_time", selPreheat);
        }
    }

    private void checkCoffeeKeepWarmTime(HashMap<String, Object> values) {
        int selWarmTime = keepWarmSelectorView.getCurrentPosition() * 5;
        if (selWarmTime != mCoffeeCloudDevice.getStatus().getKeepWarmTime()) {
            values.put("keep_warm_time", selWarmTime);
        }
    }

    private void checkCoffeeGrind(HashMap<String, Object> values) {
        boolean selGrid = beansSelectorView.getCurrentPosition() == 1;
        if (selGrid != mCoffeeCloudDevice.getStatus().isGridEnabled()) {
            values.put("grind_enable", selGrid);
        }
    }

    /**
     * Shows a "connecting" toast when the first status has not arrived yet, and returns whether it
     * has.
     */
    private boolean guiIsSet() {
        if (!mFirstReadComplete) {
            Toast.makeText(getActivity(), R.string.connecting_to_device, Toast.LENGTH_LONG).show();
        }

        return mFirstReadComplete;
    }

    private void handleNewStatus(CoffeeCloudStatus status) {
        // The first status counts only when connected; otherwise the "no internet" text is shown
        // and the controls are not updated.
        if (!mFirstReadComplete) {
            if (getController().isConnected()) {
                mFirstReadComplete = true;
            } else {
                setStatus(R.string.no_internet_connection);
                return;
            }
        }

        if (!status.isNackReceived()) {
            // do not override the cups value while a user change is still pending
            if (System.currentTimeMillis() - mCups - 8000 - 500 > 0) {
                cups_seekBar.setProgress(status.getCups() - DIFFERENT_BETWEEN_CUPS_AND_LEVEL);
                if (!cups_seekBar.isFocusableInTouchMode()) {
                    number_caps.setText(getController().getUserData().getCupsUnit() == 3 ? "" + status.getCups() * 120 : "" + status.getCups());
                    cups_seekBar.setProgress(status.getCups() - 4);
                }
            }
            // A real state change clears the start-press lock so the new state shows at once.
            if (mLastState != null && status.getState() != mLastState) {
                mStatusTime = 0;
            }
        }
        cups_seekBar.setEnabled(true);
        setStatus(status);
        mLastState = status.getState();
    }

    /**
     * Three switches run in order: the first picks the status text, the second sets the button
     * label, spinner and enable state, and the third applies overrides for message, factory reset
     * and door states. The NACK and timeout checks come last so their text replaces any state
     * text.
     */
    private void setStatus(CoffeeCloudStatus status) {
        // Suppresses updates for 8 s after a start press unless the device sent a NACK.
        if (System.currentTimeMillis() - mStatusTime - 8000 < 0
                && !status.isNackReceived()) {
            return;
        }

        switch (status.getState()) {
            case IDLE:
                setStatus("");
                break;
            case PAUSED:
                setStatus(R.string.paused);
                break;
            case STOPPING:
                setStatus(R.string.stopping);
                break;
            case CANCELING:
                setStatus(R.string.canceling);
                break;
            case STARTING:
                setStatus(R.string.starting);
                break;
            case GRINDING:
            case CLOSING_DOORS:
            case OPENING_DOORS:
                setStatus(R.string.grinding);
                break;
            case BREWING:
                setStatus(R.string.brewing);
                break;
            case DRIPPING:
                setStatus(R.string.dripping);
                break;
            case DESCALING:
                setStatus(R.string.descaling2);
                break;
            case FACTORY_RESET:
                setStatus(R.string.factory_reset);
                break;
            case PREHEATING:
                setStatus(R.string.preheating);
                break;
            case FLUSHING:
                setStatus(R.string.flushing);
                break;
            case KEEPING_WARM:
                setStatus(getString(R.string.keeping_warm_for, Integer.valueOf(status.getKeepWarmTimeRemaining())));
                break;
            case SOAKING:
                setStatus(R.string.soaking);
                break;
            case UNKNOWN:
                setStatus(R.string.unknown);
                break;
        }

        switch (status.getState()) {
            case IDLE:
            case PAUSED:
            case STOPPING:
            case CANCELING:
                setStartButtonText(R.string.start_small);
                showLoadingView(false);
                btnStart.setEnabled(true);
                setCircleProgressEnabled(true);
                break;
            case STARTING:
            case GRINDING:
            case BREWING:
            case DRIPPING:
            case DESCALING:
            case PREHEATING:
            case FLUSHING:
            case KEEPING_WARM:
            case CLOSING_DOORS:
            case OPENING_DOORS:
                setStartButtonText(R.string.stop_small);
                showLoadingView(false);
                setCircleProgressEnabled(false);
                btnStart.setEnabled(true);
                break;
            case DISPLAYING_MESSAGE:
            case FACTORY_RESET:
                btnStart.setEnabled(false);
                break;
        }

        switch (status.getState()) {
            case DISPLAYING_MESSAGE:
            case FACTORY_RESET:
                setCircleProgressEnabled(false);
                showLoadingView(true);
                btnStart.setEnabled(false);
                break;
            case CLOSING_DOORS:
            case OPENING_DOORS:
                showLoadingView(false);
                btnStart.setEnabled(true);
                setCircleProgressEnabled(true);
                break;
        }

        if (status.isNackReceived()) {
            setStatus(R.string.device_nack);
        }

        if (status.isTimeoutReceived()) {
            if (getController().isConnected()) {
                setStatus(R.string.timeout);
            } else {
                setStatus(R.string.no_internet_connection);
            }
        }
    }

    private void setStatus(String status) {
        // The text is set only when it changes, and an empty string hides the view.
        if (tvStatus.getText().toString().compareTo(status) != 0) {
            tvStatus.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
            tvStatus.setText(status);
        }
    }

    private void setStatus(int resId) {
        setStatus(getString(resId));
    }

    private void setStartButtonText(int resId) {
        btnStart.setText(getString(resId));
    }

    private void setCircleProgressEnabled(boolean enabled) {
        cups_seekBar.setEnabled(enabled);
    }

    private void setPreheatSelector() {
        ArrayList<String> data = new ArrayList<>();
        // Builds six entries, 0 to 5 minutes, one per 60 units of preheat time.
        for (int i = 0; i <= 300; i += 60) {
            data.add(getString(R.string.min, i / 60));
        }
        SliderAdapter adapter = new SliderAdapter(data);
        preheatSelectorView.setDataFromAdapter(adapter);
        preheatSelectorView.setOnScrollingByUserListener(getPreheatListener());
    }

    private void setKeepWarmSelector() {
        // Outside the United States keep-warm offers 0–40 minutes (9 entries); there it offers
        // 0–120 minutes (25 entries), all in 5-minute steps.
        if (!mCountry.equals("United States")) {
            ArrayList<String> data = new ArrayList<>();
            for (int i = 0; i <= 40; i += 5) {
                data.add(getString(R.string.min, i));
            }
            SliderAdapter adapter = new SliderAdapter(data);
            keepWarmSelectorView.setDataFromAdapter(adapter);
            keepWarmSelectorView.setOnScrollingByUserListener(getWarmListener());
        } else {
            ArrayList<String> data = new ArrayList<>();
            for (int i = 0; i <= 120; i += 5) {
                data.add(getString(R.string.min, i));
            }
            SliderAdapter adapter = new SliderAdapter(data);
            keepWarmSelectorView.setDataFromAdapter(adapter);
            keepWarmSelectorView.setOnScrollingByUserListener(getWarmListener());
        }
    }

    private void setStrengthSelector() {
        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.weak));
        data.add(getString(R.string.medium));
        data.add(getString(R.string.strong));

        SliderAdapter adapter = new SliderAdapter(data);
        strengthSelectorView.setDataFromAdapter(adapter);
        strengthSelectorView.setOnScrollingByUserListener(getStrengthListener());
    }

    private void setGridTypeSelector() {
        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.filter));
        data.add(getString(R.string.grinder));

        SliderAdapter adapter = new SliderAdapter(data);
        beansSelectorView.setDataFromAdapter(adapter);
        beansSelectorView.setOnScrollingByUserListener(getGridListener());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dashboard_coffee, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startSettings();
                return true;

            case android.R.id.home:
                goBack();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void startSettings() {

        ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent, options.toBundle());
    }

    /**
     * The unit toggles between 2 (cups) and 3 (milliliters). isCups is true when the current unit
     * is milliliters, so the title switches to cups. The number is converted the same way, for
     * example 6 becomes 720 when leaving cups. The new unit is stored locally and written to the
     * user's "cups_unit" in the cloud.
     */
    @OnClick(R.id.title_caps)
    protected void onCupsTitleClicked() {
        if (!mFirstReadComplete) return;

        UserData userData = getController().getUserData();

        boolean isCups = userData.getCupsUnit() == 3;

        title_caps.setText(getString(isCups ? R.string.cups_text : R.string.milliters));

        number_caps.setText(getController().getUserData().getCupsUnit() != 3 ? "" + Integer.valueOf(number_caps.getText().toString()) * 120 : "" + Integer.valueOf(number_caps.getText().toString()) / 120);

        userData.setCupsUnit(isCups ? 2 : 3);

        getController().setUserData(userData);
        CloudManager.setCurrentUserValue(isCups ? 2 : 3, null, "cups_unit");
    }

    /**
     * Does the same unit toggle as tapping the title.
     */
    @OnClick(R.id.number_caps)
    protected void onCupsViewClicked() {
        if (!mFirstReadComplete) return;

        UserData userData = getController().getUserData();

        boolean isCups = userData.getCupsUnit() == 3;

        title_caps.setText(getString(isCups ? R.string.cups_text : R.string.milliters));

        number_caps.setText(getController().getUserData().getCupsUnit() != 3 ? "" + Integer.valueOf(number_caps.getText().toString()) * 120 : "" + Integer.valueOf(number_caps.getText().toString()) / 120);

        userData.setCupsUnit(isCups ? 2 : 3);
        getController().setUserData(userData);

        CloudManager.setCurrentUserValue(isCups ? 2 : 3, null, "cups_unit");
    }

    @OnClick(R.id.c_options)
    protected void openPopup() {
        showDeviceControlPanel();
    }

    @OnClick(R.id.rlSettingsControlWrapper)
    protected void onControlPanelClicked() {
        hideDeviceControlPanel();
    }

    /**
     * A matching device value clears the edit stamp. A different value scrolls the selector only
     * after the 8.5 s window; for example a device time of 15 moves it to position 3. The status
     * text shows keeping-warm when more than 8 s have passed since mKeepWarmStateSend.
     */
    private void handleKeepWarmStatus(CoffeeCloudStatus status) {
        if (status == null) return;
        if (keepWarmSelectorView.getCurrentPosition() == -1) return;
        int selWarmTime = status.getKeepWarmTime() / 5;
        if (selWarmTime == keepWarmSelectorView.getCurrentPosition()) mKeepWarmTimeSend = 0;
        if (selWarmTime != keepWarmSelectorView.getCurrentPosition() && System.currentTimeMillis() - mKeepWarmTimeSend - 8000 - 500 > 0) {
            keepWarmSelectorView.scrollTo(selWarmTime);
        }
        if (System.currentTimeMillis() - mKeepWarmStateSend - 8000 > 0) {
            showKeepWarmIcon(status.getState() == CoffeeCloudState.KEEPING_WARM);
        }
    }

    private void handlePreheatStatus(CoffeeCloudStatus status) {
        if (status == null) return;
        if (preheatSelectorView.getCurrentPosition() == -1) return;
        // Device preheat time divided by 60 gives the selector position; for example 180 moves it
        // to position 3.
        int selPreheat = status.getPreheatTime() / 60;
        if (selPreheat == preheatSelectorView.getCurrentPosition())
            mPreheatTimeSend = 0;
        if (selPreheat != preheatSelectorView.getCurrentPosition() && System.currentTimeMillis() - mPreheatTimeSend - 8000 - 500 > 0) {
            preheatSelectorView.scrollTo(selPreheat);
        }
    }

    private SelectorView.OnScrollingListener getPreheatListener() {
        return new SelectorView.OnScrollingListener() {
            @Override
            public void onScrolling() {
                // Each scroll event restarts the 500 ms debounce and re-stamps the edit time, so
                // only the resting position is sent.
                mHandlerPreheat.removeMessages(MSG_IDLE);
                mHandlerPreheat.sendEmptyMessageDelayed(MSG_IDLE, 500);
                mPreheatTimeSend = System.currentTimeMillis();
            }
        };
    }

    private SelectorView.OnScrollingListener getWarmListener() {
        return new SelectorView.OnScrollingListener() {
            @Override
            public void onScrolling() {
                mHandlerKeepWarm.removeMessages(MSG_IDLE);
                mHandlerKeepWarm.sendEmptyMessageDelayed(MSG_IDLE, 500);
                mKeepWarmTimeSend = System.currentTimeMillis();
            }
        };
    }

    private void handleGridStatus(CoffeeCloudStatus status) {
        if (status == null) return;
        if (beansSelectorView.getCurrentPosition() == -1) return;
        // Grind enabled maps to position 1 (grinder), disabled to position 0 (filter).
        int selGrid = status.isGridEnabled() ? 1 : 0;
        if (selGrid == beansSelectorView.getCurrentPosition()) {
            mGridTimeSend = 0;
        }
        if (selGrid != beansSelectorView.getCurrentPosition() && System.currentTimeMillis() - mGridTimeSend - 8000 - 500 > 0) {
            beansSelectorView.scrollTo(selGrid);
        }
    }

    private SelectorView.OnScrollingListener getGridListener() {
        return new SelectorView.OnScrollingListener() {
            @Override
            public void onScrolling() {
                mHandlerGrid.removeMessages(MSG_IDLE);
                mHandlerGrid.sendEmptyMessageDelayed(MSG_IDLE, 500);
                mGridTimeSend = System.currentTimeMillis();
            }
        };
    }

    /**
     * The weak, medium and strong values are refreshed from this status before matching, and the
     * selected value is matched against them in that order. If it matches none, the weak value is
     * sent, at most once per 8.5 s and not while a NACK is present. Otherwise the selector follows
     * the device under the same 8.5 s rule as the other settings.
     */
    private void handleStrengthStatus(CoffeeCloudStatus status) {
        if (status == null) return;
        if (strengthSelectorView.getCurrentPosition() == -1) return;
        int selStrength = status.getCoffeeStrengthSelected();
        strengthWeak = status.getCoffeeWeak();
        strengthMedium = status.getCoffeeMedium();
        strengthStrong = status.getCoffeeStrong();
        int strengthPos = -1;
        if (selStrength == strengthWeak) strengthPos = 0;
        else if (selStrength == strengthMedium) strengthPos = 1;
        else if (selStrength == strengthStrong) strengthPos = 2;
        if (strengthPos == -1) {
            if (System.currentTimeMillis()
                    - mStrengthTimeSend
                    - 8000
                    - 500 > 0 && !status.isNackReceived()) {
                callSetUserIfNotOccupied();
                mCoffeeCloudDevice.setCoffeeStrength(status.getCoffeeWeak());
                mStrengthTimeSend = System.currentTimeMillis();
            }
        } else {
            if (strengthPos == strengthSelectorView.getCurrentPosition()) mStrengthTimeSend = 0;
            if (strengthPos != strengthSelectorView.getCurrentPosition() && System.currentTimeMillis() - mStrengthTimeSend - 8000 - 500 > 0) {
                strengthSelectorView.scrollTo(strengthPos);
            }
        }
    }

    private SelectorView.OnScrollingListener getStrengthListener() {
        return new SelectorView.OnScrollingListener() {
            @Override
            public void onScrolling() {
                mHandlerStrength.removeMessages(MSG_IDLE);
                mHandlerStrength.sendEmptyMessageDelayed(MSG_IDLE, 500);
                mStrengthTimeSend = System.currentTimeMillis();
            }
        };
    }

    /**
     * Hiding clears the text only when it still shows the keeping-warm message, so other status
     * text is not erased.
     */
    private void showKeepWarmIcon(boolean show) {
        if (show) {
            setStatus(R.string.keeping_warm);
        } else {
            if (tvStatus.getText().toString().equals(getString(R.string.keeping_warm))) {
                setStatus("");
            }
        }
    }

    private void attachUserStatusListener() {
        CloudManager.addDeviceListener(mCoffeeCloudDevice.getId(), mUserStatusListener, "status", "user_info");
    }

    private void removeUserStatusListener() {
        CloudManager.removeDeviceListener(mCoffeeCloudDevice.getId(), mUserStatusListener, "status", "user_info");
    }

    private void attachUserCupsUnitListener() {
        CloudManager.addUserListener(currentUserId, mUserCupsUnitListener);
    }

    private void removeUserCupsListener() {
        CloudManager.removeUserListener(currentUserId, mUserCupsUnitListener);
    }

    /**
     * The device is claimed for the current user only when the cloud reports no exclusive hold.
     */
    private void callSetUserIfNotOccupied() {
        if (mOccupyingTime == 0) {
            UserData userData = Controller.INSTANCE.getUserData();
            mCoffeeCloudDevice.setUser(userData);
        }
    }

    @OnClick(R.id.ivOverlayBack)
    protected void onOverlayBackClick() {
        goBack();
    }

    private void setOccupyingLayoutEnabled() {
        // The machine counts as occupied only when a hold time is set and the holder id is
        // non-empty and is not the current user. While occupied the overlay is shown, the toolbar
        // back arrow is removed, and the overlay back button is hidden while the settings panel is
        // open.
        boolean occupying = mOccupyingTime != 0 && !TextUtils.isEmpty(mOccupyingUserId) && !mOccupyingUserId.equals(Dependencies.INSTANCE.getUserManager().getCurrentUserID());

        rlOccupyingLayout.setVisibility(occupying ? View.VISIBLE : View.GONE);
        ivOverlayBack.setVisibility(occupying && !mDeviceSettingsVisible ? View.VISIBLE : View.GONE);
        tvUserOccupying.setText(occupying ? getString(R.string.user_is_currently_using_coffee_machine, mOccupyingUser) : "");
        mToolbar.setNavigationIcon(occupying ? null : ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back));
    }

    private void showLoadingView(boolean visible) {
        avLoadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean isBottomDeviceControlPanelVisible() {
        return mDeviceSettingsVisible;
    }

    @Override
    public void showDeviceControlPanel() {
        // The flag guards both directions, so a repeated show or hide does not move the panel
        // twice.
        if (!mDeviceSettingsVisible) {
            llDeviceSettings.animate().translationYBy(-llDeviceSettings.getHeight());
            mDeviceSettingsVisible = !mDeviceSettingsVisible;
        }
    }

    @Override
    public void hideDeviceControlPanel() {
        if (mDeviceSettingsVisible) {
            llDeviceSettings.animate().translationYBy(llDeviceSettings.getHeight());
            mDeviceSettingsVisible = !mDeviceSettingsVisible;
        }
    }

    private void attachDeviceCloudAlarmsListener() {
        CloudManager.addDeviceListener(mCoffeeCloudDevice.getId(), mAlarmsListener, "status", "alarms");
    }

    private void removeDeviceCloudAlarmsListener() {
        CloudManager.removeDeviceListener(mCoffeeCloudDevice.getId(), mAlarmsListener, "status", "alarms");
    }

    /**
     * Saves and schedules the given alarms for this device, then shows the closest alarm time in
     * the resolved date format; a closest time of 0 hides the label.
     */
    public void saveAndSetAlarms(ArrayList<GenericAlarm> alarms) {
        AlarmHelper.saveAndSetDeviceAlarms(getActivity(), alarms, DeviceType.COFFEE_CLOUD, mCoffeeCloudDevice.getId());
        long closesetAlarmTime = AlarmHelper.getClosestDeviceAlarmTime(getActivity(), mCoffeeCloudDevice.getId(), DeviceType.COFFEE_CLOUD);
        if (closesetAlarmTime == 0) {
            tvAlarm.setVisibility(View.GONE);
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(Utils.resolveDateFormat(getActivity()));
            tvAlarm.setText(dateFormat.format(closesetAlarmTime));
            tvAlarm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds alarms from each child of status/alarms, using the child key as the alarm id. Alarms
     * that fail to parse or that belong to another user are skipped. The result is sorted and then
     * saved and scheduled, so an empty or missing node clears this user's alarms.
     */
    private ValueEventListener mAlarmsListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            ArrayList<GenericAlarm> alarms = new ArrayList<>();
            HashMap<String, HashMap<String, Object>> alarmsValues = (HashMap<String, HashMap<String, Object>>) dataSnapshot.getValue();
            Log.e("WakeUpModeFragment", "AlarmsReceived");
            if (alarmsValues != null) {
                for (Map.Entry<String, HashMap<String, Object>> entry : alarmsValues.entrySet()) {
                    if (entry.getValue() != null) {
                        CoffeeCloudAlarm cloudAlarm = CoffeeCloudAlarm.constructAlarmWithHashMap(entry.getValue());
                        if (cloudAlarm != null) {
                            cloudAlarm.setAlarm(entry.getKey());
                            CoffeeAlarm coffeeAlarm = cloudAlarm.toLocalCoffeeAlarm();
                            if (coffeeAlarm != null && coffeeAlarm.getUserId().equalsIgnoreCase(getController().getUserData().getId())) {
                                coffeeAlarm.setId(getActivity());
                                alarms.add(coffeeAlarm);
                            }
                        }
                    }
                }
            }
            Collections.sort(alarms, new AlarmComparator());
            saveAndSetAlarms(alarms);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    private void setWaterLevelCoffeeCloud(CoffeeCloudStatus status) {
        int level = status.getWaterLevel();
        presenter.createWaterList(level);

        water_seekBar.setProgress(level);
        showWaterLevel(level);
    }

    /**
     * Level 1 or less hides the indicator. Levels 2–9 set progress to level − 2, so 5 gives 3.
     * Level 10 and above uses the level as is, so 10 gives 10.
     */
    private void showWaterLevel(int level) {
        if (level >= 2 && level <= 5) {
            c_water_level_circle.setVisibility(View.VISIBLE);
            c_water_level.setVisibility(View.VISIBLE);
            c_water_level.setProgress(level - 2);
        } else if (level >= 6 && level <= 9) {
            c_water_level_circle.setVisibility(View.VISIBLE);
            c_water_level.setVisibility(View.VISIBLE);
            c_water_level.setProgress(level - 2);
        } else if (level >= 10 && level <= 12) {
            c_water_level_circle.setVisibility(View.VISIBLE);
            c_water_level.setVisibility(View.VISIBLE);
            c_water_level.setProgress(level);
        } else if (level <= 1) {
            c_water_level_circle.setVisibility(View.GONE);
            c_water_level.setVisibility(View.GONE);
        } else {
            c_water_level_circle.setVisibility(View.VISIBLE);
            c_water_level.setVisibility(View.VISIBLE);
            c_water_level.setProgress(level);
        }
    }

    /**
     * Maps a level to a label: 0 or less gives empty, 1–5 low, 6–10 half, 11–12 full, and above 12
     * overfilled.
     */
    private String getBasicUnit(int level) {

        if (level > 0 && level < 6) {
            return getString(R.string.low);

        } else if (level >= 6 && level < 11) {
            return getString(R.string.half);

        } else if (level >= 11 && level < 13) {
            return getString(R.string.full);

        } else if (level <= 0) {
            return getString(R.string.empty);

        } else {
            return getString(R.string.overfilled);
        }

    }

    /**
     * Called through the contract view to show or hide the home mode label.
     */
    @Override
    public void showHomeMode(boolean isVisible) {
        if (isVisible) {
            c_home_mode.setVisibility(View.VISIBLE);
        } else {
            c_home_mode.setVisibility(View.GONE);
        }
    }

    /**
     * The three strength callbacks set the label text to the weak, medium or strong string.
     */
    @Override
    public void showStrengthWeak() {
        strength_textView.setText(getString(R.string.weak));
    }

    @Override
    public void showStrengthMedium() {
        strength_textView.setText(getString(R.string.medium));
    }

    @Override
    public void showStrengthStrong() {
        strength_textView.setText(getString(R.string.strong));
    }

    @Override
    public void scrollToTheFirst() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void refreshWaterLevel(String level) {
        waterLevel.setText(level);
    }

}
