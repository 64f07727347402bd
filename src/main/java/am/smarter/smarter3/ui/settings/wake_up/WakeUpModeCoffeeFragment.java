/*
 * Edits one coffee-machine wake-up alarm held in mAlarm. The form shows its time, tone, repeat
 * days, auto-brew, cups, strength, type, keep-warm and preheat. Each row opens a picker whose
 * listener writes the choice back into mAlarm and redraws the form through setGui. onCreateView
 * fills mAlarms with the device's other alarms: from local storage for a local coffee device, and
 * from a one-shot read of the cloud alarms node for the cloud type. On save, a cloud device's
 * alarm is checked for a clash and then added or changed remotely; a local device's list is
 * updated and written back through AlarmHelper.
 */
package am.smarter.smarter3.ui.settings.wake_up;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.CoffeeAlarm;
import am.smarter.smarter3.model.CoffeeCloudAlarm;
import am.smarter.smarter3.model.CoffeeCloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.GenericAlarm;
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
import java.util.List;
import java.util.Map;

public class WakeUpModeCoffeeFragment extends BaseFragment {

    @BindView(R.id.btnSave)
    Button btnSave;

    @BindView(R.id.tvHour)
    TextView tvHour;

    @BindView(R.id.tvTone)
    TextView tvTone;

    @BindView(R.id.tvRepeat)
    TextView tvRepeat;

    @BindView(R.id.switchAutoBrew)
    SwitchCompat switchAutoBrew;

    @BindView(R.id.rlCups)
    RelativeLayout rlCups;

    @BindView(R.id.rlStrength)
    RelativeLayout rlStrength;

    @BindView(R.id.rlPreheat)
    RelativeLayout rlPreheat;

    @BindView(R.id.rlKeepWarm)
    RelativeLayout rlKeepWarm;

    @BindView(R.id.rlType)
    RelativeLayout rlType;

    @BindView(R.id.lastSeparator)
    View lastSeparator;

    @BindView(R.id.tvCups)
    TextView tvCups;

    @BindView(R.id.tvStrength)
    TextView tvStrength;

    @BindView(R.id.tvKeepWarm)
    TextView tvKeepWarm;

    @BindView(R.id.tvPreheat)
    TextView tvPreheat;

    @BindView(R.id.tvType)
    TextView tvType;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Pattern comes from Utils.resolveTimeFormat for this activity; it is always used together
     * with mCalendar to render an hour and minute.
     */
    private SimpleDateFormat mFormat;
    /**
     * Scratch calendar: only its hour and minute are overwritten before each format, and its date
     * part is whatever getInstance gave.
     */
    private Calendar mCalendar;
    /**
     * Alarm being edited. It is set by getInstance, replaced by the tone and days dialogs, and
     * created fresh by setGui when still null.
     */
    private CoffeeAlarm mAlarm;
    /**
     * Only the local save path reads this: false appends mAlarm, true replaces the equal entry in
     * mAlarms.
     */
    private boolean mIsEditMode;
    /**
     * When true, cups are shown as millilitres at 120 per cup.
     */
    private boolean mShowMl;

    private CloudDevice mDevice;
    /**
     * Other alarms of the device, used for clash checks; on the local path it is also the full
     * list written back on save.
     */
    private ArrayList<GenericAlarm> mAlarms = new ArrayList<>();
    private List<GenericAlarm> mCloudCompareAlarms = new ArrayList<>();

    /**
     * Built from mAlarm at save time; only its alarm id is read, to choose between add and change.
     */
    private CoffeeCloudAlarm mCloudAlarm;
    /**
     * Wrapper over the current device; its type selects the cloud or local save path.
     */
    private CoffeeCloudDevice mCloudDevice;

