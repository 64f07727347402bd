/*
 * Lets the user pick a device kind to set up, either by tapping a tile or by scanning a product
 * barcode. Every route starts DeviceSetupActivity with a DeviceType extra, or FridgeSetupActivity
 * for the fridge camera. The scan button first checks the camera permission. scanBarcode then
 * creates the scanner view if needed and animates the scroll view's top margin to uncover or cover
 * it, flipping mBarCodeVisible. onPause discards the scanner view and onResume rebuilds it,
 * restarting the camera only while the panel is marked open; handleResult maps scanned codes to
 * the tile handlers.
 */
package am.smarter.smarter3.ui.devices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IFeatureToggle;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.permissions.PermissionUtil;
import am.smarter.smarter3.ui.devices.setup.DeviceSetupActivity;
import am.smarter.smarter3.ui.fridge_cam.activities.setup.FridgeSetupActivity;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.views.CustomZBarScannerView;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.Result;

public class AddDeviceFragment extends BaseFragment implements CustomZBarScannerView.ResultHandler {

    /**
     * Tags the camera permission request so onRequestPermissionsResult can tell its own answer
     * from others, which go to the superclass.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1234;

    // Kettles
    private static final ArrayList<String> KETTLE_GEN_3 = new ArrayList<>();
    static {
        // handleResult tests these entries with contains, that is String.equals, so a scanned code
        // must match one of them exactly.
        KETTLE_GEN_3.add("5060343691148");
        KETTLE_GEN_3.add("5060343691155");
        KETTLE_GEN_3.add("5060343691162");
        KETTLE_GEN_3.add("5060343691247");
    }

    // Kettle Gold
    private static final ArrayList<String> KETTLE_GOLD_GEN_3 = new ArrayList<>();
    static {
        KETTLE_GOLD_GEN_3.add("5060343691216");
        KETTLE_GOLD_GEN_3.add("5060343691223");
        KETTLE_GOLD_GEN_3.add("5060343691230");
    }

    // Coffees
    private static final ArrayList<String> COFFEE_GEN_2 = new ArrayList<>();
    static {
        COFFEE_GEN_2.add("5060343691179");
        COFFEE_GEN_2.add("5060343691186");
        COFFEE_GEN_2.add("5060343691131");
    }

    // Fridge Cam
    private static final ArrayList<String> FRIDGE_CAM = new ArrayList<>();
    static {
        FRIDGE_CAM.add("5060343691193");
    }

    /**
     * rlForCamera receives the scanner view at runtime; scrollView is the tile list whose top
     * margin slides to reveal it.
     */
    @BindView(R.id.rlForCamera) RelativeLayout rlForCamera;
    @BindView(R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.rlFridgeCamNew) RelativeLayout rlFridgeCamNew;

