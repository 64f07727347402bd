/*
 * Shows a map on which the kettle's home zone is placed: a marker plus a 100 m circle, with the
 * coordinates written into a KettleAlarm. onCreateView binds the layout, takes the current device,
 * adds a map child fragment whose onMapReady arrives later, and loads or creates the home alarm.
 * Once the map is ready, startMap centres on the saved home or else on the inherited current or
 * last known location, and a long press moves the home. Each location update checks the fix
 * against the circle, posts one of two notifications, and retries startMap until mPositionSet
 * holds.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.base.BaseLocationFragment;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.KettleAlarm;
import am.smarter.smarter3.util.NotificationUtils;
import am.smarter.smarter3.views.TouchInterceptingSupportMapFragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.Objects;

public class HomeModeTest extends BaseLocationFragment implements OnMapReadyCallback {

    private GoogleMap mGooglemap;
    private CloudDevice mDevice;
    private KettleAlarm mHomeAlarm;
    /**
     * True once the camera has been placed on a home or current location; while it holds, startMap
     * returns at once.
     */
    private boolean mPositionSet = false;
    /**
     * Chooses animateCamera over moveCamera; cleared when a view is rebuilt after a position was
     * already set.
     */
    private boolean mShouldAnimate = true;
    private double homeStartLatitude;
    private double homeStartLongitude;
    /**
     * Last home circle drawn; null until navigatetoLocation first runs, which keeps
     * onLocationChanged from measuring distance before then.
     */
    private Circle circle;

    @BindView(R.id.mapLayout)
    FrameLayout mapLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_mode_test, container, false);
        ButterKnife.bind(this, view);
        // A view rebuilt after the position was set makes the camera jump rather than animate, and
        // resetting mPositionSet lets startMap place the new map again.
        if (mPositionSet) {
            mShouldAnimate = false;
        }
        mPositionSet = false;
        mDevice = getController().getCurrentNetwork().getCurrentDevice();
        setUpMap();
        setGui();
        TypefaceHelper.typeface(view);
        return view;
    }

    private void setGui() {
        if (mHomeAlarm == null) {
            // The alarm is looked up once per fragment instance; if none is stored for this
            // device, a fresh KettleAlarm gets its id from the activity.
            mHomeAlarm = (KettleAlarm) AlarmHelper.getHomeAlarm(getActivity(), mDevice.getId(), mDevice.getType());
            if (mHomeAlarm == null) {
                mHomeAlarm = new KettleAlarm();
                mHomeAlarm.setId(getActivity());
            }
        }
        // The user start coordinates are reset to 0 on every view creation, stored alarm or not.
        mHomeAlarm.setUserStartLatitude(0);
        mHomeAlarm.setUserStartLongitude(0);
    }

    private void setUpMap() {
        TouchInterceptingSupportMapFragment fragment = new TouchInterceptingSupportMapFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace swaps out any map fragment left in mapLayout by an earlier view; getMapAsync
        // later calls onMapReady on this fragment.
        transaction.replace(R.id.mapLayout, fragment, null);
        transaction.commit();
        fragment.getMapAsync(this);
        fragment.setListener(() -> {
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkLocationSettings(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGooglemap = googleMap;
        mGooglemap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // A long press moves the home to the pressed point and leaves the camera where it
                // is, since animate is false.
                navigatetoLocation(latLng.latitude, latLng.longitude, false);
            }
        });
        checkLocationSettings(getActivity());
        startMap();
    }

    public void startMap() {
        // onMapReady and every location update call this, so an early return here is retried on
        // the next update.
        if (mPositionSet || mGooglemap == null) {
            return;
        }
        if (!mGooglemap.isMyLocationEnabled()) {
            // Without fine or coarse permission nothing is placed and mPositionSet stays false.
            if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mGooglemap.setMyLocationEnabled(true);
        }
        // Exactly 0,0 is taken as no saved home, so the device location is used; any other stored
        // pair is shown and marks the position set.
        if (mHomeAlarm.getLatitude() == 0 && mHomeAlarm.getLongitude() == 0) {
            currentLocation();
        } else {
            navigatetoLocation(mHomeAlarm.getLatitude(), mHomeAlarm.getLongitude(), true);
            mPositionSet = true;
        }
    }

    private void currentLocation() {
        // A current fix places the home and stops further positioning. The last known location is
        // only a fallback: it is copied into mCurrentLocation without setting mPositionSet, so the
        // next startMap call takes the first branch and settles there.
        if (mCurrentLocation != null) {
            navigatetoLocation(mCurrentLocation);
            mPositionSet = true;
        } else if (mLastLocation != null) {
            mCurrentLocation = mLastLocation;
            navigatetoLocation(mLastLocation);
        } else { // no location known yet: nothing is placed, a later update retries
        }
    }

    public void navigatetoLocation(Location location) {
        if (location == null) {
            return;
        }
        navigatetoLocation(location.getLatitude(), location.getLongitude(), true);
    }

    private void navigatetoLocation(final double latitude, final double longitude, boolean animate) {
        if (mGooglemap == null) {
            return;
        }

        // The alarm's coordinates change before drawing, so the point shown is always the one the
        // alarm holds.
        mHomeAlarm.setLatitude(latitude);
        mHomeAlarm.setLongitude(longitude);
        LatLng latLng = new LatLng(latitude, longitude);
        // clear removes the earlier marker and circle, keeping a single home zone on the map.
        mGooglemap.clear();

        // Add Marker
        mGooglemap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.custom_home_marker)));

        // Set circle to indicate home zone
        circle = mGooglemap.addCircle(new CircleOptions().center(latLng).clickable(false).radius(100).fillColor((getResources().getColor(R.color.orange_transparent))).strokeColor((getResources().getColor(R.color.orange))).strokeWidth(2.0f));
        if (animate) {
            final CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(21).build();
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
            if (mShouldAnimate) {
                mGooglemap.animateCamera(update);
            } else {
                mGooglemap.moveCamera(update);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        // the home circle only exists once the map has placed it
        if (circle != null) {
            // Location.distanceBetween writes the distance in metres into index 0. A fix 150 m
            // from the centre exceeds the 100 m radius and calls showBoiled; at 40 m
            // showKeepWarmCoffeeFinished is called; at exactly 100 m neither is.
            float[] distanceBetween = new float[2];
            location.distanceBetween( location.getLatitude(), location.getLongitude(),
                    circle.getCenter().latitude, circle.getCenter().longitude,
                    distanceBetween);

            if (distanceBetween[0] > circle.getRadius()) {
                NotificationUtils.showBoiled(getContext());
            } else if (distanceBetween[0] < circle.getRadius()){
                NotificationUtils.showKeepWarmCoffeeFinished(getContext());
            }
        }
        startMap();
    }

    /**
     * When the network provider is off, a dialog whose button opens the system location settings
     * is shown and false is returned. GPS is not checked, so GPS alone still counts as disabled.
     */
    public static boolean checkLocationSettings(final Context context) {
        if (!isNetworkLocationEnabled(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builder.setMessage(R.string.consent_location_details);
            builder.setPositiveButton(R.string.change, (dialog, which) -> {
                final Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(i);
            });
            builder.show();
            return false;
        }
        return true;
    }

    public static boolean isNetworkLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

}