    /**
     * The tone dialog hands back the alarm, which becomes mAlarm before the form is redrawn;
     * dismissing it leaves mAlarm as it was.
     */
    SelectAlarmToneDialogFragment.SelectAlarmToneDialogListener mToneListener = new SelectAlarmToneDialogFragment.SelectAlarmToneDialogListener() {

        @Override
        public void onSelectAlarmToneDialogOkBtnClicked(GenericAlarm alarm) {
            mAlarm = (CoffeeAlarm) alarm;
            setGui();
        }

        @Override
        public void onSelectAlarmToneDialogDismissed() {
        }
    };

    /**
     * Same pattern as the tone listener: the returned alarm replaces mAlarm and setGui refreshes
     * every row, including the repeat text.
     */
    SelectDaysDialogFragment.SelectDaysDialogListener mDaysListener = new SelectDaysDialogFragment.SelectDaysDialogListener() {

        @Override
        public void onSelectDaysDialogOkBtnClicked(GenericAlarm alarm) {
            mAlarm = (CoffeeAlarm) alarm;
            setGui();
        }

        @Override
        public void onSelectDaysDialogDismissed() {
        }
    };

    /**
     * Progress callbacks for the cloud add or change command. The save button disabled before
     * sending is re-enabled only in onFin and onTimeout; the other callbacks do nothing.
     */
    private CloudDevice.OnCommandSendProgressListener mAlarmModificationListener = new CloudDevice.OnCommandSendProgressListener() {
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
        public void onFin(int pending) {
            btnSave.setEnabled(true);
            btnSave.setClickable(true);

            // The fragment may already be detached when the command finishes, leaving no manager
            // whose back stack could be popped.
            if (getFragmentManager() == null) {
                return;
            }

            // After a finished cloud save the screen closes, whatever the pending count is.
            getFragmentManager().popBackStack();
        }

        @Override
        public void onTimeout() {
            // On timeout the user stays on the form with the button usable again, so the save can
            // be retried.
            btnSave.setEnabled(true);
            btnSave.setClickable(true);
        }
    };

    /**
     * One-shot read of the device's alarms. Each child, keyed by its cloud alarm id, becomes a
     * CoffeeCloudAlarm carrying that key as its alarm id. It is then converted to a local
     * CoffeeAlarm and appended to mAlarms for the clash check.
     */
    private ValueEventListener mAlarmsListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            mCloudCompareAlarms.clear();

            // The snapshot value maps each alarm key to that alarm's field map; it is null when
            // the node is absent, and then nothing is added.
            HashMap<String, HashMap<String, Object>> alarms = (HashMap<String, HashMap<String, Object>>) dataSnapshot.getValue();

            if (alarms != null) {
                for (Map.Entry<String, HashMap<String, Object>> entry : alarms.entrySet()) {

                    // Entries are parsed only for cloud coffee devices; for any other type the
                    // loop adds nothing.
                    if (mDevice.getType() == DeviceType.COFFEE_CLOUD) {
                        CoffeeCloudAlarm cloudAlarm = CoffeeCloudAlarm.constructAlarmWithHashMap(entry.getValue());
                        cloudAlarm.setAlarm(entry.getKey());
                        CoffeeAlarm coffeeAlarm = cloudAlarm.toLocalCoffeeAlarm();
                        coffeeAlarm.setId(getActivity());
                        mAlarms.add(coffeeAlarm);
                    }
                }
            }

            Collections.sort(mAlarms, new AlarmComparator());
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    public static WakeUpModeCoffeeFragment getInstance(CoffeeAlarm alarm) {
        return getInstance(alarm, false);
    }

    /**
     * The alarm may be null; setGui then creates a new CoffeeAlarm.
     */
    public static WakeUpModeCoffeeFragment getInstance(CoffeeAlarm alarm, boolean isEditMode) {
        WakeUpModeCoffeeFragment f = new WakeUpModeCoffeeFragment();
        f.mAlarm = alarm;
        f.mIsEditMode = isEditMode;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c_wake_mode_fragment, container, false);
        ButterKnife.bind(this, view);

