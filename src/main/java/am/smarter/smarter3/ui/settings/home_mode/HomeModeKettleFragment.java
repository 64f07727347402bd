/*
 * Shows and edits the home-mode alarm of the controller's current kettle, a KettleAlarm held in
 * mHomeAlarm. setGui loads that alarm through AlarmHelper, or creates a new one, and binds it to
 * switches and text rows. Selector, time-picker and day dialogs write their results back into
 * mHomeAlarm, then call setAlarm to persist it and setGui to redraw. For the two cloud kettle
 * types, a Google map child fragment lets the user long-press to place the home point, drawn as a
 * 100 m circle. Other device types get an info text instead of the map. Two static helpers,
 * getAlarmDays and getGeofencingRequest, are also used from outside.
 */
package am.smarter.smarter3.ui.settings.home_mode;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.base.BaseLocationFragment;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.KettleAlarm;
import am.smarter.smarter3.ui.location.LocationDialog;
import am.smarter.smarter3.ui.location.LocationPresenter;
import am.smarter.smarter3.ui.settings.SelectorDialogFragment;
import am.smarter.smarter3.util.DialogUtils;
import am.smarter.smarter3.util.NotificationUtils;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.views.TouchInterceptingSupportMapFragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Implements OnMapReadyCallback for setUpMap's getMapAsync, and ConnectionCallbacks, whose
 * onConnected below also calls the superclass. mCurrentLocation, mLastLocation and mToolbar are
 * not declared in this class and come from BaseLocationFragment.
 */
public class HomeModeKettleFragment extends BaseLocationFragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks {

