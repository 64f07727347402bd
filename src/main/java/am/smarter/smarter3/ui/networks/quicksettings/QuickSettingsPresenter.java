/*
 * Drives the quick settings screen. It fetches the user's photo and the app version for the view,
 * gets a new photo from the camera or gallery, uploads its bytes to cloud storage and records the
 * download URL under the user's "photoURL" value. A locally stored avatar is shown first; only
 * when none was found does the presenter attach a one-shot listener for the remote photo URL on
 * resume, and it removes that listener on pause. Camera and gallery requests may first ask for a
 * permission; the activity receives the answers and results and calls back into runCameraIntent,
 * runGalleryIntent, loadResizedBitmap or getImageFromGallery.
 */
package am.smarter.smarter3.ui.networks.quicksettings;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.Network;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.util.ImageUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class QuickSettingsPresenter implements QuickSettingsContract.Presenter {

    private static final String TAG = QuickSettingsPresenter.class.getName();

    QuickSettingsContract.View view;
    AppCompatActivity activity;
    /**
     * Read once at construction; every listener call and upload uses this ID.
     */
    String userId;

    /**
     * The image to read next. It is set by the camera launch, by a gallery pick, or by getImage,
     * which writes it even when it is null.
     */
    Uri imageUri;
    /**
     * Set when getImage finds a local avatar. Nothing here clears it, so from then on resume and
     * upload failure no longer attach the remote listener.
     */
    private boolean imageWasStoreLocally;

    /**
     * These codes must equal the activity's, which routes permission answers and picker results by
     * them.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1234;
    private static final int REQUEST_CODE_ASK_PERMISSIONS_EXTERNAL_STORAGE = 12345;
    private static final int TAKE_PICTURE = 2;
    private static final int FROM_LIBRARY = 3;

    ArrayList<Network> networks;

    public QuickSettingsPresenter(QuickSettingsContract.View view, AppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
        userId = Dependencies.INSTANCE.getUserManager().getCurrentUserID();
    }

    /**
     * One-shot listener for the user's "photoURL" value. A null value returns without removing the
     * listener, so it keeps waiting. The first non-null value removes it, updates the cached user
     * data only when the stored URL is empty or differs, and loads the image.
     */
    private ValueEventListener mSinglePhotoUrlEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Log.e(QuickSettingsActivity.class.getSimpleName(), "PhotoRetrieved " + dataSnapshot.toString());
            if (dataSnapshot.getValue() == null) {
                return;
            }

            removeListener();

            UserData userData = Dependencies.INSTANCE.getUserManager().getUserData();
            if (TextUtils.isEmpty(userData.getUserProfileImageUrl()) || !dataSnapshot.getValue().toString().equals(userData.getUserProfileImageUrl())) {
                userData.setUserProfileImageUrl(dataSnapshot.getValue().toString());
                Dependencies.INSTANCE.getUserManager().setUserData(userData);
            }

            Uri url = Uri.parse(dataSnapshot.getValue().toString());

            if (url != null) {
                view.loadOnlineImage(url);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Log.e(QuickSettingsActivity.class.getSimpleName(), "Cannot Retrieve Photo " + databaseError.toString());
        }
    };

    @Override
    public void addListener() {
        // Attaches the listener to the user's "photoURL" child through the cloud manager.
        // removeListener must pass this same listener instance to detach it.
        CloudManager.addUserListener_singleUse(userId, mSinglePhotoUrlEventListener, "photoURL");
    }

    @Override
    public void removeListener() {
        CloudManager.removeUserListener(userId, mSinglePhotoUrlEventListener, "photoURL");
    }

    @Override
    public void onGallery() {
        // Without the read permission, a request goes out and the activity calls runGalleryIntent
        // once it is granted; otherwise the picker starts right away.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS_EXTERNAL_STORAGE);
        } else {
            runGalleryIntent();
        }
    }

    @Override
    public void runGalleryIntent() {
        // Any image type is accepted, and the result returns to the activity under FROM_LIBRARY.
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(photoPickerIntent, FROM_LIBRARY);
    }

    @Override
    public void onCamera() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            runCameraIntent();
        }
    }

    @Override
    public void runCameraIntent() {
        // The file name is the current time in milliseconds followed by "1.jpg"; a time of 5000
        // gives "50001.jpg".
        File f = new File(activity.getExternalFilesDir(null), Calendar.getInstance().getTimeInMillis() + "1.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app gets the file through the app's FileProvider; a file URI may not leave
        // the app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", f));
        // The plain file URI is kept so the photo can be read back through the content resolver
        // after the camera returns.
        imageUri = Uri.fromFile(f);
        activity.startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    public void loadResizedBitmap(boolean deleteFile) {
        // Shows the spinner before the read; the upload path shows it again.
        view.onLoadingStart();
        loadAndSaveImage(deleteFile);
    }

    @Override
    public void loadAndSaveImage(boolean deleteFile) {
        createInputStream(deleteFile);
    }

    @Override
    public void createInputStream(boolean deleteFile) {
        // The whole image is read into memory. A read error leaves data null and shows a toast
        // instead of uploading.
        byte[] data;
        try {
            data = getBytes(activity.getContentResolver().openInputStream(imageUri));
        } catch (IOException e) {
            e.printStackTrace();
            data = null;
        }

        if (data != null) {
            // false marks the photo as not the default icon, so no local avatar is deleted after
            // the upload.
            sendPictureToFirebaseWithBytes(data, false, deleteFile);
        } else {
            Toast.makeText(activity, R.string.loading_image_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; for example, a 2500-byte stream
     * is read as 1024, 1024 and 452 bytes.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    @Override
    public void sendPictureToFirebaseWithBytes(byte[] data, boolean isDefaultIcon, boolean deleteFile) {
        view.onLoadingStart();
        // Uploads the bytes with "users", the user ID and a new random UUID. On success, the
        // storage reference's download URL is resolved, saved as the user's "photoURL" and shown.
        CloudManager.putToStorage(data, taskSnapshot -> {
            Task<Uri> downloadUrlTask = taskSnapshot.getStorage().getDownloadUrl();
            // Continues once the download URL has been resolved
            downloadUrlTask.addOnSuccessListener(url -> {
                Log.d(TAG, "sendPictureToFirebaseWithBytes: SUCCESS");
                CloudManager.setUserValue(userId, url.toString(), null, "photoURL");

                view.onLoadingEnd();
                view.loadOnlineImage(url);
                // The local avatar is deleted only for the default icon; createInputStream always
                // passes false.
                if (isDefaultIcon) {

                    ImageUtils.deleteAvatar(activity);
                }
            }).addOnFailureListener(e -> onUploadFailed());
        }, exception -> onUploadFailed(), "users", userId, UUID.randomUUID().toString());
        // The file is deleted as soon as the upload starts, while the upload callbacks run later.
        // This works because the bytes are already in memory.
        if (deleteFile) {
            new File(imageUri.getPath()).delete();
        }
    }

    @Override
    public void logOut() {
        // The controller signs the user out, then the network tutorial flag is set so the tutorial
        // shows again.
        getController().signOutUser(activity);
        setTutorialAgainAfterLogout();
    }

    @Override
    public void setTutorialAgainAfterLogout() {
        // Writes true under "showTutorialNetwork" in the private preferences file of the same
        // name; apply saves in the background.
        activity.getSharedPreferences("showTutorialNetwork", Context.MODE_PRIVATE).edit().putBoolean("showTutorialNetwork", true).apply();
    }

    @Override
    public Controller getController() {
        return Controller.INSTANCE;
    }

    private void onUploadFailed() {
        Log.d(TAG, "sendPictureToFirebaseWithBytes: FAILURE");
        view.onLoadingEnd();
        // The photo cleared for the upload is shown again.
        getImage();
        // With no local avatar, the remote photo listener is attached again so a stored URL can
        // still fill the image.
        if (!imageWasStoreLocally) addListener();
        Toast.makeText(activity, R.string.loading_image_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        // Once a local avatar has been shown, the remote listener is not attached.
        if (!imageWasStoreLocally) {
            addListener();
        }

    }

    @Override
    public void onPause() {
        // Removes the listener on every pause, whether or not it was attached.
        removeListener();
    }

    @Override
    public void getImage() {
        // A null URI means no local avatar; the image field then becomes null too, and the view is
        // left as it was.
        Uri uri = ImageUtils.getAvatarUri(activity);
        this.imageUri = uri;
        if (uri != null) {
            view.loadOnlineImage(uri);
            imageWasStoreLocally = true;
        }
    }

    @Override
    public void getVersion() {
        // Falls back to an empty string when the package lookup fails; otherwise the text is
        // "Version: " plus the version name.
        String version = "";
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            if (pInfo != null) {
                version = "Version" + ": " + pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        view.setVersion(version);
    }

    @Override
    public void closeQuickSettings() {
        activity.finish();
    }

    @Override
    public void getImageFromGallery(Uri imageUri, boolean deleteFile) {
        // A gallery URI is read in place; the activity passes false so the picked file is kept.
        this.imageUri = imageUri;
        createInputStream(deleteFile);
    }
}