        mCalendar = Calendar.getInstance();
        // Built here because setGui and the hour picker format through it; both need the view to
        // exist.
        mFormat = new SimpleDateFormat(Utils.resolveTimeFormat(getActivity()));

        mDevice = getController().getCurrentNetwork().getCurrentDevice();

        setUpToolbarWithHomeAsUp(view);

        if (mDevice.getType() != DeviceType.COFFEE_CLOUD) {
            // No pre heat on local coffee.
            rlPreheat.setVisibility(View.GONE);
            // The separator is hidden together with the preheat row.
            lastSeparator.setVisibility(View.GONE);
        }

        // Wraps the same current device that mDevice holds.
        mCloudDevice = CoffeeCloudDevice.getInstance(getController().getCurrentNetwork().getCurrentDevice());
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // Cups unit 3 means millilitres.
        mShowMl = getController().getUserData().getCupsUnit() == 3;

        // The size check means a view re-created for the same fragment instance does not load the
        // stored alarms into the retained list a second time.
        if (mCloudDevice.getType() == DeviceType.COFFEE && mAlarms.size() == 0) {
            mAlarms.addAll(AlarmHelper.getDeviceAlarms(getActivity(), mCloudDevice.getId(), mCloudDevice.getType()));
        }

        // Drawn before the cloud read starts, so the form shows mAlarm (or a new one) at once.
        setGui();

        // The result arrives asynchronously, so a save made before it lands checks against
        // whatever mAlarms holds at that moment.
        CloudManager.addCurrentDeviceListener_singleUse(mAlarmsListener, "status", "alarms");

