/*
 * Edits and saves a device's home-mode alarm: whether it is on, its active hours and days, auto
 * brew, and brewing options. For COFFEE_CLOUD devices it also lets the user pick a home location
 * on a map. onCreateView loads the alarm into mHomeAlarm through setGui and builds either the map
 * or an info box. Each switch, dialog listener and map long press writes into mHomeAlarm and calls
 * setAlarm to save it, and dialog changes then call setGui to redraw. Map setup runs setUpMap,
 * then onMapReady, then startMap, then navigateToLocation. The location callbacks onConnected and
 * onLocationChanged call startMap again, so a later fix can still place the marker.
 */
package am.smarter.smarter3.ui.settings.home_mode;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.base.BaseLocationFragment;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.CoffeeAlarm;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.ui.location.LocationDialog;
import am.smarter.smarter3.ui.location.LocationPresenter;
import am.smarter.smarter3.ui.settings.SelectorDialogFragment;
import am.smarter.smarter3.util.DialogUtils;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.views.TouchInterceptingSupportMapFragment;

import android.Manifest;
import android.animation.ValueAnimator;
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

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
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

/**
 * Reads mCurrentLocation and mLastLocation, which it does not declare, so they come from
 * BaseLocationFragment. It overrides the base class's onConnected and onLocationChanged to drive
 * the map.
 */
