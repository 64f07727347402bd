/*
 * Hosts the add-device screen. On first creation it places an AddDeviceFragment in the flMain
 * container. Its back handling closes an open barcode scanner before the activity itself is left.
 */
package am.smarter.smarter3.ui.devices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseActivity;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * @see DeviceItemFragment
 * @see AddDeviceFragment
 */
public class AddDeviceActivity extends BaseActivity {

    /**
     * Set to the newest instance in onCreate; nothing shown here clears it.
     */
    public static Activity addDeviceAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addDeviceAct = this;
        setContentView(R.layout.activity_add_device);
        // After recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a duplicate in flMain.
        if (savedInstanceState == null) {
            AddDeviceFragment deviceFragment = new AddDeviceFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(getContentResId(), deviceFragment, null);
            ft.commit();
        }
        TypefaceHelper.typeface(this);
    }

    @Override
    public int getContentResId() {
        return R.id.flMain;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(getContentResId());
        // While the scanner panel is open, onScanBarcodeClick toggles it shut and the back press
        // is consumed; otherwise normal back handling leaves the activity.
        if (fragment instanceof AddDeviceFragment) {
            if (((AddDeviceFragment) fragment).isBarCodeVisible()) {
                ((AddDeviceFragment) fragment).onScanBarcodeClick();
                return;
            }
        }
        super.onBackPressed();
    }

}