        return view;
    }


    @OnClick(2131297731)
    protected void onHourClick() {
        // The picker opens at the alarm's current time. On set, only tvHour is refreshed rather
        // than the whole form.
        DialogUtils.showTimeDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog dialog, int hour, int minute, int second) {
                mAlarm.setStartHour(hour);
                mAlarm.setStartMin(minute);
                mCalendar.set(Calendar.HOUR_OF_DAY, mAlarm.getStartHour());
                mCalendar.set(Calendar.MINUTE, mAlarm.getStartMin());
                tvHour.setText(mFormat.format(mCalendar.getTime()));
            }
        }, mAlarm.getStartHour(), mAlarm.getStartMin());
    }


    @OnClick(2131297748)
    protected void onToneClick() {
        // The dialog receives mAlarm and returns the edited alarm through mToneListener.
        SelectAlarmToneDialogFragment dialogFragment = new SelectAlarmToneDialogFragment.Builder(mAlarm, mToneListener).create();
        DialogUtils.showDialogFragment(this, SelectAlarmToneDialogFragment.TAG, dialogFragment);
    }

    @OnClick(2131297739)
    protected void onActiveOnClick() {
        // Repeat days are chosen in this dialog; the result comes back through mDaysListener.
        SelectDaysDialogFragment dialogFragment = new SelectDaysDialogFragment.Builder(mAlarm, mDaysListener).create();
        DialogUtils.showDialogFragment(this, SelectDaysDialogFragment.TAG, dialogFragment);
    }

    @OnClick(R.id.rlStrength)
    protected void onStrengthClick() {
        ArrayList<String> strengths = new ArrayList<>();
        strengths.add(getString(R.string.weak));
        strengths.add(getString(R.string.medium));
        strengths.add(getString(R.string.strong));

        // Strength is stored as 1 to 3 and list indices run 0 to 2, so strength 2 preselects index
        // 1, "medium".
        SelectorDialogFragment dialogFragment = new SelectorDialogFragment.Builder(strengths, mAlarm.getCoffeeStrength() - 1, mStrengthListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialogFragment);
    }

    @OnClick(R.id.rlCups)
    protected void onCupsClick() {
        ArrayList<String> cups = new ArrayList<>();
        // Twelve options either way. In millilitres, index 3 shows "480" and stands for 4 cups;
        // the preselected index is cups minus 1.
        if (mShowMl) {
            for (int i = 1; i <= 12; i++) {
                cups.add(String.valueOf(i * 120));
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                cups.add(String.valueOf(i));
            }
        }

        SelectorDialogFragment dialogFragment = new SelectorDialogFragment.Builder(cups, mAlarm.getCups() - 1, mCupsListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialogFragment);
    }

    @OnClick(R.id.rlType)
    protected void onTypeClick() {
        ArrayList<String> types = new ArrayList<>();
        types.add(getString(R.string.grinder));
        types.add(getString(R.string.filter));

        // Index 0 is grinder and 1 is filter, so an alarm with isGrind true preselects 0.
        SelectorDialogFragment dialogFragment = new SelectorDialogFragment.Builder(types, mAlarm.isGrind() ? 0 : 1, mTypeListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialogFragment);
    }

    @OnClick(R.id.rlKeepWarm)
    protected void onKeepWarmClick() {
        ArrayList<String> keepWarm = new ArrayList<>();

        // Nine entries for 0, 5, …, 40 minutes. The stored value is in minutes, so keep-warm 15
        // preselects index 15 / 5 = 3.
        for (int i = 0; i <= 40; i += 5) {
            keepWarm.add(getString(R.string.min, i));
        }

        SelectorDialogFragment dialogFragment = new SelectorDialogFragment.Builder(keepWarm, mAlarm.getKeepWarm() / 5, mKeepWarmListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialogFragment);
    }


    @OnClick(R.id.rlPreheat)
    protected void onPreheatClick() {
        ArrayList<String> preheat = new ArrayList<>();

        // Six entries shown as 0 to 5 min. The stored value is 60 times the minutes shown, so 180
        // preselects index 3, "3 min".
        for (int i = 0; i <= 300; i += 60) {
            preheat.add(getString(R.string.min, i / 60));
        }

        SelectorDialogFragment dialogFragment = new SelectorDialogFragment.Builder(preheat, mAlarm.getPreheat() / 60, mPreHeatListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, dialogFragment);
    }

    SelectorDialogFragment.SelectorDialogListener mStrengthListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int index) {
            // Inverse of the preselect: index 0 stores strength 1.
            mAlarm.setCoffeeStrength(index + 1);
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {
        }
    };

    SelectorDialogFragment.SelectorDialogListener mCupsListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int index) {
            // Index 3 stores 4 cups; in millilitre mode that is the "480" entry.
            mAlarm.setCups(index + 1);
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {
        }
    };

    SelectorDialogFragment.SelectorDialogListener mTypeListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int index) {
            // Only index 0 means grind; any other index stores filter.
            boolean grind = index == 0;
            mAlarm.setGrind(grind);
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {
        }
    };

    SelectorDialogFragment.SelectorDialogListener mKeepWarmListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int index) {
            // Index 3 stores 15 minutes.
            mAlarm.setKeepWarm(index * 5);
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {
        }
    };

    SelectorDialogFragment.SelectorDialogListener mPreHeatListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int index) {
            // Index 3 stores 180, shown as 3 min.
            mAlarm.setPreheat(index * 60);
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {
        }
    };

    /**
     * Cloud devices get a clash check and a remote add or change, and the screen stays open until
     * the command ends. Local devices skip the check and close immediately.
     */
    @OnClick(R.id.btnSave)
    protected void onCloudAlarmSaveClick() {

        // Cloud Save code.
        if (mCloudDevice.getType() == DeviceType.COFFEE_CLOUD) {

            // Alarm clashes with another one; the user is told and nothing is saved.
            if (isAlarmNotValid()) return;

            // Disable button while we talk to cloud.
            btnSave.setEnabled(false);
            btnSave.setClickable(false);

            // A new alarm has no alarm id yet, so it is added instead of changed.
            mCloudAlarm = mAlarm.getCoffeeCloudAlarm(getController().getUserData().getId());
            // The map form is what is sent; both forms are built with the signed-in user's id.
            HashMap<String, Object> alarm = mAlarm.getCoffeeCloudAlarmInHM(getController().getUserData().getId());

            if (TextUtils.isEmpty(mCloudAlarm.getAlarm())) {
                mCloudDevice.addAlarm(alarm, mAlarmModificationListener);
            } else {
                mCloudDevice.changeAlarm(alarm, mAlarmModificationListener);
            }

        } else { //Local device save fragment.
            // Save alarms
            if (!mIsEditMode) {
                // Create mode appends. Edit mode replaces the entry found through equals; if no
                // entry is equal, the list is saved unchanged.
                mAlarms.add(mAlarm);
            } else if (mAlarms.contains(mAlarm)) {
                int index = mAlarms.indexOf(mAlarm);
                mAlarms.set(index, mAlarm);
            }

            // Writes the whole list for this device and returns without waiting.
            saveAndSetAlarms();
            goBack();
        }
    }

    // Check if two alarms are within 30 min from one another.
    private boolean isAlarmNotValid() {
        // With no other alarms there is nothing to clash with.
        if (mAlarms == null || mAlarms.size() == 0) return false;

        for (GenericAlarm alarm : mAlarms) {
            // First case: the two alarms share at least one weekday.
            if ((alarm.isMonday() && mAlarm.isMonday()) ||
                    (alarm.isTuesday() && mAlarm.isTuesday()) ||
                    (alarm.isWednesday() && mAlarm.isWednesday()) ||
                    (alarm.isThursday() && mAlarm.isThursday()) ||
                    (alarm.isFriday() && mAlarm.isFriday()) ||
                    (alarm.isSaturday() && mAlarm.isSaturday()) ||
                    (alarm.isSunday() && mAlarm.isSunday())) {
                if (isTimeInRange30Minutes(alarm, mAlarm)) {

                    // If alarm id exists we compare by id. Only current alarm will have the same id.
                    if (!TextUtils.isEmpty(mAlarm.getFirebaseAlarmId()) &&
                            !mAlarm.getFirebaseAlarmId().equals(alarm.getFirebaseAlarmId())) {
                        // lookForUser shows its dialog later, asynchronously; true is returned at
                        // once so the save stops here.
                        lookForUser(alarm);
                        return true;
                    }

                    // If no alarm id, we compare by days and time.
                    if (TextUtils.isEmpty(mAlarm.getFirebaseAlarmId())) {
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
                // Second case: neither alarm has any day set. The same 30-minute and alarm-id
                // rules apply; an alarm with days and one without are never compared.
                if (isTimeInRange30Minutes(alarm, mAlarm)) {

                    // If alarm id exists we compare by id. Only current alarm will have the same id.
                    if (!TextUtils.isEmpty(mAlarm.getFirebaseAlarmId()) &&
                            !mAlarm.getFirebaseAlarmId().equals(alarm.getFirebaseAlarmId())) {
                        lookForUser(alarm);
                        return true;
                    }

                    // If no alarm id, we compare by days and time.
                    if (TextUtils.isEmpty(mAlarm.getFirebaseAlarmId())) {
                        lookForUser(alarm);
                        return true;
                    }
                }
            }
        }

        // No clash was found, so the cloud save may proceed.
        return false;
    }

    /**
     * Reads the owner record of the clashing alarm once and explains the clash in a dialog.
     */
    private void lookForUser(GenericAlarm alarm) {
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashMap<String, String> user = (HashMap<String, String>) dataSnapshot.getValue();

                if (user != null) {
                    String first = user.get("first_name");
                    String last = user.get("last_name");

                    // Missing parts become empty before joining and trimming: first "A" with last
                    // missing gives "A", and both missing gives an empty name.
                    String name = ((first != null ? first : "") + " " + (last != null ? last : "")).trim();

                    // An empty name switches to the message without a name; a null user record
                    // shows no dialog at all.
                    if (!TextUtils.isEmpty(name)) {
                        DialogUtils.showDialog(
                                getActivity(),
                                getString(R.string.schedule_alarm),
                                getString(R.string.schedule_dialog_message, name));
                    } else {
                        DialogUtils.showDialog(
                                getActivity(),
                                getString(R.string.schedule_alarm),
                                getString(R.string.schedule_dialog_message_no_name));
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read still tells the user about the clash, without a name.
                DialogUtils.showDialog(
                        getActivity(),
                        getString(R.string.schedule_alarm),
                        getString(R.string.schedule_dialog_message_no_name));
            }
        };

        CloudManager.addUserListener_singleUse(alarm.getUserId(), listener);
    }

    private boolean isTimeInRange30Minutes(GenericAlarm cloudAlarm, CoffeeAlarm alarm) {
        // Both times are set on one calendar with the same date, seconds and millis, so only the
        // hour and minute differ.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, cloudAlarm.getStartHour());
        calendar.set(Calendar.MINUTE, cloudAlarm.getStartMin());
        long timeCloud = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, alarm.getStartHour());
        calendar.set(Calendar.MINUTE, alarm.getStartMin());
        long time = calendar.getTimeInMillis();

        long difference = timeCloud - time;

        if (difference < 0) {
            difference *= -1;
        }

        // Under 30 minutes (1,800,000 ms) counts as a clash: 07:00 and 07:29 clash, while 07:00
        // and 07:30 do not. 23:50 and 00:10 come out 23 h 40 min apart.
        return difference < 30 * 60 * 1000;
    }

    @SuppressWarnings("ConstantConditions")
    private void setGui() {
        // A null alarm means a new one, created here with an id from the activity.
        if (mAlarm == null) {
            mAlarm = new CoffeeAlarm();
            mAlarm.setId(getActivity());
        }

        tvTone.setText(Utils.getRingtoneName(getActivity(), mAlarm.getRingtoneName()));
        mCalendar.set(Calendar.HOUR_OF_DAY, mAlarm.getStartHour());
        mCalendar.set(Calendar.MINUTE, mAlarm.getStartMin());
        tvHour.setText(mFormat.format(mCalendar.getTime()));
        tvRepeat.setText(HomeModeKettleFragment.getAlarmDays(getActivity(), mAlarm));
        // The listener is removed before setChecked so that setting the shown state does not call
        // setAutoBrew; a new one is attached afterwards.
        switchAutoBrew.setOnCheckedChangeListener(null);
        switchAutoBrew.setChecked(mAlarm.isAutoBrew());
        switchAutoBrew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAlarm.setAutoBrew(isChecked);
            }
        });

        // Keep-warm is stored in minutes; preheat is divided by 60, so 180 shows "3 min".
        tvKeepWarm.setText(getString(R.string.min, mAlarm.getKeepWarm()));
        tvPreheat.setText(getString(R.string.min, mAlarm.getPreheat() / 60));

        // Strengths outside 1 to 3 leave the previous text in place.
        switch (mAlarm.getCoffeeStrength()) {
            case 1:
                tvStrength.setText(R.string.weak);
                break;
            case 2:
                tvStrength.setText(R.string.medium);
                break;
            case 3:
                tvStrength.setText(R.string.strong);
                break;
        }

        if (mShowMl) {
            // For example, 4 cups shows 480.
            tvCups.setText(getString(R.string.ml2, mAlarm.getCups() * 120));
        } else {
            tvCups.setText(getString(R.string.cups, mAlarm.getCups()));
        }

        tvType.setText(mAlarm.isGrind() ? R.string.grind_and_brew : R.string.filter);
    }

    /**
     * Writes all of mAlarms for this device's id and type through AlarmHelper; only the local save
     * path calls it here.
     */
    public void saveAndSetAlarms() {
        AlarmHelper.saveAndSetDeviceAlarms(getActivity(), mAlarms, mCloudDevice.getType(), mCloudDevice.getId());
    }
}
