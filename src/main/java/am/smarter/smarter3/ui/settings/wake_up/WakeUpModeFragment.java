/*
 * Lists the wake-up alarms of the current kettle or coffee device and routes add, edit and delete
 * actions for them. `onCreate` reads the device type and id from the controller. For the local
 * types (KETTLE, COFFEE) it loads alarms from `AlarmHelper` storage; for the cloud types it builds
 * a cloud device wrapper instead. `onResume` attaches a user-data listener and then either reloads
 * the local alarms or subscribes to the device's status/alarms node; `onPause` removes both
 * listeners. Cloud snapshots rebuild `mAlarms` with only the current user's alarms, and
 * `saveAndSetAlarms` persists, sorts and shows that list, switching the screen between its empty
 * and filled looks.
 */
package am.smarter.smarter3.ui.settings.wake_up;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.CoffeeAlarm;
import am.smarter.smarter3.model.CoffeeCloudAlarm;
import am.smarter.smarter3.model.CoffeeCloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.KettleAlarm;
import am.smarter.smarter3.model.KettleCloudAlarm;
import am.smarter.smarter3.model.KettleCloudDevice;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.util.AlarmComparator;
import am.smarter.smarter3.util.DividerItemDecoration;
import am.smarter.smarter3.util.NavigationUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WakeUpModeFragment extends BaseFragment {
    @BindView(R.id.avLoadingView)
    ProgressBar avLoadingView;
    @BindView(R.id.rlForProgressBar)
    RelativeLayout rlForProgressBar;
    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.rvForAlarms)
    RecyclerView rvForAlarms;
    @BindView(R.id.bAddAlarm)
    Button bAddAlarm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.alarm_background)
    View alarm_background;
    @BindView(R.id.wake_container)
    ConstraintLayout wake_container;

    /**
     * Drives every branch: KETTLE and COFFEE are local, while KETTLE_CLOUD, KETTLE_CLOUD_GOLD and
     * COFFEE_CLOUD are cloud-backed.
     */
    private DeviceType mType;
    /**
     * At most one of the two cloud wrappers is set, by `onCreate`, to match `mType`; for local
     * types both stay null.
     */
    private KettleCloudDevice mKettleCloudDevice;
    private CoffeeCloudDevice mCoffeeCloudDevice;
    private AlarmAdapter mAdapter;
    /**
     * One list shared with the adapter: it is cleared and refilled in place, never reassigned, so
     * the adapter's reference stays valid.
     */
    private ArrayList<GenericAlarm> mAlarms = new ArrayList<>();
    private String mDeviceId;
    private String currentUserId;

    /**
     * Registered by `getCloudAlarms` on each resume of a cloud device and removed in `onPause`.
     */
    private ValueEventListener mAlarmsListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Clearing first makes each snapshot replace the list entirely, so alarms deleted in
            // the cloud disappear here too.
            mAlarms.clear();
            // Raw map of alarm id to alarm data; it is null when the node is empty, which leaves
            // the list empty.
            HashMap h = (HashMap) dataSnapshot.getValue();

            List<GenericAlarm> deviceAlarms = new ArrayList<>();

            if (deviceAlarms.size() == 0) {
                deviceAlarms.addAll(AlarmHelper.getDeviceAlarms(
                        getActivity(), mDeviceId, mType
                ));
            }

            if (h != null)
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) h).entrySet())
                    if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
                        KettleCloudAlarm cloudAlarm = KettleCloudAlarm.constructAlarmWithHashMap(entry.getValue());
                        // The map key becomes the alarm's cloud id, which `removeAlarm` later
                        // passes back through `getFirebaseAlarmId`.
                        cloudAlarm.setAlarm(entry.getKey());
                        KettleAlarm alarm = cloudAlarm.toLocalKettleAlarm();
                        alarm.setId(getActivity());

                        // Alarms of other users sharing the device are dropped; the user ids are
                        // compared case-insensitively.
                        if (alarm.getUserId().equalsIgnoreCase(getController().getUserData().getId())) {
                            mAlarms.add(alarm);
                        }
                    } else if (mType == DeviceType.COFFEE_CLOUD) {
                        CoffeeCloudAlarm cloudAlarm = CoffeeCloudAlarm.constructAlarmWithHashMap(entry.getValue());
                        cloudAlarm.setAlarm(entry.getKey());
                        CoffeeAlarm curAlarm = cloudAlarm.toLocalCoffeeAlarm();
                        curAlarm.setId(getActivity());
                        if (!curAlarm.getUserId().equalsIgnoreCase(getController().getUserData().getId())) continue;
                        mAlarms.add(curAlarm);
                    }

            // Sorted here as well as in `saveAndSetAlarms`, so the list is ordered even when the
            // method returns early below.
            Collections.sort(mAlarms, new AlarmComparator());
            // If the adapter does not exist yet, the list is filled but nothing is persisted and
            // no view is touched.
            if (mAdapter == null) return;
            // Hides the spinner that `updateAlarm` shows while a cloud change is pending.
            setProgressVisible(false);
            saveAndSetAlarms();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    public WakeUpModeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once, so this fragment stays tied to whichever device was current when it was
        // created.
        mType = getController().getCurrentNetwork().getCurrentDevice().getType();
        mDeviceId = getController().getCurrentNetwork().getCurrentDevice().getId();

        currentUserId = Dependencies.INSTANCE.getUserManager().getCurrentUserID();

        if (mType == DeviceType.KETTLE || mType == DeviceType.COFFEE) {
            // `mAlarms` starts empty on a new instance; the size check stops a repeat load from
            // duplicating entries.
            if (mAlarms.size() == 0) {
                mAlarms.addAll(AlarmHelper.getDeviceAlarms(getActivity(), mDeviceId, mType));
            }
        }

        if (mType == DeviceType.COFFEE_CLOUD)
            mCoffeeCloudDevice = CoffeeCloudDevice.getInstance(getController().getCurrentNetwork().getCurrentDevice());
        else if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD)
            mKettleCloudDevice = KettleCloudDevice.getInstance(getController().getCurrentNetwork().getCurrentDevice());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wake_up_mode_fragment, container, false);
        ButterKnife.bind(this, root);

        setUpToolbarWithHomeAsUp(toolbar);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // Vertical scrolling is turned off in the layout manager, so the list does not scroll on
        // its own.
        rvForAlarms.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The background depends on the device family; any other type keeps the layout's default
        // background.
        if (mType == DeviceType.COFFEE_CLOUD || mType == DeviceType.COFFEE) {
           wake_container.setBackground(getResources().getDrawable(R.drawable.background_coffee));
        } else if (mType == DeviceType.KETTLE || mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
           wake_container.setBackground(getResources().getDrawable(R.drawable.background_kettle));
        }
        // The adapter gets the live `mAlarms` list and this fragment.
        mAdapter = new AlarmAdapter(mAlarms, this, mType);
        rvForAlarms.setAdapter(mAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                1,
                ContextCompat.getDrawable(getContext(), R.drawable.vertical_list_separator));
        rvForAlarms.addItemDecoration(dividerItemDecoration);

        // Only coffee types replace the heading; kettle types keep the layout's text.
        if (mType == DeviceType.COFFEE_CLOUD || mType == DeviceType.COFFEE) {
            tvTop.setText(R.string.set_schedules_and_alarms_coffee);
        }

        return root;
    }

    @OnClick(R.id.bAddAlarm)
    protected void onAddAlarmClick() {
        GenericAlarm alarm;
        BaseFragment fragment = null;
        Calendar calendar = Calendar.getInstance();
        switch (mType) {
            case KETTLE:
            case KETTLE_CLOUD:
            case KETTLE_CLOUD_GOLD:
                alarm = new KettleAlarm();
                alarm.setId(getActivity());
                alarm.setDevice(getController().getCurrentNetwork().getCurrentDevice().getId());
                alarm.setStartHour(calendar.get(Calendar.HOUR_OF_DAY));
                alarm.setStartMin(calendar.get(Calendar.MINUTE));
                alarm.setEnabled(true);
                fragment = WakeUpModeKettleFragment.getInstance((KettleAlarm) alarm);
                break;
            case COFFEE:
            case COFFEE_CLOUD:
                alarm = new CoffeeAlarm();
                alarm.setId(getActivity());
                alarm.setDevice(getController().getCurrentNetwork().getCurrentDevice().getId());
                alarm.setStartHour(calendar.get(Calendar.HOUR_OF_DAY));
                alarm.setStartMin(calendar.get(Calendar.MINUTE));
                alarm.setEnabled(true);
                fragment = WakeUpModeCoffeeFragment.getInstance((CoffeeAlarm) alarm);
                break;
        }
        // `requireNonNull` throws if the fragment is no longer attached to an activity.
        NavigationUtils.navigateToWithAnimation(Objects.requireNonNull(getActivity()), fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached on every resume and paired with its removal in `onPause`, so it is never
        // registered twice.
        attachUserPersonalDataListener();
        if (mType == DeviceType.COFFEE || mType == DeviceType.KETTLE) {
            // Reloaded from storage on each resume, so changes made in an editor screen show when
            // the user comes back.
            mAlarms.clear();
            mAlarms.addAll(AlarmHelper.getDeviceAlarms(getActivity(), mDeviceId, mType));
            saveAndSetAlarms();
        } else
            getCloudAlarms();
    }

    @Override
    public void onPause() {
        removeUserPersonalDataListener();
        // The path segments must match those in `getCloudAlarms`, or the registration would not be
        // removed.
        CloudManager.removeCurrentDeviceListener(mAlarmsListener, "status", "alarms");
        super.onPause();
    }

    private void getCloudAlarms() {
        CloudManager.addCurrentDeviceListener(mAlarmsListener, "status", "alarms");
    }

    public void saveAndSetAlarms() {
        // Stores the list through `AlarmHelper` for every device type before sorting and handing
        // it to the adapter.
        AlarmHelper.saveAndSetDeviceAlarms(getActivity(), mAlarms, mType, mDeviceId);
        Collections.sort(mAlarms, new AlarmComparator());
        mAdapter.setData(mAlarms);

        // A non-empty list gets the black button, the alarm background and the visible list; an
        // empty one gets a white button and hides both.
        if (mAlarms != null && mAlarms.size() > 0) {
            bAddAlarm.setTextColor(getResources().getColor(R.color.white));
            bAddAlarm.setBackgroundResource(R.drawable.background_black_button);
            alarm_background.setVisibility(View.VISIBLE);

            rvForAlarms.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            bAddAlarm.setTextColor(getResources().getColor(R.color.black));
            bAddAlarm.setBackgroundResource(R.drawable.background_white_button);
            alarm_background.setVisibility(View.GONE);
            rvForAlarms.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void removeAlarm(GenericAlarm alarm) {
        // For cloud types the item is removed locally and deleted in the cloud by its id, and the
        // screen is refreshed by the next snapshot; local types persist the change at once.
        mAlarms.remove(alarm);
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            mKettleCloudDevice.removeAlarm(alarm.getFirebaseAlarmId());
        } else if (mType == DeviceType.COFFEE_CLOUD) {
            mCoffeeCloudDevice.removeAlarm(alarm.getFirebaseAlarmId());
        } else
            saveAndSetAlarms();
    }

    /**
     * Cloud types serialise the alarm with the current user id and send it via `changeAlarm`, then
     * show the spinner until the snapshot listener hides it. The cast requires the alarm class to
     * match `mType` (a KettleAlarm for the kettle types), or it throws ClassCastException.
     */
    public void updateAlarm(GenericAlarm alarm) {
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            HashMap<String, Object> designation = ((KettleAlarm) alarm).getKettleCloudAlarmInHM(
                    getController().getUserData().getId()
            );
            mKettleCloudDevice.changeAlarm(designation, null);
            setProgressVisible(true);
        } else if (mType == DeviceType.COFFEE_CLOUD) {
            HashMap<String, Object> designation = ((CoffeeAlarm) alarm).getCoffeeCloudAlarmInHM(
                    getController().getUserData().getId()
            );

            mCoffeeCloudDevice.changeAlarm(designation, null);
            setProgressVisible(true);
        } else {
            saveAndSetAlarms();
        }
    }

    private void attachUserPersonalDataListener() {
        // Keyed by the user id captured in `onCreate`, which must be the same id used in
        // `removeUserPersonalDataListener`.
        CloudManager.addUserListener(currentUserId, mUserPersonalDataListener);
    }

    private void removeUserPersonalDataListener() {
        CloudManager.removeUserListener(currentUserId, mUserPersonalDataListener);
    }

    /**
     * Copies the user's cups and temperature unit settings from the cloud into the controller's
     * `UserData`.
     */
    private ValueEventListener mUserPersonalDataListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            HashMap<String, Object> userDataHashMap = null;
            if (dataSnapshot != null)
                userDataHashMap = (HashMap<String, Object>) dataSnapshot.getValue();
            if (userDataHashMap == null) return;

            // These defaults apply when a key is missing or empty; non-numeric text makes
            // `Integer.valueOf` throw NumberFormatException.
            int cupsUnit = 2;
            int tempUnit = 0;

            if (userDataHashMap.get("cups_unit") != null &&
                    !TextUtils.isEmpty(userDataHashMap.get("cups_unit").toString())) {
                cupsUnit = Integer.valueOf(userDataHashMap.get("cups_unit").toString());
            }

            if (userDataHashMap.get("temperature_unit") != null &&
                    !TextUtils.isEmpty(userDataHashMap.get("temperature_unit").toString())) {
                tempUnit = Integer.valueOf(userDataHashMap.get("temperature_unit").toString());
            }

            UserData userData = getController().getUserData();
            // `setUserData` runs only when a unit changed, so it can run twice in one callback if
            // both units differ.
            if (userData.getCupsUnit() != cupsUnit) {
                userData.setCupsUnit(cupsUnit);
                getController().setUserData(userData);
            }

            if (userData.getTemperatureUnit() != tempUnit) {
                userData.setTemperatureUnit(tempUnit);
                getController().setUserData(userData);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    /**
     * The container and the bar are switched together, so the bar never shows inside a hidden
     * container.
     */
    private void setProgressVisible(boolean isVisible) {
        rlForProgressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        avLoadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
