/*
 * Keeps the fridge preview ImageView in step with the image name stored at status/last_update of a
 * camera device. On each change, names equal to the one last shown are skipped, and new names are
 * recorded in two preference stores. The image is then either loaded from the cached download URL
 * at once, or a fresh download URL is resolved from Firebase Storage, cached and then loaded.
 * While a URL is being resolved, the cached image is shown in the background view.
 * ImageLoadedListener is told when loading starts, when an image was set, when connectivity fails,
 * and when callCloudCV should run.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.ILatestEventsManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;

public class FridgePreviewImageLoader {
  private final ImageView fridgeImageView;
  private final ImageView fridgeImageBackgroundView;
  /**
   * Name of the image last loaded into fridgeImageView. It is null until the first load, so the
   * first snapshot always counts as changed.
   */
  private String lastImageCache;
  /**
   * Static, so it holds the latest image name seen by any instance.
   */
  public static String lastUpdateID;
  private Long lastOne = 0L;

  public interface ImageLoadedListener {
    void callCloudCV();

    void checkYourInternet();

    void onNewFridgePreviewImageLoaded();

    void onStartLoadingNewImage();
  }

  private final ImageLoadedListener listener;
  private final String cameraId;
  private final Context context;
  private RequestManager myGlide;

  public FridgePreviewImageLoader(
      RequestManager myGlide,
      Context context,
      String cameraId,
      ImageView fridgeImageView,
      ImageLoadedListener listener,
      ImageView fridgeImageBackgroundView) {
    this.myGlide = myGlide;
    this.context = context;
    this.cameraId = cameraId;
    this.fridgeImageView = fridgeImageView;
    this.listener = listener;
    this.fridgeImageBackgroundView = fridgeImageBackgroundView;
  }

  /**
   * When isNewImage is true, the URL is resolved again through updateImage. Otherwise the URL
   * cached under imageURI-<cameraId> is loaded into the foreground view and the name is recorded
   * as shown.
   */
  private void getURL(boolean isNewImage, String imageName) {
    if (isNewImage) {
      updateImage(imageName);
    } else {
      listener.onStartLoadingNewImage();
      String url =
          am.smarter.smarter3.model.fridge_cam.SharedPreferences.getImageURI(
              context, "imageURI-" + cameraId);
      myGlide.load(url).into(fridgeImageView);
      // Called as soon as the Glide request is queued; the image may not have finished loading
      // yet.
      listener.onNewFridgePreviewImageLoaded();

      lastImageCache = imageName;
    }
  }

  /**
   * Shows the previously cached URL in the background view while the download URL is requested
   * from a storage reference built from FridgeCam, the camera id and imageName plus .jpg. On
   * success, the new URL is cached, the first-image flag is cleared, and getURL(false, …) loads it
   * into the foreground.
   */
  private void updateImage(String imageName) {
    String url =
        am.smarter.smarter3.model.fridge_cam.SharedPreferences.getImageURI(
            context, "imageURI-" + cameraId);
    myGlide.load(url).into(fridgeImageBackgroundView);
    listener.onStartLoadingNewImage();
    StorageReference ref =
        CloudManager.buildStorageReference("FridgeCam", cameraId, imageName + ".jpg");
    ref.getDownloadUrl()
        .addOnSuccessListener(
            uri -> {
              am.smarter.smarter3.model.fridge_cam.SharedPreferences.setImageURI(
                  context, "imageURI-" + cameraId, uri.toString());
              am.smarter.smarter3.model.fridge_cam.SharedPreferences.setFirstImageCameraID(
                  context, "firstImage-" + cameraId, false);

              getURL(false, imageName);
            });
  }

  private ValueEventListener imageChangedEventListener =
      new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
          String imageName = (String) dataSnapshot.getValue();
          if (!imageHasChanged(imageName)) {
            return; // nothing to do here

          } else {
            boolean isNewImage = false;

            SharedPreferences cache =
                context.getSharedPreferences("imageAndCVdata-" + cameraId, Context.MODE_PRIVATE);
            String last = cache.getString("lastUpdate", null);
            // isNewImage becomes true when the lastUpdate key in the imageAndCVdata-<cameraId>
            // preferences is absent or different. For example, a stored "a" and an incoming "b"
            // stores "b" and marks the image new. commit() writes synchronously, so the value is
            // in place before the next snapshot is handled.
            if (last == null || (last != null && !last.equals(imageName))) {
              // fresh image
              SharedPreferences.Editor editor = cache.edit();
              editor.putString("lastUpdate", imageName);
              editor.commit();
              isNewImage = true;
            }

            lastUpdateID = imageName;

            String lastUpdate =
                am.smarter.smarter3.model.fridge_cam.SharedPreferences.getLasUpdate(
                    context, "last_update" + cameraId);

            // A name different from the last_update<cameraId> value counts as a new capture. The
            // name is saved, the latest-events timestamp is requested, and the image is always
            // resolved again through updateImage, whatever isNewImage says.
            if (!lastUpdate.equals(imageName)) {
              am.smarter.smarter3.model.fridge_cam.SharedPreferences.setLastUpdate(
                  context, "last_update" + cameraId, imageName);

              Dependencies.INSTANCE.getLatestEventsManager()
                  .getTimestampFromLastestEventsList(
                      cameraId,
                      new ILatestEventsManager.GetTimestampListener() {
                        @Override
                        public void successfulTimestamp(String timestamp) {
                          // Only a non-null timestamp removes this camera from the latest-events
                          // list and triggers callCloudCV.
                          if (timestamp != null) {
                            Dependencies.INSTANCE.getLatestEventsManager()
                                .removeFridgeIdLastestEventsList(cameraId);

                            listener.callCloudCV();
                          }
                        }

                        @Override
                        public void problemsWithInternet() {
                          listener.checkYourInternet();
                        }

                        @Override
                        public void nullTimestamp() {}
                      });
              updateImage(imageName);
            } else {
              // The name matches the stored last update, so isNewImage alone decides between
              // resolving the URL again and loading the cached one.
              getURL(isNewImage, imageName);
            }
          }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
          listener.checkYourInternet();
        }
      };

  private boolean imageHasChanged(String imageName) {
    if (lastImageCache == null || !lastImageCache.equals(imageName)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Registration and removal use the same listener instance, so stopListening undoes
   * startListening for this camera.
   */
  public void startListening() {
    CloudManager.addDeviceListener(cameraId, imageChangedEventListener, "status", "last_update");
  }

  public void stopListening() {
    CloudManager.removeDeviceListener(cameraId, imageChangedEventListener, "status", "last_update");
  }
}