    //View declarations
    @BindView(R.id.rlCoolTo)
    RelativeLayout rlCoolTo;
    @BindView(R.id.rlHeatTo)
    RelativeLayout rlHeatTo;
    @BindView(R.id.rlActive)
    RelativeLayout activeBetween;
    @BindView(R.id.rlKeepWarm)
    RelativeLayout rlKeepWarm;
    @BindView(R.id.rlActiveOn)
    RelativeLayout activeOn;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.flForMapLollipop)
    FrameLayout flForMapLollipop;
    @BindView(R.id.tvHomeModeNotice)
    TextView tvHomeModeNotice;
    @BindView(R.id.flForMapKitKat)
    FrameLayout flForMapKitKat;
    @BindView(R.id.tvCoolTo)
    TextView tvCoolTo;
    @BindView(R.id.tvHeatTo)
    TextView tvHeatTo;
    @BindView(R.id.tvHeat)
    TextView tvHeat;
    @BindView(R.id.tvActive)
    TextView tvActive;
    @BindView(R.id.tvActiveOn)
    TextView tvActiveOn;
    @BindView(R.id.tvHeat_textView)
    TextView tvHeat_textView;
    @BindView(R.id.rlHeat)
    RelativeLayout rlHeat;
    @BindView(R.id.tvKeepWarm)
    TextView tvKeepWarm;
    @BindView(R.id.tvKeepWarm_textView)
    TextView tvKeepWarm_textView;
    @BindView(R.id.activeBetweenText)
    TextView activeBetweenText;
    @BindView(R.id.activeOnTitle)
    TextView activeOnTitle;

    @BindView(R.id.tvOldKettleKitKat)
    TextView tvOldKettleKitKat;

    @BindView(R.id.tvOldKettleLollipop)
    TextView tvOldKettleLollipop;

    @BindView(R.id.switchAutoBoil)
    SwitchCompat switchAutoBoil;
    @BindView(R.id.switchSubtitle)
    SwitchCompat switchSubtitle;
    @BindView(R.id.switchSubtitle_textView)
    TextView switchSubtitle_textView;
    @BindView(R.id.switchAutoBoil_textView)
    TextView switchAutoBoil_textView;
    @BindView(R.id.switchFormula)
    SwitchCompat switchFormula;


    /**
     * Becomes true once startMap has centred the map on the saved home or on the current location,
     * which stops later location callbacks from moving it again. onCreateView reads it before
     * resetting it, so a recreated view knows a position was already shown.
     */
    private boolean mPositionSet = false;
    /**
     * Chooses between animateCamera and moveCamera in navigateToLocation. It is only ever switched
     * to false, when the view is recreated after the map had been positioned.
     */
    private boolean mShouldAnimate = true;

    /**
     * Measured height of the old-kettle info text. Zero means it has not been measured yet: setMap
     * then measures it after layout, and applies the stored height directly on later view
     * creations.
     */
    private int mInfoHeight = 0;

    @BindView(R.id.vSeparator)
    View vSeparator;

    @BindView(R.id.vSeparator2)
    View vSeparator2;

    /**
     * The single alarm model that every switch, dialog listener and map gesture mutates. setGui
     * reloads it only while it is null, so edits survive view recreation and calls to setGui.
     */
    private KettleAlarm mHomeAlarm;
    private CloudDevice mDevice;
    private String mDeviceID;


    private GoogleMap mGoogleMap;
    private ValueAnimator mValueAnimator;
    /**
     * Map container height, set to 60% of the real screen width; for example, a 1080 px wide
     * screen gives a 648 px tall map.
     */
    private int mMapHeight;
    private boolean mInCelsius;
    private GenericAlarm alarm;
    private Circle circle;



    /**
     * Lowest entry of the temperature selector lists, 20 for Celsius or 32 for Fahrenheit. A
     * selector index plus mOffset gives the degree value, and the degree value minus mOffset gives
     * the index to preselect.
     */
    private int mOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull makes this throw if the fragment has no context yet.
        mGeofencingClient = LocationServices.getGeofencingClient(Objects.requireNonNull(getContext()));
        setGeofencePendingIntent(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.k_home_mode, container, false);
        ButterKnife.bind(this, v);
        setUpToolbarWithHomeAsUp(v);

        // The device is read from the controller's current network. Every type check below uses
        // mDevice, so it must be set before setGui and setMap run.
        mDevice = getController().getCurrentNetwork().getCurrentDevice();
        mDeviceID = getController().getCurrentNetwork().getCurrentDevice().getId();


        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);


        // If an earlier view of this fragment already positioned the map, the new map should jump
        // rather than animate. The flag is then cleared so that startMap positions the new map
        // once.
        if (mPositionSet) {
            mShouldAnimate = false;
        }
        mPositionSet = false;
        // A temperature unit of 0 is treated as Celsius; any other value as Fahrenheit.
        mInCelsius = getController().getUserData().getTemperatureUnit() == 0;

        if (mInCelsius) {
            mOffset = 20;
        } else {
            mOffset = 32;
        }

        // Only KETTLE_CLOUD and KETTLE_CLOUD_GOLD get the map child fragment; other types hide the
        // home-mode notice.
        if (mDevice.getType() == DeviceType.KETTLE_CLOUD || mDevice.getType() == DeviceType.KETTLE_CLOUD_GOLD) {
            setUpMap();
        } else {
            tvHomeModeNotice.setVisibility(View.GONE);
        }

        // setGui fills mHomeAlarm, which startMap later reads when the asynchronous map becomes
        // ready.
        setGui();

        // Must be computed before setMap, which applies it to the visible map container.
        mMapHeight = (int) (Utils.getRealScreenSize(Objects.requireNonNull(getActivity())).x * 0.6F);
        setMap();

        alarm = AlarmHelper.getHomeAlarm(getContext(), mDevice.getId(), mDevice.getType());

        return v;
    }

    /**
     * For cloud kettles, shows and sizes the map container that matches the SDK level. For other
     * devices, shows the old-kettle text in that same SDK-specific slot. On the first pass the
     * text keeps its natural height, which is then measured; later passes fix it to the stored
     * height.
     */
    private void setMap() {
        if (mDevice.getType() == DeviceType.KETTLE_CLOUD || mDevice.getType() == DeviceType.KETTLE_CLOUD_GOLD) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flForMapLollipop.setVisibility(View.VISIBLE);
                setHeightToView(flForMapLollipop, mMapHeight);
            } else {
                flForMapKitKat.setVisibility(View.VISIBLE);
                setHeightToView(flForMapKitKat, mMapHeight);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mInfoHeight == 0) {
                    tvOldKettleLollipop.setVisibility(View.VISIBLE);
                    // post runs after the view has been laid out, so getHeight returns the real
                    // measured height instead of 0.
                    tvOldKettleLollipop.post(new Runnable() {
                        @Override
                        public void run() {
                            mInfoHeight = tvOldKettleLollipop.getHeight();
                        }
                    });
                } else {
                    tvOldKettleLollipop.setVisibility(View.VISIBLE);
                    setHeightToView(tvOldKettleLollipop, mInfoHeight);
                }
            } else {
                if (mInfoHeight == 0) {
                    tvOldKettleKitKat.setVisibility(View.VISIBLE);
                    tvOldKettleKitKat.post(new Runnable() {
                        @Override
                        public void run() {
                            mInfoHeight = tvOldKettleKitKat.getHeight();
                        }
                    });
                } else {
                    tvOldKettleKitKat.setVisibility(View.VISIBLE);
                    setHeightToView(tvOldKettleKitKat, mInfoHeight);
                }
            }
        }
    }

    /**
     * Relies on the view already having layout params from inflation. setLayoutParams is what
     * makes the new height take effect in the next layout.
     */
    private void setHeightToView(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Builds the whole screen state from mHomeAlarm and reattaches the listeners, replacing the
     * ones from an earlier call. The dialog listeners call it after each change to redraw the
     * texts.
     */
    private void setGui() {
        if (mHomeAlarm == null) {
            mHomeAlarm = (KettleAlarm) AlarmHelper.getHomeAlarm(getActivity(), mDevice.getId(), mDevice.getType());
        }

        // No saved alarm exists for this device, so a fresh KettleAlarm is created, with its id
        // taken from the activity.
        if (mHomeAlarm == null) {
            mHomeAlarm = new KettleAlarm();
            mHomeAlarm.setId(getActivity());
        }


        setSwitchText(mHomeAlarm.isEnabled());
        // The state is applied before this call's listener is attached, so on first display the
        // check does not trigger a save.
        switchSubtitle.setChecked(mHomeAlarm.isEnabled());

        // Turning the switch on for a cloud kettle requires fine-location permission and passing
        // location settings; otherwise the switch is reverted. Reverting with setChecked(false)
        // re-enters this listener with b false, which takes the last branch and saves the alarm as
        // disabled.
        switchSubtitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if ((ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) &&
                        (mDevice.getType() == DeviceType.KETTLE_CLOUD || mDevice.getType() == DeviceType.KETTLE_CLOUD_GOLD)
                        && b) {
                    switchSubtitle.setChecked(false);
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    // The location dialog cannot be cancelled. The LocationPresenter is built for
                    // it with the user manager, and this fragment keeps no reference to it.
                    LocationDialog dialog = LocationDialog.Companion.newInstance();
                    dialog.setCancelable(false);
                    dialog.show(fm, LocationDialog.class.getName());
                    new LocationPresenter(dialog, Dependencies.INSTANCE.getUserManager());
                } else if ((mDevice.getType() == DeviceType.KETTLE_CLOUD || mDevice.getType() == DeviceType.KETTLE_CLOUD_GOLD)
                        && b && !AlarmHelper.checkLocationSettings(getActivity())) {
                    switchSubtitle.setChecked(false);
                } else {

                    // Turning home mode off resets the stored user start coordinates to 0.
                    if (b == false) {
                        mHomeAlarm.setUserStartLongitude(0d);
                        mHomeAlarm.setUserStartLatitude(0d);
                    }
                    // The UI is switched first; disableHomeModeUI also unchecks auto-boil, which
                    // can trigger its own save before this one.
                    setSwitchText(b);
                    mHomeAlarm.setEnabled(b);
                    setAlarm();
                }
            }
        });

        String startHour = String.valueOf(mHomeAlarm.getStartHour());
        String startMin = String.valueOf(mHomeAlarm.getStartMin());
        // Only minutes are zero-padded; for example, a start of 7:5 becomes "7" and "05", while
        // hours stay unpadded.
        startMin = startMin.length() < 2 ? "0" + startMin : startMin;
        String stopHour = String.valueOf(mHomeAlarm.getStopHour());
        String stopMin = String.valueOf(mHomeAlarm.getStopMin());
        stopMin = stopMin.length() < 2 ? "0" + stopMin : stopMin;
        tvActive.setText(getString(R.string.active_between_and, startHour, startMin, stopHour, stopMin));
        tvActiveOn.setText(getAlarmDays(getActivity(), mHomeAlarm));

        setFormulaMode();

        // Set before this call attaches its listener, so showing the saved value does not save
        // again.
        switchAutoBoil.setChecked(mHomeAlarm.isAutoBrew());
        switchAutoBoil.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mHomeAlarm.setAutoBrew(b);
                setAlarm();
            }
        });

        tvKeepWarm.setText(getString(R.string.min, mHomeAlarm.getKeepWarmTime()));

        // When checked, shows the cool-to and heat-to rows and their separators, and dims and
        // disables the plain heat row. Unchecking does the reverse. The new mode is then stored,
        // the temperature texts refreshed, and the alarm saved.
        switchFormula.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    rlCoolTo.setVisibility(View.VISIBLE);
                    rlHeatTo.setVisibility(View.VISIBLE);
                    vSeparator.setVisibility(View.VISIBLE);
                    vSeparator2.setVisibility(View.VISIBLE);
                    setEnabled(tvHeat, false);
                    tvHeat_textView.setTextColor(getResources().getColor(R.color.dialog_detail));
                    rlHeat.setEnabled(false);
                } else {
                    rlCoolTo.setVisibility(View.GONE);
                    rlHeatTo.setVisibility(View.GONE);
                    vSeparator.setVisibility(View.GONE);
                    vSeparator2.setVisibility(View.GONE);
                    setEnabled(tvHeat, true);
                    tvHeat_textView.setTextColor(getResources().getColor(R.color.dialog_title));
                    rlHeat.setEnabled(true);
                }
                mHomeAlarm.setFormulaMode(isChecked);
                setFormulaMode();
                setAlarm();
            }
        });
        // Set after the listener is attached. CompoundButton fires only on a real change, so a
        // saved formula mode of true runs the listener (showing the rows and saving once), while
        // false leaves the layout's default visibility.
        switchFormula.setChecked(mHomeAlarm.isFormulaMode());

    }

    /**
     * Half alpha is the disabled look; full alpha restores it.
     */
    private void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1 : 0.5f);
    }

    private void setFormulaMode() {
        // In formula mode the heat row and the heat-to row both show getTemperature; only cool-to
        // shows getCoolTo.
        tvHeat.setText(getString(R.string.degrees, getTemperatureToShow(false)));
        tvCoolTo.setText(getString(R.string.degrees, getTemperatureToShow(true)));
        tvHeatTo.setText(getString(R.string.degrees, getTemperatureToShow(false)));

    }

    /**
     * Returns the Celsius value rounded to the nearest degree, for example 92.6 gives 93. For
     * Fahrenheit, the raw float is converted with Utils.getTempInFahrenheit instead.
     */
    private int getTemperatureToShow(boolean coolTmp) {
        float tmp;
        if (coolTmp) {
            tmp = mHomeAlarm.getCoolTo();
        } else {
            tmp = mHomeAlarm.getTemperature();
        }
        int result = Math.round(tmp);

        if (!mInCelsius) {
            result = Utils.getTempInFahrenheit(tmp);
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();


        if (mDevice.getType() == DeviceType.KETTLE_CLOUD || mDevice.getType() == DeviceType.KETTLE_CLOUD_GOLD) {
            // Re-runs the location settings check for cloud kettles each time the screen resumes;
            // the boolean result is not used here.
            AlarmHelper.checkLocationSettings(getActivity());
        }

    }

    /**
     * Returns the "daily" string when all seven day flags are set. Otherwise it joins the short
     * day names, Sunday first, each followed by ", ", and returns "never" when no day is set. For
     * example, Monday and Friday give the mon string, ", " and the fri string.
     */
    public static String getAlarmDays(Context context, GenericAlarm alarm) {
        if (alarm.isSunday() && alarm.isMonday() && alarm.isTuesday() && alarm.isWednesday()
                && alarm.isThursday() && alarm.isFriday() && alarm.isSaturday()) {
            return context.getString(R.string.daily);
        } else {
            StringBuilder days = new StringBuilder();
            if (alarm.isSunday()) {
                days.append(context.getString(R.string.sun) + ", ");
            }
            if (alarm.isMonday()) {
                days.append(context.getString(R.string.mon) + ", ");
            }
            if (alarm.isTuesday()) {
                days.append(context.getString(R.string.tue) + ", ");
            }
            if (alarm.isWednesday()) {
                days.append(context.getString(R.string.wed) + ", ");
            }
            if (alarm.isThursday()) {
                days.append(context.getString(R.string.thu) + ", ");
            }
            if (alarm.isFriday()) {
                days.append(context.getString(R.string.fri) + ", ");
            }
            if (alarm.isSaturday()) {
                days.append(context.getString(R.string.sat) + ", ");
            }
            String s = days.toString();
            // substring drops the two characters of the trailing ", " separator.
            return s.isEmpty() ? context.getString(R.string.never) : s.substring(0, s.length() - 2);
        }
    }


    /**
     * Switches the whole block of home-mode controls between the enabled and disabled look, not
     * just the subtitle text.
     */
    private void setSwitchText(boolean checked) {
        if (checked) {
            enableHomeModeUI();
        } else {
            disableHomeModeUI();

        }
    }


    /**
     * Restores title colours on the labels and enables every row and the auto-boil switch.
     */
    private void enableHomeModeUI() {
        switchSubtitle_textView.setText(R.string.home_mode_enabled);
        switchSubtitle_textView.setTextColor(getResources().getColor(R.color.dialog_title));
        activeBetweenText.setTextColor(getResources().getColor(R.color.dialog_title));
        activeOnTitle.setTextColor(getResources().getColor(R.color.dialog_title));
        switchAutoBoil_textView.setTextColor(getResources().getColor(R.color.dialog_title));
        tvHeat_textView.setTextColor(getResources().getColor(R.color.dialog_title));
        tvKeepWarm_textView.setTextColor(getResources().getColor(R.color.dialog_title));

        rlCoolTo.setEnabled(true);
        rlCoolTo.setEnabled(true);
        rlKeepWarm.setEnabled(true);
        rlHeat.setEnabled(true);
        switchAutoBoil.setEnabled(true);
        activeBetween.setEnabled(true);
        activeOn.setEnabled(true);


    }

    /**
     * Besides greying labels and values and disabling the rows, this unchecks auto-boil. Once the
     * auto-boil listener is attached, that sets autoBrew to false and saves the alarm.
     */
    private void disableHomeModeUI() {
        switchSubtitle_textView.setText(R.string.home_mode_disabled);
        switchSubtitle_textView.setTextColor(getResources().getColor(R.color.dialog_detail));
        activeBetweenText.setTextColor(getResources().getColor(R.color.dialog_detail));
        activeOnTitle.setTextColor(getResources().getColor(R.color.dialog_detail));
        switchAutoBoil_textView.setTextColor(getResources().getColor(R.color.dialog_detail));
        tvHeat_textView.setTextColor(getResources().getColor(R.color.dialog_detail));
        tvKeepWarm_textView.setTextColor(getResources().getColor(R.color.dialog_detail));
        switchAutoBoil.setChecked(false);
        rlCoolTo.setEnabled(false);
        rlCoolTo.setEnabled(false);
        rlKeepWarm.setEnabled(false);
        rlHeat.setEnabled(false);
        switchAutoBoil.setEnabled(false);
        activeBetween.setEnabled(false);
        activeOn.setEnabled(false);

        tvActive.setTextColor(getResources().getColor(R.color.dialog_detail));
        tvActiveOn.setTextColor(getResources().getColor(R.color.dialog_detail));
        tvCoolTo.setTextColor(getResources().getColor(R.color.dialog_detail));
        tvHeat.setTextColor(getResources().getColor(R.color.dialog_detail));
        tvKeepWarm.setTextColor(getResources().getColor(R.color.dialog_detail));


    }


    //region Map

    private void setUpMap() {
        // Puts a TouchInterceptingSupportMapFragment into the map container for the current SDK
        // level, commits the transaction, and requests the map asynchronously. onMapReady
        // continues from there.
        SupportMapFragment sMapFragment = new TouchInterceptingSupportMapFragment();

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragmentTransaction.replace(R.id.flForMapLollipop, sMapFragment, null);
            // On Lollipop and later, the container is clipped to a rounded rectangle whose corner
            // radius is the bg_corner_radius_small dimension.
            flForMapLollipop.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom(), getResources().getDimension(R.dimen.bg_corner_radius_small));
                }
            });
            flForMapLollipop.setClipToOutline(true);
        } else {
            fragmentTransaction.replace(R.id.flForMapKitKat, sMapFragment, null);
        }
        fragmentTransaction.commit();
        sMapFragment.getMapAsync(this);

        // Keep the scroll view from taking over touches meant for the map
        ((TouchInterceptingSupportMapFragment) sMapFragment).setListener(new TouchInterceptingSupportMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }

        });
    }

    /**
     * Stores the map and wires the long press that picks a new home point. It then tries to centre
     * the map through startMap.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // shouldFollow is false, so the marker and circle move to the pressed point while
                // the camera stays put. setAlarm then saves the new coordinates.
                navigateToLocation(latLng.latitude, latLng.longitude, false);
                setAlarm();
            }
        });


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Bottom padding equal to the corner radius keeps the map's own controls clear of the
            // clipped rounded edge.
            mGoogleMap.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.bg_corner_radius_small));
        }
        startMap();
    }

    /**
     * Does nothing until a map exists, and stops after a position has been set. If permission is
     * missing, the SecurityException from enabling the my-location layer is ignored. An alarm at
     * (0, 0) is treated as having no home, so the map centres on the current or last known
     * location instead.
     */
    private void startMap() {
        if (!mPositionSet && mGoogleMap != null) {
            //set my location
            if (!mGoogleMap.isMyLocationEnabled()) {
                try {
                    mGoogleMap.setMyLocationEnabled(true);
                } catch (SecurityException se) {
                }
            }
            if (mHomeAlarm.getLatitude() == 0 && mHomeAlarm.getLongitude() == 0) {
                if (mCurrentLocation != null) {
                    // navigateToLocation also writes these coordinates into mHomeAlarm, so the
                    // current location becomes the proposed home, saved only when setAlarm runs.
                    navigateToLocation(mCurrentLocation);
                    mPositionSet = true;
                } else if (mLastLocation != null) {
                    // mPositionSet stays false here, so a later onConnected or onLocationChanged
                    // can re-centre on a fresher fix.
                    mCurrentLocation = mLastLocation;
                    navigateToLocation(mLastLocation);
                }
            } else {
                navigateToLocation(mHomeAlarm.getLatitude(), mHomeAlarm.getLongitude(), true);
                mPositionSet = true;

            }
        }
    }

    /**
     * A null location is ignored. Otherwise the camera always follows the new point.
     */
    private void navigateToLocation(Location location) {
        if (location == null) return;
        navigateToLocation(location.getLatitude(), location.getLongitude(), true);
    }

    /**
     * Does nothing while the map is not ready, and then also leaves the alarm unchanged. Otherwise
     * it stores the point in mHomeAlarm, redraws the marker and a 100 m circle (the same radius
     * getGeofencingRequest uses), and optionally moves the camera to zoom 16.
     */
    private void navigateToLocation(double latitude, double longitude, boolean shouldFollow) {

        if (mGoogleMap == null) return;

        mHomeAlarm.setLatitude(latitude);
        mHomeAlarm.setLongitude(longitude);

        CameraUpdate cameraUpdate;
        LatLng loc = new LatLng(latitude, longitude);
        // Clearing first removes the old marker and circle, so only one home point is ever drawn.
        mGoogleMap.clear();
        mGoogleMap.addMarker(new MarkerOptions().position(loc).icon(BitmapDescriptorFactory.fromResource(R.drawable.custom_home_marker)));
        // The circle is kept so that onLocationChanged can measure distance to its centre.
        circle = mGoogleMap.addCircle(new CircleOptions()
                .center(loc)
                .clickable(false)
                .radius(100)
                .fillColor(getResources().getColor(R.color.orange_transparent))
                .strokeColor(getResources().getColor(R.color.orange))
                .strokeWidth(2));

        if (shouldFollow) {

            cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder()
                            .target(loc)                   // Sets the center of the map to the location
                            .zoom(16)                         // Sets the zoom
                            .build());                        // Creates a CameraPosition from the builder

            if (mShouldAnimate) {
                mGoogleMap.animateCamera(cameraUpdate);
            } else {
                mGoogleMap.moveCamera(cameraUpdate);
            }

        }
    }



    @Override
    public void onConnected(Bundle connectionHint) {
        // The whole callback, including the superclass handling, is skipped for non-cloud devices.
        if (mDevice.getType() == DeviceType.KETTLE_CLOUD || mDevice.getType() == DeviceType.KETTLE_CLOUD_GOLD) {
            super.onConnected(connectionHint);
            if (mGoogleMap != null) {
                startMap();
            }
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Posts a notification saying home mode is disabled because the permission was
                // revoked, whenever fine location is not granted at connect time.
                NotificationUtils.showNotification(getContext(), getString(R.string.home_mode_disabled_permission_revoked), null);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored for startMap, which uses it to centre the map when the alarm has no home yet.
        mCurrentLocation = location;

        float[] distance = new float[2];
        if (circle != null) {
            // distanceBetween writes the distance in metres into distance[0] and the initial
            // bearing into distance[1].
            Location.distanceBetween(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(),
                    circle.getCenter().latitude, circle.getCenter().longitude, distance);


            if (!(distance[0] > circle.getRadius()) && distance[0] < circle.getRadius()) {
                Location.distanceBetween(mHomeAlarm.getLatitude(), mHomeAlarm.getLongitude(),
                        mHomeAlarm.getUserStartLatitude(), mHomeAlarm.getUserStartLongitude(), distance);

            }
        }
        // Lets a new fix centre the map if no position has been set yet.
        if (mGoogleMap != null) {
            startMap();
        }
    }

    //endregion

    //region Geofence
    private Geofence geofenceList;
    private PendingIntent mGeofencePendingIntent;
    private GeofencingClient mGeofencingClient;


    /**
     * Builds a request for a 100 m circle around the saved home location that never expires. It
     * reports exit, and dwell after 500 ms of loitering, identified by key. AlarmHelper registers
     * it for the home alarms of cloud kettles and coffee machines.
     */
    public static GeofencingRequest getGeofencingRequest(GenericAlarm alarm, String key) {
        Calendar calendar = Calendar.getInstance();
        Geofence geofence = new Geofence.Builder()
                .setRequestId(key)
                .setCircularRegion(alarm.getLatitude(), alarm.getLongitude(), 100) // Set the circular region of this geofence.
                .setExpirationDuration(Geofence.NEVER_EXPIRE) // The geofence never expires.
                .setLoiteringDelay(500)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL)
                .build();

        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // Trigger right away if the device is already outside or dwelling inside the region.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT | GeofencingRequest.INITIAL_TRIGGER_DWELL);
        // Add the geofence to the request
        builder.addGeofence(geofence);
        // Build geofence
        return builder.build();
    }

    private void setGeofencePendingIntent(Context context) {
    }

    //endregion
    //region Shortcuts

    SelectDaysDialogFragment.SelectDaysDialogListener mDaysListener =
            new SelectDaysDialogFragment.SelectDaysDialogListener() {
                @Override
                public void onSelectDaysDialogOkBtnClicked(GenericAlarm alarm) {
                    // Adopts the alarm returned by the days dialog, which was built from
                    // mHomeAlarm, then saves it and redraws. The cast assumes the dialog returns a
                    // KettleAlarm.
                    mHomeAlarm = (KettleAlarm) alarm;
                    setAlarm();
                    setGui();
                }

                @Override
                public void onSelectDaysDialogDismissed() {
                }
            };
    /**
     * Stores the start time, then chains straight into the stop-time picker, passing a Timepoint
     * one minute after the start. Calendar.add rolls over, so a 23:59 start gives 0:00. Nothing is
     * saved until a stop time is chosen.
     */
    TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            mHomeAlarm.setStartHour(hourOfDay);
            mHomeAlarm.setStartMin(minute);
            Calendar temp = Calendar.getInstance();
            temp.set(Calendar.HOUR_OF_DAY, hourOfDay);
            temp.set(Calendar.MINUTE, minute);
            temp.add(Calendar.MILLISECOND, 60000);
            Timepoint tp = new Timepoint(temp.get(Calendar.HOUR_OF_DAY), temp.get(Calendar.MINUTE));
            DialogUtils.showTimeDialog(getActivity(), stopTimeSetListener, mHomeAlarm.getStopHour(), mHomeAlarm.getStopMin(), tp);
        }
    };
    TimePickerDialog.OnTimeSetListener stopTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            // Completes the start/stop pair, then saves and redraws.
            mHomeAlarm.setStopHour(hourOfDay);
            mHomeAlarm.setStopMin(minute);
            setAlarm();
            setGui();
        }
    };

    /**
     * Maps a selector index back to degrees by adding mOffset, and converts Fahrenheit to Celsius
     * before storing, so the alarm always holds Celsius. For example, index 80 in Celsius gives
     * 100; index 180 in Fahrenheit gives 212 °F before conversion.
     */
    SelectorDialogFragment.SelectorDialogListener mTemperatureListener =
            new SelectorDialogFragment.SelectorDialogListener() {
                @Override
                public void onSelectorDialogOkBtnClicked(int value) {
                    float result = (float) value + mOffset;
                    if (!mInCelsius) {
                        result = Utils.getTempInCelsius(result);
                    }
                    mHomeAlarm.setTemperature(result);

                    setAlarm();
                    setGui();
                }

                @Override
                public void onSelectorDialogDismissed() {

                }
            };
    /**
     * Same index-to-degree conversion as the heat listener, but it stores the cool-to temperature.
     */
    SelectorDialogFragment.SelectorDialogListener mCoolToListener =
            new SelectorDialogFragment.SelectorDialogListener() {
                @Override
                public void onSelectorDialogOkBtnClicked(int value) {
                    float result = (float) value + mOffset;
                    if (!mInCelsius) {
                        result = Utils.getTempInCelsius(result);
                    }

                    mHomeAlarm.setCoolTo(result);

                    setAlarm();
                    setGui();
                }

                @Override
                public void onSelectorDialogDismissed() {

                }
            };

    /**
     * Writes the same temperature field as the plain heat row; only the row that opens it differs.
     */
    SelectorDialogFragment.SelectorDialogListener mHeatToListener =
            new SelectorDialogFragment.SelectorDialogListener() {
                @Override
                public void onSelectorDialogOkBtnClicked(int value) {
                    float result = (float) value + mOffset;
                    if (!mInCelsius) {
                        result = Utils.getTempInCelsius(result);
                    }
                    mHomeAlarm.setTemperature(result);

                    setAlarm();
                    setGui();
                }

                @Override
                public void onSelectorDialogDismissed() {

                }
            };


    SelectorDialogFragment.SelectorDialogListener mKeepWarmListener =
            new SelectorDialogFragment.SelectorDialogListener() {
                // Each selector entry is a 5-minute step, so index 3 is stored as 15 minutes.
                @Override
                public void onSelectorDialogOkBtnClicked(int value) {
                    mHomeAlarm.setKeepWarmTime(value * 5);
                    setAlarm();
                    setGui();
                }

                @Override
                public void onSelectorDialogDismissed() {

                }
            };

    @OnClick(R.id.rlActiveOn)
    protected void onActiveOnClick() {
        // Opens the day picker on the current alarm; mDaysListener handles the result.
        SelectDaysDialogFragment fragment = new SelectDaysDialogFragment.Builder(mHomeAlarm, mDaysListener).create();
        DialogUtils.showDialogFragment(this, SelectDaysDialogFragment.TAG, fragment);
    }

    /**
     * In formula mode the preselected value is the cool-to temperature, otherwise the heat
     * temperature. The list covers 20–100 °C (81 entries) or 32–212 °F (181 entries), and the
     * preselected index is the value minus mOffset; for example, 85 °C gives index 65.
     */
    @OnClick(R.id.rlHeat)
    protected void onHeatClick() {
        float defaultTemp;
        if (mHomeAlarm.isFormulaMode()) {
            defaultTemp = mHomeAlarm.getCoolTo();
        } else {
            defaultTemp = mHomeAlarm.getTemperature();
        }

        int temp = Math.round(defaultTemp);

        int rangeMin = 20;
        int rangeMax = 100;

        if (!mInCelsius) {
            temp = Utils.getTempInFahrenheit(defaultTemp);
            rangeMin = 32;
            rangeMax = 212;
        }
        ArrayList<String> texts = new ArrayList<>();
        for (int i = rangeMin; i <= rangeMax; i++) {
            texts.add(getString(R.string.degree, i));
        }


        SelectorDialogFragment fragment = new SelectorDialogFragment.Builder(texts, temp - mOffset, mTemperatureListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, fragment);
    }

    /**
     * Lists the same degree range as the heat row and preselects the current cool-to value,
     * converted to the user's unit.
     */
    @OnClick(R.id.rlCoolTo)
    protected void onCoolToClick() {
        int rangeMin;
        int rangeMax;

        if (mInCelsius) {
            rangeMin = 20;
            rangeMax = 100;
        } else {
            rangeMin = 32;
            rangeMax = 212;
        }
        ArrayList<String> texts = new ArrayList<>();
        for (int i = rangeMin; i <= rangeMax; i++) {
            texts.add(getString(R.string.degree, i));
        }
        int temp = getTemperatureToShow(true);
        SelectorDialogFragment fragment = new SelectorDialogFragment.Builder(texts, temp - mOffset, mCoolToListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, fragment);
    }

    /**
     * Preselects the heat temperature in the user's unit; the result goes to mHeatToListener.
     */
    @OnClick(R.id.rlHeatTo)
    protected void onHeatToClick() {
        int rangeMin;
        int rangeMax;

        if (mInCelsius) {
            rangeMin = 20;
            rangeMax = 100;
        } else {
            rangeMin = 32;
            rangeMax = 212;
        }
        ArrayList<String> texts = new ArrayList<>();
        for (int i = rangeMin; i <= rangeMax; i++) {
            texts.add(getString(R.string.degree, i));
        }

        int temp = getTemperatureToShow(false);
        SelectorDialogFragment fragment = new SelectorDialogFragment.Builder(texts, temp - mOffset, mHeatToListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, fragment);
    }

    @OnClick(R.id.rlKeepWarm)
    protected void onKeepWarmClick() {
        // Builds nine entries, 0 to 40 minutes in 5-minute steps.
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i <= 40; i += 5) {
            texts.add(getString(R.string.min, i));
        }

        // Integer division maps a stored time to its entry; for example, 17 minutes preselects
        // index 3, shown as 15.
        SelectorDialogFragment fragment = new SelectorDialogFragment.Builder(texts, mHomeAlarm.getKeepWarmTime() / 5, mKeepWarmListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, fragment);
    }

    @OnClick(R.id.rlActive)
    protected void onActiveClick() {
        // Opens only the start picker; the stop picker follows from startTimeSetListener.
        DialogUtils.showTimeDialog(getActivity(), startTimeSetListener, mHomeAlarm.getStartHour(), mHomeAlarm.getStartMin());
    }


    //endregion

    private void setAlarm() {
        // An enabled cloud kettle with no home location at (0, 0) is not saved; only a toast is
        // shown. Disabled alarms, and any non-cloud device, are always passed to
        // AlarmHelper.saveAndSetHomeAlarm.
        if ((mDevice.getType() == DeviceType.KETTLE_CLOUD || mDevice.getType() == DeviceType.KETTLE_CLOUD_GOLD) &&
                mHomeAlarm.getLatitude() == 0.0 && mHomeAlarm.getLongitude() == 0.0 && mHomeAlarm.isEnabled()) {
            Toast.makeText(getActivity(), "set your home location", Toast.LENGTH_LONG).show();
        } else {
            AlarmHelper.saveAndSetHomeAlarm(getActivity(), mHomeAlarm, mDevice.getType(), mDevice.getId());
        }
    }
}
