/*
 * A setup step that asks the user to join the device's own Wi-Fi network before going on. The
 * prompt and image depend on the device type and setup mode read from the hosting
 * DeviceSetupActivity. Next reads the current SSID and moves on only when it contains the expected
 * name for the type; otherwise it shows a toast naming that SSID. The home button goes back one
 * step.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.util.Wifi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.Locale;

public class ConnectToFragment extends BaseFragment {

    @BindView(R.id.tvConnect) TextView tvConnect;
    @BindView(R.id.ivDevice) ImageView ivDevice;

    private DeviceSetupActivity.SetupMode mMode;
    private DeviceType mType;

    /**
     * These lowercase substrings are matched against the lowercased SSID, so an SSID of "iKettle
     * 2.0" matches KETTLE_NETWORK_NAME.
     */
    public static final String KETTLE_NETWORK_NAME = "ikettle";
    public static final String COFFEE_NETWORK_NAME = "smarter coffee";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_to, container, false);
        ButterKnife.bind(this, view);

        mType = ((DeviceSetupActivity) getActivity()).getType();
        mMode = ((DeviceSetupActivity) getActivity()).getSetupMode();

        // Only the New mode for coffee or kettle changes the prompt; every other combination keeps
        // the layout's text.
        if (mType == DeviceType.COFFEE && mMode == DeviceSetupActivity.SetupMode.New) {
            tvConnect.setText(getString(R.string.connect_to, getString(R.string.add_device_select_product_smarter_coffee)));
        } else if (mType == DeviceType.KETTLE && mMode == DeviceSetupActivity.SetupMode.New) {
            tvConnect.setText(getString(R.string.connect_to, getString(R.string.ikettle_network)));
        }

        // Coffee has its own image, and every other type keeps the layout's default.
        if (mType == DeviceType.COFFEE) {
            ivDevice.setImageResource(R.drawable.coffee_setup);
        }

        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back_black);
        setHasOptionsMenu(true);
        Utils.setToolbarMargin(getActivity(), mToolbar);
        TypefaceHelper.typeface(view);
        return view;
    }

    @OnClick(R.id.bNext)
    protected void onNextClick() {

        String ssid = Wifi.getCurrentSSID(getActivity());

        // A null SSID is treated as no Wi-Fi connection, so the user is asked to connect first.
        if (ssid == null) {
            Toast.makeText(getActivity(), getString(R.string.connect_to_wifi), Toast.LENGTH_LONG).show();
            return;
        }

        // Types other than COFFEE and KETTLE never match here, so they stay on this step.
        if ((mType == DeviceType.COFFEE && ssid.toLowerCase(Locale.getDefault()).contains(COFFEE_NETWORK_NAME)) ||
                mType == DeviceType.KETTLE && ssid.toLowerCase(Locale.getDefault()).contains(KETTLE_NETWORK_NAME)) {
            ((DeviceSetupActivity) getActivity()).onNext();
            return;
        }

        Toast.makeText(getActivity(), String.format(Locale.getDefault(), getString(R.string.connect_try_again), ssid), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            ((DeviceSetupActivity) getActivity()).onBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
