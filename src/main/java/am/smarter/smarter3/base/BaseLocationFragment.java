/*
 * Keeps a fragment's location fields filled while it is visible. onCreate builds one Play services
 * client, onStart connects it, and onStop stops updates and disconnects, so the client is active
 * only between start and stop. Once connected, onConnected asks once for the last known location
 * and starts periodic updates, and each update then arrives in onLocationChanged. Both fields stay
 * null until their first answer arrives.
 */
package am.smarter.smarter3.base;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * A fragment that follows the phone's location through Play services while it is started:
 * mLastLocation is the last known one when connected, mCurrentLocation each update after that.
 */
public class BaseLocationFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * The interval in milliseconds that is passed to LocationRequest.Builder, so updates are
     * requested about every 10 s.
     */
    private static final long UPDATE_INTERVAL_MS = 10000;

    protected GoogleApiClient mGoogleApiClient;
    protected Location mCurrentLocation;
    protected Location mLastLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoogleApiClient = new GoogleApiClient.Builder(requireContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        // Updates are removed only while connected, because onConnected is what registered them.
        // The same listener object, this, is the key that the removal matches.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.getFusedLocationProviderClient(requireContext()).removeLocationUpdates(this);
        }
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle connectionHint) {
        try {
            // The last known location comes back asynchronously and may be null when the device
            // has none, so mLastLocation can be set after the first update or stay null.
            LocationServices.getFusedLocationProviderClient(requireContext()).getLastLocation()
                    .addOnSuccessListener(location -> mLastLocation = location);
            LocationRequest request = new LocationRequest.Builder(UPDATE_INTERVAL_MS).build();
            // Updates are delivered on the main looper, so mCurrentLocation is always written on
            // the main thread.
            LocationServices.getFusedLocationProviderClient(requireContext())
                    .requestLocationUpdates(request, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Without the location permission the last known location stays unknown.
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        mCurrentLocation = location;
    }
}
