/*
 * Reads a network's "owner" value once from its cloud record and hands it to a Listener, but only
 * when that value is a non-empty string.
 */
package am.smarter.smarter3.ui.networks;

import am.smarter.smarter3.base.CloudManager;

import android.text.TextUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class NetworkOwnerFetcher {

    public void getOwner(String networkName, final Listener listener) {
        CloudManager.addNetworkListener_singleUse(networkName, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snap) {
                // The owner child must hold a string; a missing child yields null, which the check
                // below filters out.
                final String value = (String) snap.child("owner").getValue();
                // For a missing or empty owner, and on cancellation, the listener is not called at
                // all.
                if (!TextUtils.isEmpty(value))
                    listener.onNetworkOwnerLoaded(value);
            }

            @Override
            public void onCancelled(DatabaseError e) {}
        });
    }

    public interface Listener {
        void onNetworkOwnerLoaded(String owner);
    }

}
