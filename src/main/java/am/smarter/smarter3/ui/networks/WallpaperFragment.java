/*
 * One page of the wallpaper picker for a network, where the position argument selects stock image
 * (0), gray (1) or custom image (2). On the custom page the user picks camera or gallery in a
 * dialog, and any missing permission is requested first. The returned picture is loaded by Picasso
 * into ivBackground, resized to that view, rotated where needed and saved through ImageUtils. The
 * saved copy's URI is kept in mImageUri. onSelectClick stores the page's choice through
 * WallpaperConfig and then triggers back navigation.
 */
package am.smarter.smarter3.ui.networks;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.util.ImageUtils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;

/**
 * @see R.layout#fragment_wallpaper
 */
public class WallpaperFragment extends BaseFragment {

    /**
     * These view fields are filled by WallpaperFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView and are valid only while the view exists.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.rlCamera)
    RelativeLayout rlCamera;
    @BindView(R.id.ivCamera)
    ImageView ivCamera;
    @BindView(R.id.tvHint)
    TextView tvHint;

    /**
     * Request codes: the two permission codes are told apart in onRequestPermissionsResult, and
     * TAKE_PICTURE and FROM_LIBRARY in onActivityResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1234;
    private static final int REQUEST_CODE_ASK_PERMISSIONS_EXTERNAL_STORAGE = 12345;
    private static final int TAKE_PICTURE = 2;
    private static final int FROM_LIBRARY = 3;
    private static final String ARG_POSITION = "position";
    private static final String ARG_NETWORK_NAME = "networkName";

    /**
     * Page index and network name, set by getInstance and restored from the arguments bundle in
     * onCreateView.
     */
    private int mPosition;
    private String mNetworkName;

    /**
     * Current image of the custom page. It can hold the stored custom wallpaper, the camera's
     * output file, a gallery URI, or, after processing, the "file:" URI of the saved copy.
     */
    private Uri mImageUri;
    private WallpaperConfig wallpaperConfig;

    /**
     * Writes the values both to the fields and to the arguments. Only the bundle survives when the
     * system recreates the fragment, which is why onCreateView reads it back.
     */
    public static WallpaperFragment getInstance(int position, String networkName) {
        WallpaperFragment f = new WallpaperFragment();
        f.mPosition = position;
        f.mNetworkName = networkName;
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_NETWORK_NAME, networkName);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        ButterKnife.bind(this, root);
        TypefaceHelper.typeface(root);

        Bundle args = getArguments();
        if (args != null) {
            mPosition = args.getInt(ARG_POSITION);
            mNetworkName = args.getString(ARG_NETWORK_NAME);
        }

        wallpaperConfig = new WallpaperConfig(getContext());

        // Preloads any stored custom image so the custom page can show it and can be confirmed
        // without picking a new one.
        if(wallpaperConfig.hasCustomWallpaperForNetwork(mNetworkName)) {
            mImageUri = wallpaperConfig.getCustomWallpaperUri(mNetworkName);
        }