public class HomeModeCoffeeFragment extends BaseLocationFragment implements OnMapReadyCallback {
    /**
     * Two map containers exist, and setMap and setUpMap use only one of them, chosen by API level.
     */
    @BindView(R.id.flForMapKitKat)
    FrameLayout flForMapKitKat;
    @BindView(R.id.flForMapLollipop)
    FrameLayout flForMapLollipop;
    @BindView(R.id.activeBetweenText)
    TextView activeBetweenTitle;
    @BindView(R.id.rlActive)
    RelativeLayout activeBetween;
    @BindView(R.id.activeOnTitle)
    TextView activeOnTitle;
    @BindView(R.id.switchSubtitle_textView)
    TextView switchSubtitle_textView;
    @BindView(R.id.tvHomeModeNotice)
    TextView tvHomeModeNotice;
    @BindView(R.id.tvActive)
    TextView tvActive;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * The 100 m circle around the home marker. It is null until navigateToLocation first draws it,
     * and onLocationChanged reads its centre and radius.
     */
    private Circle circle;
    private GenericAlarm alarm;
    @BindView(R.id.rlActiveOn)
    RelativeLayout rlActiveOn;
    @BindView(R.id.switchAutoBrew_textView)
    TextView switchAutoBrew_textView;
    @BindView(R.id.rlStrength)
    RelativeLayout rlStrength;
    @BindView(R.id.rlCups)
    RelativeLayout rlCups;
    @BindView(R.id.rlType)
    RelativeLayout rlType;
    @BindView(R.id.rlKeepWarm)
    RelativeLayout rlKeepWarm;
    @BindView(R.id.rlPreheat)
    RelativeLayout rlPreheat;
    @BindView(R.id.tvActiveOn)
    TextView tvActiveOn;
    @BindView(R.id.switchAutoBrew)
    SwitchCompat switchAutoBrew;
    @BindView(R.id.tvStrength)
    TextView tvStrength;
    @BindView(R.id.tvCups)
    TextView tvCups;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvKeepWarm)
    TextView tvKeepWarm;
    @BindView(R.id.tvPreheat)
    TextView tvPreheat;
    @BindView(R.id.tvOldCoffeeLollipop)
    TextView tvOldCoffeeLollipop;
    @BindView(R.id.tvOldCoffeeKitKat)
    TextView tvOldCoffeeKitKat;
    @BindView(R.id.switchSubtitle)
    SwitchCompat switchSubtitle;
    @BindView(R.id.lastSeparator)
    View lastSeparator;


    /**
     * Null until onMapReady, so navigateToLocation does nothing before the map is ready.
     */
    private GoogleMap mGoogleMap;
    /**
     * Becomes true once the camera has been placed on a real position, which stops startMap from
     * moving it again. onCreateView resets it for every new view.
     */
    private boolean mPositionSet = false;
    private CloudDevice mDevice;
    /**
     * Set to 60% of the real screen width; for example, a screen 1080 px wide gives a 648 px map.
     */
    private int mMapHeight;
    /**
     * Cleared when the view is re-created after a position was already set, so the camera jumps to
     * the home point instead of animating there again.
     */
    private boolean mShouldAnimate = true;
    /**
     * Measured height of the info box; 0 means it has not been measured yet.
     */
    private int mInfoHeight = 0;
    /**
     * True when the user's cups unit is 3; cup counts are then shown as millilitres at 120 ml per
     * cup.
     */
    private boolean mShowMl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
            Sets the layout, UI views and data
         */
        View view = inflater.inflate(R.layout.c_home_mode_fragment, container, false);
        ButterKnife.bind(this, view);

        setUpToolbarWithHomeAsUp(view);

        // The whole screen branches on this device's type.
        mDevice = getController().getCurrentNetwork().getCurrentDevice();
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mShowMl = getController().getUserData().getCupsUnit() == 3;

        //Handle configuration changes
        if (mPositionSet) {
            mShouldAnimate = false;
        }
        // Reset so that startMap places the camera on the newly created map.
        mPositionSet = false;

        //Handle old devices
        if (mDevice.getType() == DeviceType.COFFEE_CLOUD) {
            setUpMap();
        } else {
            rlPreheat.setVisibility(View.GONE);
            lastSeparator.setVisibility(View.GONE);
            tvHomeModeNotice.setVisibility(View.GONE);
        }

        // Must run first: it loads mHomeAlarm, and the asynchronous map callbacks read it later.
        setGui();

        mMapHeight = (int) (Utils.getRealScreenSize(getActivity()).x * 0.6f);
        setMap();

        return view;
    }

    private ValueAnimator mValueAnimator;

    /**
     * Sizes the map container, or the info box for other devices, for the current API level.
     */
    private void setMap() {
        if (mDevice.getType() == DeviceType.COFFEE_CLOUD) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                flForMapLollipop.setVisibility(View.VISIBLE);
                setHeightToView(flForMapLollipop, mMapHeight);
            } else {
                flForMapKitKat.setVisibility(View.VISIBLE);
                setHeightToView(flForMapKitKat, mMapHeight);
            }
        } else { //other devices show an info box instead of the map
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // On the first pass the box is shown at its natural height, and the height is read
                // in a posted runnable because it is still 0 before layout. On later view
                // re-creations the stored height is applied directly.
                if (mInfoHeight == 0) {
                    tvOldCoffeeLollipop.setVisibility(View.VISIBLE);
                    tvOldCoffeeLollipop.post(new Runnable() {
                        @Override
                        public void run() {
                            mInfoHeight = tvOldCoffeeLollipop.getHeight();
                        }
                    });
                } else {
                    setHeightToView(tvOldCoffeeLollipop, mInfoHeight);
                    tvOldCoffeeLollipop.setVisibility(View.VISIBLE);
                }
            } else {
                if (mInfoHeight == 0) {
                    tvOldCoffeeKitKat.setVisibility(View.VISIBLE);
                    tvOldCoffeeKitKat.post(new Runnable() {
                        @Override
                        public void run() {
                            mInfoHeight = tvOldCoffeeKitKat.getHeight();
                        }
                    });
                } else {
                    setHeightToView(tvOldCoffeeKitKat, mInfoHeight);
                    tvOldCoffeeKitKat.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Expects the view to already have layout params, which the inflated layout gives it.
     */
    private void setHeightToView(View view, int height) {
        //Centralized method to handle height changes
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * The alarm being edited. It survives view re-creation because setGui loads it only while it
     * is null.
     */
    private CoffeeAlarm mHomeAlarm;

    /**
     * Loads the alarm once, then refreshes every row from its fields. It is called again after
     * each dialog change.
     */
    private void setGui() {
        if (mHomeAlarm == null) {
            mHomeAlarm = (CoffeeAlarm) AlarmHelper.getHomeAlarm(getActivity(), mDevice.getId(), mDevice.getType());
            // With no saved home alarm for this device, a new CoffeeAlarm with a fresh id is used.
            if (mHomeAlarm == null) {
                mHomeAlarm = new CoffeeAlarm();
                mHomeAlarm.setId(getActivity());
            }
        }

        //active switch
        setSwitchText(mHomeAlarm.isEnabled());
        // The listener is detached while the stored state is applied, so setting the switch from
        // code does not trigger a save.
        switchSubtitle.setOnCheckedChangeListener(null);
        switchSubtitle.setChecked(mHomeAlarm.isEnabled());
        switchSubtitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //ask for location permission if is fine checked
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (mDevice.getType() == DeviceType.COFFEE_CLOUD && isChecked) {
                        switchSubtitle.setChecked(false);
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        LocationDialog locationDialog = LocationDialog.Companion.newInstance();
                        locationDialog.setCancelable(false);
                        locationDialog.show(fm, LocationDialog.class.getName());
                        LocationPresenter locationPresenter = new LocationPresenter(locationDialog, Dependencies.INSTANCE.getUserManager());
                        return;
                    }
                } else { //ask for gps permission
                    if (mDevice.getType() == DeviceType.COFFEE_CLOUD && isChecked) {
                        // With permission granted, location settings must also pass; otherwise the
                        // switch reverts, which again re-enters the listener with false.
                        if (!AlarmHelper.checkLocationSettings(getActivity())) {
                            switchSubtitle.setChecked(false);
                            return;
                        }
                    }
                }
                // Turning the alarm off clears the stored user start coordinates.
                if (!isChecked) {
                    mHomeAlarm.setUserStartLongitude(0);
                    mHomeAlarm.setUserStartLatitude(0);
                }
                // The row states are updated first, then the flag is stored and the alarm is
                // saved.
                setSwitchText(isChecked);
                mHomeAlarm.setEnabled(isChecked);
                setAlarm();
            }
        });

        //active between
        String hour = String.valueOf(mHomeAlarm.getStartHour());
        String minute = String.valueOf(mHomeAlarm.getStartMin());
        if (minute.length() < 2) {
            minute = "0" + minute;
        }
        String hour2 = String.valueOf(mHomeAlarm.getStopHour());
        String minute2 = String.valueOf(mHomeAlarm.getStopMin());
        if (minute2.length() < 2) {
            minute2 = "0" + minute2;
        }
        tvActive.setText(getString(R.string.active_between_and, hour, minute, hour2, minute2));

        //active_on
        tvActiveOn.setText(HomeModeKettleFragment.getAlarmDays(getActivity(), mHomeAlarm));

        //auto brew
        switchAutoBrew.setOnCheckedChangeListener(null);
        switchAutoBrew.setChecked(mHomeAlarm.isAutoBrew());
        switchAutoBrew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mHomeAlarm.setAutoBrew(isChecked);
                setAlarm();
            }
        });

        //strength
        switch (mHomeAlarm.getCoffeeStrength()) {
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

        //cups
        if (mShowMl) {
            // For example, 4 cups shows as 480 ml.
            tvCups.setText(getString(R.string.ml2, mHomeAlarm.getCups() * 120));
        } else {
            tvCups.setText(getString(R.string.cups, mHomeAlarm.getCups()));
        }

        //brew/grind
        tvType.setText(mHomeAlarm.isGrind() ? R.string.grind_and_brew : R.string.filter);

        //keep warm
        tvKeepWarm.setText(getString(R.string.min, mHomeAlarm.getKeepWarm()));

        //preheat
        tvPreheat.setText(getString(R.string.min, mHomeAlarm.getPreheat() / 60));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mDevice.getType() == DeviceType.COFFEE_CLOUD) {
            // Rechecks location settings each time the screen returns, because home mode needs
            // them for COFFEE_CLOUD.
            AlarmHelper.checkLocationSettings(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Replays the current location through onLocationChanged, which also runs startMap once
        // more.
        onLocationChanged(mCurrentLocation);
    }

    /**
     * Only the active-between, active-on and auto-brew rows follow the switch; strength, cups,
     * type, keep warm and preheat stay enabled.
     */
    private void setSwitchText(boolean checked) {
        if (checked) {
            enableHomeModeUI();
        } else {
            disableHomeModeUI();
        }
    }

    private void enableHomeModeUI() {
        switchSubtitle_textView.setText(R.string.home_mode_enabled);
        switchSubtitle_textView.setTextColor(getResources().getColor(R.color.dialog_title));

        activeBetweenTitle.setTextColor(getResources().getColor(R.color.dialog_title));
        activeBetween.setEnabled(true);

        activeOnTitle.setTextColor(getResources().getColor(R.color.dialog_title));
        rlActiveOn.setEnabled(true);

        switchAutoBrew_textView.setTextColor(getResources().getColor(R.color.dialog_title));
        switchAutoBrew.setEnabled(true);
    }

    private void disableHomeModeUI() {
        //set texts and clickables here
        switchSubtitle_textView.setText(R.string.home_mode_disabled);
        switchSubtitle_textView.setTextColor(getResources().getColor(R.color.dialog_detail));

        activeBetweenTitle.setTextColor(getResources().getColor(R.color.dialog_detail));
        activeBetween.setEnabled(false);

        activeOnTitle.setTextColor(getResources().getColor(R.color.dialog_detail));
        rlActiveOn.setEnabled(false);

        switchAutoBrew_textView.setTextColor(getResources().getColor(R.color.dialog_detail));
        switchAutoBrew.setEnabled(false);
    }

    /*
 * =============================================================================================
 * Map implementation
 * =============================================================================================
 */
    private void setUpMap() {
        // Adds a fresh map as a child fragment in the container for this API level. getMapAsync
        // later calls onMapReady on this fragment.
        TouchInterceptingSupportMapFragment mapFragment = new TouchInterceptingSupportMapFragment();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            transaction.replace(R.id.flForMapLollipop, mapFragment, null);
            // On Lollipop and newer, the container is clipped to a rounded outline using the small
            // corner radius.
            flForMapLollipop.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom(), getResources().getDimension(R.dimen.bg_corner_radius_small));
                }
            });
            flForMapLollipop.setClipToOutline(true);
        } else {
            transaction.replace(R.id.flForMapKitKat, mapFragment, null);
        }
        transaction.commit();
        mapFragment.getMapAsync(this);

        // A touch on the map tells the ScrollView not to intercept, so dragging the map does not
        // scroll the page.
        mapFragment.setListener(new TouchInterceptingSupportMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Add some padding from the bottom

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Pads the bottom by the same corner radius that the container is clipped with.
            mGoogleMap.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.bg_corner_radius_small));
        }
        // A long press moves the home point without moving the camera and saves the alarm at once.
        mGoogleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                navigateToLocation(latLng.latitude, latLng.longitude, false);
                setAlarm();
            }
        });

        startMap();
    }

    /**
     * Keeps trying until a position is set and the map exists. It enables the my-location layer; a
     * SecurityException from missing permission is ignored.
     */
    private void startMap() {
        //Check if the position has been set already before activating the location services
        if (!mPositionSet && mGoogleMap != null) {
            if (!mGoogleMap.isMyLocationEnabled()) {
                try {
                    mGoogleMap.setMyLocationEnabled(true);
                } catch (SecurityException e) {

                }
            }
            //If the last known home location is 0.0, use the current position
            if (mHomeAlarm.getLatitude() == 0 && mHomeAlarm.getLongitude() == 0) {
                if (mCurrentLocation != null) {
                    navigateToLocation(mCurrentLocation);
                    mPositionSet = true;
                } else if (mLastLocation != null) {
                    mCurrentLocation = mLastLocation;
                    navigateToLocation(mLastLocation);
                }
            } else {
                // A saved home point always wins over the device's location.
                navigateToLocation(mHomeAlarm.getLatitude(), mHomeAlarm.getLongitude(), true);
                mPositionSet = true;
            }
        }
    }

    /**
     * Ignores null, for example before any fix has arrived.
     */
    private void navigateToLocation(Location location) {
        if (location == null) return;
        navigateToLocation(location.getLatitude(), location.getLongitude(), true);
    }

    /**
     * Writes the coordinates into mHomeAlarm, redraws the marker and a 100 m circle, and moves the
     * camera only when asked. The new point is stored in the alarm but saved only when setAlarm
     * runs.
     */
    private void navigateToLocation(double lat, double lng, boolean animate) {
        if (mGoogleMap == null) {
            return;
        }
        mHomeAlarm.setLatitude(lat);
        mHomeAlarm.setLongitude(lng);
        LatLng latlng = new LatLng(lat, lng);
        // clear() removes every overlay, so only the new marker and circle remain and `circle`
        // always refers to it.
        mGoogleMap.clear();
        mGoogleMap.addMarker(new MarkerOptions()
                .position(latlng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.custom_home_marker)));
        circle = mGoogleMap.addCircle(new CircleOptions()
                .center(latlng)
                .clickable(false)
                .radius(100)
                .fillColor(getResources().getColor(R.color.orange_transparent))
                .strokeColor(getResources().getColor(R.color.orange))
                .strokeWidth(2f));
        if (animate) {
            // Zoom 16 keeps the 100 m circle clearly visible around the marker.
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latlng)
                    .zoom(16)
                    .build());
            if (mShouldAnimate) {
                mGoogleMap.animateCamera(update);
            } else {
                mGoogleMap.moveCamera(update);
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Only COFFEE_CLOUD devices pass the connection to the base class and start the map; other
        // devices skip location handling.
        if (mDevice.getType() == DeviceType.COFFEE_CLOUD) {
            super.onConnected(connectionHint);
            startMap();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored first, so that startMap below can use this fix.
        mCurrentLocation = location;
        float[] results = new float[2];
        if (circle != null) {
            if (location != null) {
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), circle.getCenter().latitude, circle.getCenter().longitude, results);
            }

            // results starts as zeros, so a null location counts as distance 0 and takes this
            // branch whenever a circle exists.
            if (results[0] < circle.getRadius()) {
                Location.distanceBetween(mHomeAlarm.getLatitude(), mHomeAlarm.getLongitude(), mHomeAlarm.getUserStartLatitude(), mHomeAlarm.getUserStartLongitude(), results);
            }
        }
        // Gives a new fix the chance to place the home marker while no position is set yet.
        startMap();
    }

    /**
     * Handles the first of two pickers. The start time is stored but not saved; the stop picker
     * then opens with a minimum of one minute later. For example, 8:30 gives a minimum of 8:31,
     * and 23:59 wraps to 0:00.
     */
    TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minuteOfHour, int second) {
            mHomeAlarm.setStartHour(hourOfDay);
            mHomeAlarm.setStartMin(minuteOfHour);

            Calendar temp = Calendar.getInstance();
            temp.set(Calendar.HOUR_OF_DAY, hourOfDay);
            temp.set(Calendar.MINUTE, minuteOfHour);
            temp.add(Calendar.MILLISECOND, 60000); //add at least one minute
            Timepoint min = new Timepoint(temp.get(Calendar.HOUR_OF_DAY), temp.get(Calendar.MINUTE));
            DialogUtils.showTimeDialog(getActivity(), stopTimeSetListener, mHomeAlarm.getStopHour(), mHomeAlarm.getStopMin(), min);
        }
    };

    /**
     * The stop time completes the range, so only this step saves the alarm and redraws.
     */
    TimePickerDialog.OnTimeSetListener stopTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minuteOfHour, int second) {
            mHomeAlarm.setStopHour(hourOfDay);
            mHomeAlarm.setStopMin(minuteOfHour);
            setAlarm();
            setGui();
        }
    };

    @OnClick(R.id.rlActive)
    protected void onActiveClick() {
        // Opens the start picker; the stop picker follows from its listener.
        DialogUtils.showTimeDialog(getActivity(), startTimeSetListener, mHomeAlarm.getStartHour(), mHomeAlarm.getStartMin());
    }

    SelectDaysDialogFragment.SelectDaysDialogListener mDaysListener = new SelectDaysDialogFragment.SelectDaysDialogListener() {
        @Override
        public void onSelectDaysDialogOkBtnClicked(GenericAlarm alarm) {
            // The dialog returns the edited alarm, which replaces the current one.
            mHomeAlarm = (CoffeeAlarm) alarm;
            setAlarm();
            setGui();
        }

        @Override
        public void onSelectDaysDialogDismissed() {

        }
    };

    @OnClick(R.id.rlActiveOn)
    protected void onActiveOnClick() {
        SelectDaysDialogFragment daysSelectionDialog =
                new SelectDaysDialogFragment.Builder(mHomeAlarm,
                        mDaysListener).create();
        DialogUtils.showDialogFragment(this, SelectDaysDialogFragment.TAG, daysSelectionDialog);
    }

    SelectorDialogFragment.SelectorDialogListener mStrengthListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int index) {
            // Dialog indices 0 to 2 map to strengths 1 to 3.
            mHomeAlarm.setCoffeeStrength(index + 1);
            setAlarm();
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };

    @OnClick(R.id.rlStrength)
    protected void onStrengthClick() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.weak));
        list.add(getString(R.string.medium));
        list.add(getString(R.string.strong));
        // Preselects the current strength; for example, strength 2 opens on index 1, "medium".
        SelectorDialogFragment strengthDialog = new SelectorDialogFragment.Builder(list, mHomeAlarm.getCoffeeStrength() - 1, mStrengthListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, strengthDialog);
    }

    SelectorDialogFragment.SelectorDialogListener mCupsListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int index) {
            // Index 0 is one cup; the ml list has the same order, so index 3 is 4 cups, or 480 ml.
            mHomeAlarm.setCups(index + 1);
            setAlarm();
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };

    @OnClick(R.id.rlCups)
    protected void onCupsClick() {
        ArrayList<String> list = new ArrayList<>();
        if (mShowMl) {
            // Offers 12 entries: 120 to 1440 ml, or 1 to 12 cups.
            for (int i = 1; i <= 12; i++) {
                list.add(String.valueOf(i * 120));
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                list.add(String.valueOf(i));
            }
        }
        SelectorDialogFragment cupsDialog = new SelectorDialogFragment.Builder(list, mHomeAlarm.getCups() - 1, mCupsListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, cupsDialog);
    }

    SelectorDialogFragment.SelectorDialogListener mTypeListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int index) {
            // Index 0 is the grinder entry, matching the list order in onTypeClick.
            boolean isGrind = index == 0;
            mHomeAlarm.setGrind(isGrind);
            setAlarm();
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };

    @OnClick(R.id.rlType)
    protected void onTypeClick() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.grinder));
        list.add(getString(R.string.filter));
        SelectorDialogFragment typeDialog = new SelectorDialogFragment.Builder(list, mHomeAlarm.isGrind() ? 0 : 1, mTypeListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, typeDialog);
    }

    SelectorDialogFragment.SelectorDialogListener mKeepWarmListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int index) {
            // Index steps of 5 minutes; for example, index 3 stores 15.
            mHomeAlarm.setKeepWarm(index * 5);
            setAlarm();
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };

    @OnClick(R.id.rlKeepWarm)
    protected void onKeepWarmClick() {
        ArrayList<String> list = new ArrayList<>();
        // Offers 9 entries from 0 to 40 minutes, and keepWarm / 5 preselects the current one.
        for (int i = 0; i <= 40; i += 5) {
            list.add(getString(R.string.min, i));
        }
        SelectorDialogFragment keepWarmDialog = new SelectorDialogFragment.Builder(list, mHomeAlarm.getKeepWarm() / 5, mKeepWarmListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, keepWarmDialog);
    }

    SelectorDialogFragment.SelectorDialogListener mPreHeatListener = new SelectorDialogFragment.SelectorDialogListener() {
        @Override
        public void onSelectorDialogOkBtnClicked(int index) {
            // Preheat is stored in seconds; for example, index 2 stores 120.
            mHomeAlarm.setPreheat(index * 60);
            setAlarm();
            setGui();
        }

        @Override
        public void onSelectorDialogDismissed() {

        }
    };

    @OnClick(R.id.rlPreheat)
    protected void onPreheatClick() {
        ArrayList<String> list = new ArrayList<>();
        // Offers 6 entries from 0 to 5 minutes, and preheat / 60 preselects the current one.
        for (int i = 0; i <= 300; i += 60) {
            list.add(getString(R.string.min, i / 60));
        }
        SelectorDialogFragment preHeatDialog = new SelectorDialogFragment.Builder(list, mHomeAlarm.getPreheat() / 60, mPreHeatListener).create();
        DialogUtils.showDialogFragment(this, SelectorDialogFragment.TAG, preHeatDialog);
    }

    /**
     * For KETTLE_CLOUD and KETTLE_CLOUD_GOLD, an enabled alarm without a location (0,0) is not
     * saved, and a toast asks for one. Every other case, coffee devices included, is saved and
     * scheduled through AlarmHelper using the device type and id.
     */
    private void setAlarm() {
        if (mDevice.getType() == DeviceType.KETTLE_CLOUD || mDevice.getType() == DeviceType.KETTLE_CLOUD_GOLD) {
            if (mHomeAlarm.getLatitude() == 0 && mHomeAlarm.getLongitude() == 0 && mHomeAlarm.isEnabled()) {
                Toast.makeText(getActivity(), R.string.let_location, Toast.LENGTH_LONG).show();
                return;
            }
        }
        AlarmHelper.saveAndSetHomeAlarm(getActivity(), mHomeAlarm, mDevice.getType(), mDevice.getId());
    }
}
