/*
 * Hosts the device list screen: on first creation it puts a DevicesListFragment into the container
 * given by getContentResId, and on every resume it applies the current network's wallpaper again
 * to the bound container layout.
 */
package am.smarter.smarter3.ui.devices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseActivity;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.ui.networks.WallpaperConfig;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class DeviceListActivity extends BaseActivity {
    @BindView(R.id.activity_devices_list_container)
    RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_list);
        ButterKnife.bind(this);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier one and adding another would stack a second copy.
        if (savedInstanceState == null) {
            DevicesListFragment fragment = new DevicesListFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(getContentResId(), fragment, null);
            ft.commit();
        }
        TypefaceHelper.typeface(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        new WallpaperConfig(this).setWallpaper(container, Controller.INSTANCE.getCurrentNetwork().getName());
    }
    @Override
    public int getContentResId() {
        return R.id.flMain;
    }
}