    /**
     * Null until initCameraView runs and reset to null in onPause, so each resume works with a
     * freshly built scanner view.
     */
    private CustomZBarScannerView mScannerView;
    /**
     * True while the scanner panel is open. AddDeviceActivity reads it through isBarCodeVisible to
     * decide whether back should close the panel.
     */
    private boolean mBarCodeVisible = false;
    /**
     * Kept so a toggle pressed during the 200 ms slide can cancel the running animation before
     * starting the opposite one.
     */
    private ValueAnimator mAnimator;
    private IFeatureToggle featureToggle;

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        featureToggle = Dependencies.INSTANCE.getFeatureToggle();
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_device, container, false);
        ButterKnife.bind(this, view);
        setUpToolbar(view);
        mToolbar.setNavigationIcon(R.drawable.back_gray);
        // Needed so toolbar presses, including the back arrow reported as android.R.id.home, reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        TypefaceHelper.typeface(view);
        return view;
    }

    @OnClick(R.id.rlCoffeeNew)
    protected void onCoffeeNewClick() {
        // The three tile handlers differ only in the DeviceType put under "extraDeviceType".
        // handleResult reuses them, so a scan and a tap lead to the same setup screen.
        Intent intent = new Intent(getActivity(), DeviceSetupActivity.class);
        intent.putExtra("extraDeviceType", DeviceType.COFFEE_CLOUD);
        startActivity(intent);
    }

    @OnClick(R.id.rlKettleNew)
    protected void onKettleNewClick() {
        Intent intent = new Intent(getActivity(), DeviceSetupActivity.class);
        intent.putExtra("extraDeviceType", DeviceType.KETTLE_CLOUD);
        startActivity(intent);
    }

    @OnClick(R.id.rlKettleGoldNew)
    protected void onKettleGoldNewClick() {
        Intent intent = new Intent(getActivity(), DeviceSetupActivity.class);
        intent.putExtra("extraDeviceType", DeviceType.KETTLE_CLOUD_GOLD);
        startActivity(intent);
    }

    @OnClick(R.id.rlFridgeCamNew)
    protected void onFridgeCamNewClick() {
        startActivity(FridgeSetupActivity.setupNewFridgeCam(getActivity()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int ID = item.getItemId();
        if (ID == android.R.id.home) {
            goBack();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.bScanBarcode)
    protected void onScanBarcodeClick() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        // Without the permission nothing is toggled yet; the user's answer arrives in
        // onRequestPermissionsResult, which calls scanBarcode on a grant.
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_ASK_PERMISSIONS);
            return;
        }
        scanBarcode();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (PermissionUtil.verifyPermissions(grantResults)) {
                    scanBarcode();
                } else {
                    // On denial the panel stays closed and mBarCodeVisible is unchanged.
                    Toast.makeText(getActivity(), R.string.barcode_initialization_failed, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Toggles the scanner panel. Opening starts the camera and slides the list margin from 0 to
     * the pixel size of 230 dp. Closing stops the camera and slides the margin back to 0.
     */
    private void scanBarcode() {
        //Add camera view
        initCameraView();

        //Should scroll view animate up or down
        int startMargin, endMargin;
        if (!mBarCodeVisible) {
            startMargin = 0;
            endMargin = (int) Utils.convertDpToPixel(230, getActivity());
            mScannerView.startCamera();
        } else {
            startMargin = (int) Utils.convertDpToPixel(230, getActivity());
            endMargin = 0;
            mScannerView.stopCamera();
        }

        //Animate scroll view
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        // The same LayoutParams object is changed on every frame. Passing it back through
        // setLayoutParams makes the view lay out again with the new margin.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        mAnimator = ValueAnimator.ofInt(startMargin, endMargin);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                lp.setMargins(0, value, 0, 0);
                scrollView.setLayoutParams(lp);
            }
        });
        // Only when opening, the list is reset to its top so the first tiles sit right below the
        // revealed scanner.
        if (startMargin == 0) {
            scrollView.scrollTo(0, 0);
        }
        mAnimator.start();

        // Flipped immediately rather than at the end of the animation, so isBarCodeVisible reports
        // the new state even while the slide is still running.
        mBarCodeVisible = !mBarCodeVisible;
    }

    private void initCameraView() {
        // Guards against adding a second scanner view to rlForCamera when the panel is toggled
        // again.
        if (mScannerView == null) {
            mScannerView = new CustomZBarScannerView(getActivity());
            rlForCamera.addView(mScannerView);
            mScannerView.setResultHandler(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onPause the field is null, so the else branch rebuilds the view. The first branch
        // only re-registers the handler on an existing view.
        if (mScannerView != null) {
            mScannerView.setResultHandler(this);
        } else {
            initCameraView();
        }
        // If the panel was open when paused, the margin is still open, so the camera restarts in
        // the new view.
        if (mBarCodeVisible) {
            mScannerView.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the camera and dropping the view releases the camera while the fragment is in
        // the background; mBarCodeVisible keeps its value for onResume.
        if (mScannerView != null) {
            mScannerView.stopCamera();
            mScannerView = null;
            rlForCamera.removeAllViews();
        }
    }

    @Override
    public void handleResult(Result result) {
        // The lists are checked in a fixed order (kettle, gold kettle, coffee, fridge camera), and
        // the first match picks the setup screen. An unknown code resumes the preview so scanning
        // continues. On a match the camera is left running until onPause.
        if (KETTLE_GEN_3.contains(result.getContents())) {
            onKettleNewClick();
        } else if (KETTLE_GOLD_GEN_3.contains(result.getContents())) {
            onKettleGoldNewClick();
        } else if (COFFEE_GEN_2.contains(result.getContents())) {
            onCoffeeNewClick();
        } else if (FRIDGE_CAM.contains(result.getContents())) {
            onFridgeCamNewClick();
        } else {
            mScannerView.resumeCameraPreview(this);
        }
    }

    /**
     * Read by AddDeviceActivity.onBackPressed.
     */
    public boolean isBarCodeVisible() {
        return mBarCodeVisible;
    }

    /**
     * Returns true when any device in the current network has type COFFEE; an empty device list
     * gives false.
     */
    private boolean alreadyHasOldCoffeeMachine() {
        List<CloudDevice> devices = getController().getCurrentNetwork().getDevices();
        for (CloudDevice device : devices) {
            if (device.getType() == DeviceType.COFFEE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as alreadyHasOldCoffeeMachine, but for type KETTLE.
     */
    private boolean alreadyHasOldKettle() {
        List<CloudDevice> devices = getController().getCurrentNetwork().getDevices();
        for (CloudDevice device : devices) {
            if (device.getType() == DeviceType.KETTLE) {
                return true;
            }
        }
        return false;
    }

}
