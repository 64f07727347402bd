/*
 * Turns a database read into one of two callbacks: onAuthKeyFetched with a non-empty key, or
 * onAuthKeyFetchingError otherwise. Subclasses supply both, and each delivered event runs exactly
 * one of them.
 */
package am.smarter.smarter3.ui.fridge_cam.activities;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Reads the camera's agent auth key, the device's status/feed value, for the authorization header
 * of agent calls. Register it on that node (a single-use read); a missing or empty key counts as
 * an error.
 */
public abstract class AuthKeyListener implements ValueEventListener {

    private static final String TAG = "AuthKeyListener";

    public abstract void onAuthKeyFetched(String authKey);

    public abstract void onAuthKeyFetchingError();

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Object value = dataSnapshot.getValue();
        // Any stored type is turned into text, so a stored number 42 becomes the key "42". A
        // missing node gives null and ends in the error callback.
        String authKey = value == null ? null : value.toString();
        if (TextUtils.isEmpty(authKey)) {
            Log.e(TAG, "No auth key");
            onAuthKeyFetchingError();
        } else {
            onAuthKeyFetched(authKey);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Log.e(TAG, "Failed to get the auth key: " + databaseError.getMessage());
        onAuthKeyFetchingError();
    }
}