        // Only the custom page shows the camera control; positions above 2 keep the layout's
        // defaults.
        switch (mPosition) {
            case 0:
                ivBackground.setBackgroundResource(R.drawable.bg);
                break;
            case 1:
                ivBackground.setBackgroundColor(getResources().getColor(R.color.dashboard_coffee));
                break;
            case 2:
                ivBackground.setBackgroundColor(getResources().getColor(R.color.dashboard_coffee));
                rlCamera.setVisibility(View.VISIBLE);
                if (mImageUri != null) {
                    loadSavedImage();
                }
                break;
        }
        return root;
    }

    /**
     * On the custom page with no image, a toast is shown and the screen stays open. Otherwise the
     * choice is saved and onBackPressed leaves the screen. A picked image becomes the network's
     * wallpaper only at this point, not when its loading finishes.
     */
    public void onSelectClick() {
        switch (mPosition) {
            case 0:
                wallpaperConfig.useStockWallpaper(mNetworkName);
                break;
            case 1:
                wallpaperConfig.useGrayWallpaper(mNetworkName);
                break;
            case 2:
                if (mImageUri != null) {
                    wallpaperConfig.useCustomImage(mImageUri, mNetworkName);
                } else {
                    Toast.makeText(getActivity(), "Select image first", Toast.LENGTH_LONG).show();
                    return;
                }
        }

        FragmentActivity activity = getActivity();
        activity.onBackPressed();
    }

    @OnClick(R.id.rlCamera)
    protected void onCameraClick() {
        // The positive button starts the camera flow and the negative button the gallery flow.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        alertDialog.setMessage(R.string.select_source);
        alertDialog.setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCamera();
            }
        });
        alertDialog.setNegativeButton(R.string.gallery, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onGallery();
            }
        });
        alertDialog.show();
    }

    private void onGallery() {
        // When the permission is missing, the flow pauses here and resumes in
        // onRequestPermissionsResult under the matching request code.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS_EXTERNAL_STORAGE);
        } else {
            runGalleryIntent();
        }
    }

    private void runGalleryIntent() {
        // ACTION_GET_CONTENT with an image type lets any picker return a content URI, which
        // arrives in onActivityResult as FROM_LIBRARY.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, FROM_LIBRARY);
    }


    private void onCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            runCameraIntent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only one permission is requested per code, so the first result decides; an empty
                // result array, from an interrupted request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    runCameraIntent();
                } else {
                    Toast.makeText(getActivity(), R.string.cant_open_camera, Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_CODE_ASK_PERMISSIONS_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    runGalleryIntent();
                } else {
                    Toast.makeText(getActivity(), R.string.cant_access_storage, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // Codes this fragment did not issue go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void runCameraIntent() {
        // The photo is written to the app's external files directory under the current time in
        // milliseconds followed by "1.jpg".
        final File dir = getActivity().getExternalFilesDir(null);
        final File file = new File(dir, Calendar.getInstance().getTimeInMillis() + "1.jpg");
        Intent mRunCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app gets the file through the app's FileProvider; a file URI may not leave
        // the app.
        mRunCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file));
        mImageUri = Uri.fromFile(file);
        startActivityForResult(mRunCameraIntent, TAKE_PICTURE);
    }

    /**
     * Shows the stored custom image in ivBackground without resizing. NO_CACHE skips Picasso's
     * memory cache, so the bitmap is read from the URI each time. A failed load falls back to the
     * gray placeholder color.
     */
    private void loadSavedImage() {
        System.gc();
        Picasso.with(getActivity())
                .load(mImageUri)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(ivBackground, new Callback() {
                    @Override public void onSuccess() {
                        try {
                            onLoadingEnd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onError() {
                        try {
                            setPlaceholderVisible(true);
                            onLoadingEnd();
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * true paints the gray placeholder color; false clears the background.
     */
    private void setPlaceholderVisible(boolean b) {
        if (b) {
            ivBackground.setBackgroundColor(getResources().getColor(R.color.dashboard_coffee));
        } else {
            ivBackground.setBackground(null);
        }
    }

    /**
     * Hides the camera icon and hint while a picture loads, so only the progress bar shows;
     * onLoadingEnd restores them and removes the bar from layout.
     */
    private void onLoadingStart() {
        ivCamera.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tvHint.setVisibility(View.INVISIBLE);
    }

    private void onLoadingEnd() {
        ivCamera.setVisibility(View.VISIBLE);
        tvHint.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // For TAKE_PICTURE, mImageUri was already pointed at the output file in
            // runCameraIntent, so only the gallery case reads the returned data. Results other
            // than RESULT_OK change nothing further.
            case TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    loadResizedBitmap(true);
                }
                break;
            case FROM_LIBRARY:
                if (resultCode == Activity.RESULT_OK) {
                    mImageUri = data.getData();
                    loadResizedBitmap(false);
                }
                break;
        }
    }

    /**
     * Switches to the progress state before the asynchronous load starts; the Picasso callbacks
     * end it.
     */
    private void loadResizedBitmap(boolean fromCamera) {
        onLoadingStart();
        loadAndSaveImage(fromCamera);
    }

    private void loadAndSaveImage(final boolean fromCamera) {
        System.gc();
        // The view's current size becomes the target size, so a 1080 x 1920 view yields a 1080 x
        // 1920 center-cropped bitmap matching the on-screen background.
        int newHeight = ivBackground.getHeight();
        int newWidth = ivBackground.getWidth();

        // file:// URIs from the camera have no authority
        final String authority = mImageUri.getAuthority();
        int rotationAngle;
        // Orientation is read only for URIs from these media providers; anything else, including
        // the camera's file URI, loads with no rotation.
        if (authority != null && (authority.startsWith("com.android.providers.media.documents")
                || authority.startsWith("com.google.android.apps.photos.contentprovider")
                || authority.startsWith("media"))) {
            rotationAngle = ImageUtils.getOrientation(getActivity(), mImageUri);
        } else {
            rotationAngle = 0;
        }

        Picasso.with(getActivity())
                .load(mImageUri)
                .resize(newWidth, newHeight)
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .rotate(rotationAngle)
                .into(ivBackground, new Callback() {
                    @Override public void onSuccess() {
                        try {
                            // The camera's full-size file is removed once its scaled version is on
                            // screen; gallery sources are left untouched.
                            if (fromCamera) {
                                final File f = new File(mImageUri.getPath());
                                f.delete();
                            }

                            // The bitmap saved is the one Picasso placed in ivBackground, already
                            // resized, cropped and rotated.
                            Bitmap bitmap = ((BitmapDrawable) ivBackground.getDrawable()).getBitmap();
                            mImageUri = ImageUtils.saveImage(getActivity(), bitmap);
                            // mImageUri ends as the "file:" URI of the saved copy, which
                            // onSelectClick later stores as the custom wallpaper.
                            mImageUri = Uri.parse("file:" + mImageUri.toString());
                            onLoadingEnd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure mImageUri still holds the source URI, and the gray placeholder
                    // and a toast are shown.
                    @Override public void onError() {
                        setPlaceholderVisible(true);
                        onLoadingEnd();
                        Toast.makeText(getActivity(), R.string.loading_image_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

}
