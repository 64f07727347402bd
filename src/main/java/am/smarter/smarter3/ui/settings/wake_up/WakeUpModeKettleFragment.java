/*
 * Lets the user create or edit one kettle wake-up alarm: start time, tone, repeat days, auto-boil,
 * keep-warm minutes, heat temperature, and a formula mode with cool-to and heat-to targets.
 * onCreateView binds the views, works out the unit offset, loads this device's stored alarms for
 * plain KETTLE devices, draws everything through setGui and asks the cloud once for the device's
 * alarm list. Each picker dialog reports back through a listener that writes into mAlarm and calls
 * setGui again. On save, cloud kettles are checked against mAlarms for a clash within 30 minutes
 * before an add or change command is sent. Other devices write the whole mAlarms list to local
 * storage and go back.
 */
package am.smarter.smarter3.ui.settings.wake_up;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.KettleAlarm;
import am.smarter.smarter3.model.KettleCloudAlarm;
import am.smarter.smarter3.model.KettleCloudDevice;
import am.smarter.smarter3.ui.settings.SelectorDialogFragment;
import am.smarter.smarter3.ui.settings.home_mode.HomeModeKettleFragment;
import am.smarter.smarter3.ui.settings.home_mode.SelectAlarmToneDialogFragment;
import am.smarter.smarter3.ui.settings.home_mode.SelectDaysDialogFragment;
import am.smarter.smarter3.util.AlarmComparator;
import am.smarter.smarter3.util.DialogUtils;
import am.smarter.smarter3.util.Utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Temperatures are kept on mAlarm in Celsius and converted to Fahrenheit only for display when the
 * user's unit is not Celsius.
 */
public class WakeUpModeKettleFragment extends BaseFragment {

    @BindView(R.id.tvTone)
    TextView tvTone;

    @BindView(R.id.tvRepeat)
    TextView tvRepeat;

    @BindView(R.id.tvCoolTo)
    TextView tvCoolTo;

    @BindView(R.id.tvHeatTo)
    TextView tvHeatTo;

    @BindView(R.id.tvHeat)
    TextView tvHeat;

    @BindView(R.id.tvKeepWarm)
    TextView tvKeepWarm;

    @BindView(R.id.switchAutoBoil)
    SwitchCompat switchAutoBoil;

    @BindView(R.id.btnSave)
    Button btnSave;

    @BindView(R.id.rlKeepWarm)
    RelativeLayout rlKeepWarm;

    @BindView(R.id.rlCoolTo)
    RelativeLayout rlCoolTo;

    @BindView(R.id.rlHeatTo)
    RelativeLayout rlHeatTo;

    @BindView(R.id.rlHeat)
    RelativeLayout rlHeat;

    @BindView(R.id.vSeparator)
    View vSeparator;

