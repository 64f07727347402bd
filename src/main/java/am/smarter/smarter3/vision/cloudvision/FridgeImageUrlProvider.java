/*
 * Looks up a camera's latest preview image and hands its download URL to a listener. It reads the
 * device's status/last_update value once and uses it as a file name under FridgeCam/<cameraId>/
 * with a .jpg suffix. It then asks storage for a download URL and passes that URL string to the
 * Listener, which is called only if both asynchronous steps succeed.
 */
package am.smarter.smarter3.vision.cloudvision;

import am.smarter.smarter3.base.CloudManager;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Arrays;
import java.util.List;

public class FridgeImageUrlProvider {

    public interface Listener { void onPreviewImageUrl(String url); }

    public void getPreviewImageUrlFor(final String cameraId, final Listener listener) {
        List<String> paths = Arrays.asList("status", "last_update");
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The value is cast straight to String, so an absent node gives null and therefore
                // the file name "null.jpg".
                String lastPath = (String) dataSnapshot.getValue();
                CloudManager.buildStorageReference("FridgeCam", cameraId, lastPath + ".jpg").getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri downloadUri) {
                        listener.onPreviewImageUrl(downloadUri.toString());
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        };
        CloudManager.addDeviceListener_singleUse(cameraId, valueEventListener, paths.toArray( new String[paths.size()] ));
    }
}