    @BindView(R.id.vSeparator2)
    View vSeparator2;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.switchFormulaMode)
    SwitchCompat switchFormulaMode;

    private ArrayList<GenericAlarm> mCloudCompareAlarms = new ArrayList<>();

    /**
     * The alarm being edited. It may arrive null from getInstance, and setGui then replaces it
     * with a new alarm. The tone and days dialogs also swap it for the instance they return.
     */
    private KettleAlarm mAlarm;

    /**
     * Built from mAlarm on save only; an empty alarm key on it means the alarm is not yet on the
     * device.
     */
    private KettleCloudAlarm mCloudAlarm;
    private KettleCloudDevice mCloudDevice;
    private Calendar mCalendar;
    private SimpleDateFormat mFormat;
    /**
     * Lowest selectable temperature in the user's unit (20 °C or 32 °F). Selector positions map to
     * degrees by adding it, so in Celsius position 80 is 100 °C.
     */
    private int mOffset;
    private boolean mInCelsius;
    private boolean mIsEditMode;
    /**
     * The device's other alarms: locally stored ones for KETTLE devices, plus cloud ones added by
     * mAlarmsListener. The clash check reads this list, and local saves write all of it.
     */
    private ArrayList<GenericAlarm> mAlarms = new ArrayList<>();

    /**
     * Leaves mIsEditMode false, so a local save appends the alarm as a new entry.
     */
    public static WakeUpModeKettleFragment getInstance(KettleAlarm alarm) {
        WakeUpModeKettleFragment f = new WakeUpModeKettleFragment();
        f.mAlarm = alarm;
        return f;
    }

    /**
     * With isEditMode true, a local save replaces the matching entry in mAlarms instead of
     * appending.
     */
    public static WakeUpModeKettleFragment getInstance(KettleAlarm alarm, boolean isEditMode) {
        WakeUpModeKettleFragment f = new WakeUpModeKettleFragment();
        f.mAlarm = alarm;
        f.mIsEditMode = isEditMode;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.k_wake_up_fragment, container, false);
        ButterKnife.bind(this, rootView);
        setUpToolbarWithHomeAsUp(rootView);
        mCalendar = Calendar.getInstance();
        mFormat = new SimpleDateFormat(Utils.resolveTimeFormat(getActivity()));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // A temperature unit code of 0 is taken as Celsius; any other value is treated as
        // Fahrenheit.
        mInCelsius = getController().getUserData().getTemperatureUnit() == 0;
        mCloudDevice = KettleCloudDevice.getInstance(getController().getCurrentNetwork().getCurrentDevice());
        if (mInCelsius) {
            mOffset = 20;
        } else {
            mOffset = 32;
        }
        // The size check keeps a view that is created again from reloading and duplicating the
        // stored alarms, because the fields outlive the view.
        if (mCloudDevice.getType() == DeviceType.KETTLE && mAlarms.size() == 0) {
            mAlarms.addAll(AlarmHelper.getDeviceAlarms(getActivity(), mCloudDevice.getId(), mCloudDevice.getType()));
        }
        setGui();

        // Mirrors the visibility rules in setGui. When formula mode is on, the cool-to and heat-to
        // rows are shown and the plain heat row is dimmed and disabled. The new mode is then
        // stored on mAlarm and the three temperature labels are refreshed.
        switchFormulaMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rlCoolTo.setVisibility(View.VISIBLE);
                rlHeatTo.setVisibility(View.VISIBLE);
                vSeparator.setVisibility(View.VISIBLE);
                vSeparator2.setVisibility(View.VISIBLE);
                setEnabled(tvHeat, false);
                rlHeat.setEnabled(false);
            } else {
                rlCoolTo.setVisibility(View.GONE);
                rlHeatTo.setVisibility(View.GONE);
                vSeparator.setVisibility(View.GONE);
                vSeparator2.setVisibility(View.GONE);
                setEnabled(tvHeat, true);
                rlHeat.setEnabled(true);
            }

            mAlarm.setFormulaMode(isChecked);
            setFormulaMode();
        });

        // Single-use read of the device's status/alarms node. The reply arrives asynchronously, so
        // a save made before it lands checks clashes only against alarms already in mAlarms.
        CloudManager.addCurrentDeviceListener_singleUse(mAlarmsListener,
                "status",
                "alarms");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume as well as in onCreateView, so edits made while the fragment was
        // paused show up.
        setGui();
    }

    /**
     * Rebuilds every label and switch from mAlarm; each picker listener calls it after changing
     * the alarm.
     */
    private void setGui() {
        if (mAlarm == null) {
            mAlarm = new KettleAlarm();
            mAlarm.setId(getActivity());
        }
        mCalendar.set(Calendar.HOUR_OF_DAY, mAlarm.getStartHour());
        mCalendar.set(Calendar.MINUTE, mAlarm.getStartMin());
        tvTime.setText(mFormat.format(mCalendar.getTime()));
        tvTone.setText(Utils.getRingtoneName(getActivity(), mAlarm.getRingtoneName()));
        tvRepeat.setText(HomeModeKettleFragment.getAlarmDays(getActivity(), mAlarm));
        // The listener is removed before setChecked so the programmatic change does not call back
        // into the previous listener; a fresh one is attached afterwards.
        switchAutoBoil.setOnCheckedChangeListener(null);
        switchAutoBoil.setChecked(mAlarm.isAutoBrew());
        setFormulaMode();
        switchAutoBoil.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAlarm.setAutoBrew(isChecked);
            }
        });
        tvKeepWarm.setText(getString(R.string.min, mAlarm.getKeepWarmTime()));

        // Fires the formula-mode listener only if the checked state actually changes; the block
        // below sets the same visibility either way.
        switchFormulaMode.setChecked(mAlarm.isFormulaMode());

        if (mAlarm.isFormulaMode()) {
            rlCoolTo.setVisibility(View.VISIBLE);
            rlHeatTo.setVisibility(View.VISIBLE);
            vSeparator.setVisibility(View.VISIBLE);
            vSeparator2.setVisibility(View.VISIBLE);
            setEnabled(tvHeat, false);
            rlHeat.setEnabled(false);
        } else {
            rlCoolTo.setVisibility(View.GONE);
            rlHeatTo.setVisibility(View.GONE);
            vSeparator.setVisibility(View.GONE);
            vSeparator2.setVisibility(View.GONE);
            setEnabled(tvHeat, true);
            rlHeat.setEnabled(true);
        }
    }

    /**
     * Heat and heat-to both show getTemperature, so they always display the same value; cool-to
     * reads getCoolTo.
     */
    private void setFormulaMode() {
        tvHeat.setText(getString(R.string.degrees, getTemperatureToShow(false)));
        tvCoolTo.setText(getString(R.string.degrees, getTemperatureToShow(true)));
        tvHeatTo.setText(getString(R.string.degrees, getTemperatureToShow(false)));
    }

    /**
     * Celsius values are rounded, so 84.6 shows as 85. For Fahrenheit, the unrounded Celsius float
     * is passed to Utils for conversion.
     */
    private int getTemperatureToShow(boolean coolTo) {
        float floatTemp;
        int intTemp;
        if (coolTo) {
            floatTemp = mAlarm.getCoolTo();
        } else {
            floatTemp = mAlarm.getTemperature();
        }
        intTemp = Math.round(floatTemp);
        if (!mInCelsius) {
            intTemp = Utils.getTempInFahrenheit(floatTemp);
        }
        return intTemp;
    }

    /**
     * A disabled view is also drawn at half opacity, so the dimmed heat row reads as inactive.
     */
    private void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.f : .5f);
    }

    @OnClick(R.id.rlTone)
    protected void onToneClick() {
        SelectAlarmToneDialogFragment dialogFragment = new SelectAlarmToneDialogFragment.Builder(mAlarm, mToneListener).create();
        DialogUtils.showDialogFragment(this, SelectAlarmToneDialogFragment.TAG, dialogFragment);
    }

    @OnClick(R.id.rlActiveOn)
    protected void onActiveOnClick() {
        SelectDaysDialogFragment dialogFragment = new SelectDaysDialogFragment.Builder(mAlarm, mDaysListener).create();
        DialogUtils.showDialogFragment(this, SelectDaysDialogFragment.TAG, dialogFragment);
    }

    /**
     * Offers every whole degree from 20 to 100 °C (81 entries) or 32 to 212 °F (181 entries). The
     * current index is the shown value minus mOffset, so 85 °C opens at position 65.
     */
    @OnClick(R.id.rlTemperature)
    protected void onTargetTemperatureClick() {
        int i, max;
        if (mInCelsius) {
            i = 20;
            max = 100;
        } else {
            i = 32;
            max = 212;
        }
        ArrayList<String> list = new ArrayList<>();
        for (; i <= max; i++) {
            list.add(getString(R.string.degree, i));
        }

        int currentItem = getTemperatureToShow(false) - mOffset;

        SelectorDialogFragment dialogFragment = new SelectorDialogFragment.Builder(list, currentItem, mTemperatureListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialogFragment);
    }

    /**
     * Same list as the temperature picker, but positioned on the cool-to value and reported to
     * mCoolToListener.
     */
    @OnClick(R.id.rlCoolTo)
    protected void onCoolToClick() {
        int i, max;
        if (mInCelsius) {
            i = 20;
            max = 100;
        } else {
            i = 32;
            max = 212;
        }
        ArrayList<String> list = new ArrayList<>();
        for (; i <= max; i++) {
            list.add(getString(R.string.degree, i));
        }

        int currentItem = getTemperatureToShow(true) - mOffset;

        SelectorDialogFragment dialogFragment = new SelectorDialogFragment.Builder(list, currentItem, mCoolToListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialogFragment);
    }

    /**
     * Positioned on the same field as the heat row, because heat-to and heat share the alarm's
     * temperature.
     */
    @OnClick(R.id.rlHeatTo)
    protected void onHeatToClick() {
        int i, max;
        if (mInCelsius) {
            i = 20;
            max = 100;
        } else {
            i = 32;
            max = 212;
        }
        ArrayList<String> list = new ArrayList<>();
        for (; i <= max; i++) {
            list.add(getString(R.string.degree, i));
        }

        int currentItem = getTemperatureToShow(false) - mOffset;

        SelectorDialogFragment dialogFragment = new SelectorDialogFragment.Builder(list, currentItem, mHeatToListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialogFragment);
    }

    /**
     * Nine choices from 0 to 40 minutes in steps of 5. The current index is keep-warm divided by
     * 5, so 15 minutes opens at position 3.
     */
    @OnClick(R.id.rlKeepWarm)
    protected void onKeepWarmClick() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i <= 40; i += 5) {
            list.add(getString(R.string.min, i));
        }

        int currentItem = mAlarm.getKeepWarmTime() / 5;

        SelectorDialogFragment dialogFragment = new SelectorDialogFragment.Builder(list, currentItem, mKeepWarmListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialogFragment);
    }

    /**
     * The chosen hour and minute go straight onto mAlarm, and only the time label is redrawn;
     * seconds from the picker are ignored.
     */
    @OnClick(R.id.rlHour)
    protected void onHourClick() {
        TimePickerDialog.OnTimeSetListener onTimeSetListener = (view, hourOfDay, minute, second) -> {
            mAlarm.setStartHour(hourOfDay);
            mAlarm.setStartMin(minute);

            mCalendar.set(Calendar.HOUR_OF_DAY, mAlarm.getStartHour());
            mCalendar.set(Calendar.MINUTE, mAlarm.getStartMin());
            tvTime.setText(mFormat.format(mCalendar.getTime()));
        };
        DialogUtils.showTimeDialog(getActivity(), onTimeSetListener, mAlarm.getStartHour(), mAlarm.getStartMin());
    }

    /**
     * Cloud kettles are validated first, and the save button is then disabled until
     * mAlarmModificationListener reports onFin or onTimeout, which blocks double submits. An empty
     * alarm key means addAlarm; otherwise changeAlarm updates the existing entry. Other devices
     * skip the clash check. A new alarm is appended, while in edit mode an equal entry is
     * replaced; if none matches, nothing is added before saving and going back.
     */
    @OnClick({
            R.id.btnSave
    })
    protected void onCloudAlarmSaveClick() {

        if (mCloudDevice.getType() == DeviceType.KETTLE_CLOUD ||
                mCloudDevice.getType() == DeviceType.KETTLE_CLOUD_GOLD) {

            if (isAlarmNotValid()) return;
            btnSave.setClickable(false);
            btnSave.setEnabled(false);

            mCloudAlarm = mAlarm.getKettleCloudAlarm(getController().getUserData().getId());

            HashMap<String, Object> alarmInHM = mAlarm.getKettleCloudAlarmInHM(getController().getUserData().getId());
            if (TextUtils.isEmpty(mCloudAlarm.getAlarm())) {
                mCloudDevice.addAlarm(alarmInHM, mAlarmModificationListener);
            } else {
                mCloudDevice.changeAlarm(alarmInHM, mAlarmModificationListener);
            }
        } else {
            if (!mIsEditMode) {
                mAlarms.add(mAlarm);
            } else {
                if (mAlarms.contains(mAlarm)) {
                    int index = mAlarms.indexOf(mAlarm);
                    mAlarms.set(index, mAlarm);
                }
            }
            saveAndSetAlarms();
            goBack();
        }
    }

    /**
     * Reports a clash with the first alarm in mAlarms that shares any weekday with mAlarm, or
     * where both have no days, and whose start time is under 30 minutes away. An entry with the
     * same Firebase id as mAlarm is skipped, so editing an alarm does not clash with itself. On a
     * clash, lookForUser shows a dialog and true is returned at once.
     */
    private boolean isAlarmNotValid() {
        boolean isNotValid = false;

        if (mAlarms != null && mAlarms.size() != 0) {
            for (GenericAlarm alarm : mAlarms) {
                if ((alarm.isMonday() && mAlarm.isMonday()) ||
                        (alarm.isTuesday() && mAlarm.isTuesday()) ||
                        (alarm.isWednesday() && mAlarm.isWednesday()) ||
                        (alarm.isThursday() && mAlarm.isThursday()) ||
                        (alarm.isFriday() && mAlarm.isFriday()) ||
                        (alarm.isSaturday() && mAlarm.isSaturday()) ||
                        (alarm.isSunday() && mAlarm.isSunday())) {

                    // Example: both alarms on Monday at 07:00 and 07:20 are 20 minutes apart, so
                    // this is a clash.
                    if (isTimeInRange30Minutes(alarm, mAlarm)) {
                        if (!TextUtils.isEmpty(mAlarm.getFirebaseAlarmId()) && !mAlarm.getFirebaseAlarmId().equals(alarm.getFirebaseAlarmId())) {
                            lookForUser(alarm);
                            return true;
                        } else if (TextUtils.isEmpty(mAlarm.getFirebaseAlarmId())) {
                            lookForUser(alarm);
                            return true;
                        }
                    }
                } else if (!alarm.isMonday() && !mAlarm.isMonday() &&
                        !alarm.isTuesday() && !mAlarm.isTuesday() &&
                        !alarm.isWednesday() && !mAlarm.isWednesday() &&
                        !alarm.isThursday() && !mAlarm.isThursday() &&
                        !alarm.isFriday() && !mAlarm.isFriday() &&
                        !alarm.isSaturday() && !mAlarm.isSaturday() &&
                        !alarm.isSunday() && !mAlarm.isSunday()) {
                    if (isTimeInRange30Minutes(alarm, mAlarm)) {
                        if (!TextUtils.isEmpty(mAlarm.getFirebaseAlarmId()) && !mAlarm.getFirebaseAlarmId().equals(alarm.getFirebaseAlarmId())) {
                            lookForUser(alarm);
                            return true;
                        } else if (TextUtils.isEmpty(mAlarm.getFirebaseAlarmId())) {
                            lookForUser(alarm);
                            return true;
                        }
                    }
                }
            }
        }
        return isNotValid;
    }

    /**
     * Reads the other alarm's owner record once and names them in the clash dialog. If the record
     * is null, no dialog is shown; a cancelled read shows the message without a name.
     */
    private void lookForUser(GenericAlarm alarm) {
        ValueEventListener userListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashMap user = (HashMap) dataSnapshot.getValue();
                if (user != null) {
                    String firstName = (String) user.get("first_name");
                    String lastName = (String) user.get("last_name");
                    String userName = firstName + " " + lastName;
                    if (!TextUtils.isEmpty(userName)) {
                        DialogUtils.showDialog(getActivity(),
                                getString(R.string.schedule_alarm),
                                getString(R.string.schedule_dialog_message, userName));
                    } else {
                        DialogUtils.showDialog(getActivity(),
                                getString(R.string.schedule_alarm),
                                getString(R.string.schedule_dialog_message_no_name));
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                DialogUtils.showDialog(getActivity(),
                        getString(R.string.schedule_alarm),
                        getString(R.string.schedule_dialog_message_no_name));
            }
        };

        CloudManager.addUserListener_singleUse(alarm.getUserId(),
                userListener);
    }

    /**
     * Both times are set on the same calendar for today, so only hour and minute differ and the
     * absolute gap is compared with 1,800,000 ms. The gap does not wrap past midnight: 23:50 and
     * 00:10 come out 1,420 minutes apart, not 20.
     */
    private boolean isTimeInRange30Minutes(GenericAlarm alarmCompare, KettleAlarm alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, alarmCompare.getStartHour());
        calendar.set(Calendar.MINUTE, alarmCompare.getStartMin());
        final long start = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, alarm.getStartHour());
        calendar.set(Calendar.MINUTE, alarm.getStartMin());

        long diffTime = start - calendar.getTimeInMillis();

        if (diffTime < 0) {
            diffTime = diffTime * -1;
        }

        // 30 minutes in milliseconds
        if (diffTime < 1800000L) {
            return true;
        }

        return false;
    }

    /**
     * Hands the whole list, not just mAlarm, to AlarmHelper with the device's type and id.
     */
    public void saveAndSetAlarms() {
        AlarmHelper.saveAndSetDeviceAlarms(getActivity(), mAlarms, mCloudDevice.getType(), mCloudDevice.getId());
    }

    /**
     * The dialog returns the edited alarm, which is cast to KettleAlarm and replaces mAlarm before
     * redrawing.
     */
    SelectAlarmToneDialogFragment.SelectAlarmToneDialogListener mToneListener = new SelectAlarmToneDialogFragment.SelectAlarmToneDialogListener() {
        @Override
        public void onSelectAlarmToneDialogOkBtnClicked(GenericAlarm alarm) {
            mAlarm = (KettleAlarm) alarm;
            setGui();
        }

        @Override
        public void onSelectAlarmToneDialogDismissed() {

        }
    };

    /**
     * Works like the tone listener: the returned alarm replaces mAlarm and the repeat label is
     * redrawn by setGui.
     */
    SelectDaysDialogFragment.SelectDaysDialogListener mDaysListener = new SelectDaysDialogFragment.SelectDaysDialogListener() {
        @Override
        public void onSelectDaysDialogOkBtnClicked(GenericAlarm alarm) {
            mAlarm = (KettleAlarm) alarm;
            setGui();
        }

        @Override
        public void onSelectDaysDialogDismissed() {

        }
    };

    /**
     * Only onFin and onTimeout act. Both re-enable the save button; onFin also leaves the screen,
     * but only while the fragment still has a fragment manager.
     */
    private CloudDevice.OnCommandSendProgressListener mAlarmModificationListener = new CloudDevice.OnCommandSendProgressListener() {
        @Override
        public void onReceived() {
        }

        @Override
        public void onAcknowledged() {

        }

        @Override
        public void onNotAcknowledged() {

        }

        @Override
        public void onFin(int mAlarmMode) {
            btnSave.setClickable(true);
            btnSave.setEnabled(true);
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        }

        @Override
        public void onTimeout() {
            btnSave.setClickable(true);
            btnSave.setEnabled(true);
        }
    };

    /**
     * For cloud kettle types, each child of the alarms node is parsed into a cloud alarm. Its map
     * key becomes the alarm key, and it is converted to a local KettleAlarm and appended to
     * mAlarms. The list is then sorted with AlarmComparator, even when nothing was added.
     */
    private ValueEventListener mAlarmsListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            mCloudCompareAlarms.clear();
            HashMap<String, Object> alarms = (HashMap<String, Object>) dataSnapshot.getValue();
            if (alarms != null) {
                for (Map.Entry<String, Object> entry : alarms.entrySet()) {
                    if (mCloudDevice.getType() == DeviceType.KETTLE_CLOUD ||
                            mCloudDevice.getType() == DeviceType.KETTLE_CLOUD_GOLD) {
                        KettleCloudAlarm cloudAlarm = KettleCloudAlarm.constructAlarmWithHashMap(entry.getValue());
                        cloudAlarm.setAlarm(entry.getKey());
                        KettleAlarm alarm = cloudAlarm.toLocalKettleAlarm();
                        alarm.setId(getActivity());
                        mAlarms.add(alarm);
                    }
                }
            }
            Collections.sort(mAlarms, new AlarmComparator());
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    /**
     * The position plus mOffset gives the chosen degree in the user's unit, which is converted
     * back to Celsius before storing. In Celsius, position 65 stores 85.
     */
    SelectorDialogFragment.SelectorDialogListener mTemperatureListener = new SelectorDialogFragment.SelectorDialogListener() {

        @Override
        public void onSelectorDialogOkBtnClicked(int position) {
            float mTemp = position + mOffset;

            if (!mInCelsius) {
                mTemp = Utils.getTempInCelsius(mTemp);
            }
            mAlarm.setTemperature(mTemp);
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };

    /**
     * Same position-to-degree mapping as the temperature picker, but the result is stored as the
     * cool-to target.
     */
    SelectorDialogFragment.SelectorDialogListener mCoolToListener = new SelectorDialogFragment.SelectorDialogListener() {

        @Override
        public void onSelectorDialogOkBtnClicked(int position) {
            float mTemp = position + mOffset;

            if (!mInCelsius) {
                mTemp = Utils.getTempInCelsius(mTemp);
            }
            mAlarm.setCoolTo(mTemp);
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };
    /**
     * Writes the same temperature field as mTemperatureListener, which is why heat and heat-to
     * always match.
     */
    SelectorDialogFragment.SelectorDialogListener mHeatToListener = new SelectorDialogFragment.SelectorDialogListener() {

        @Override
        public void onSelectorDialogOkBtnClicked(int position) {
            float mTemp = position + mOffset;

            if (!mInCelsius) {
                mTemp = Utils.getTempInCelsius(mTemp);
            }
            mAlarm.setTemperature(mTemp);
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };
    /**
     * Positions map back to minutes by multiplying by 5, so position 3 stores 15 minutes.
     */
    SelectorDialogFragment.SelectorDialogListener mKeepWarmListener = new SelectorDialogFragment.SelectorDialogListener() {

        @Override
        public void onSelectorDialogOkBtnClicked(int position) {
            mAlarm.setKeepWarmTime(position * 5);
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };

}
