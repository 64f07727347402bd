/*
 * Hosts the cloud troubleshooting screen for cloud kettles and coffee machines. It reads the
 * device type, device name and network name from the starting intent and places
 * TroubleshootingCloudFragment in the flMain container. The activity acts as that fragment's
 * listener: success returns to the device list, retry returns to adding a device, and the three
 * support callbacks open the dialer, an email or the support pages through Navigator.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseActivity;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.ui.devices.AddDeviceActivity;
import am.smarter.smarter3.ui.devices.DeviceListActivity;
import am.smarter.smarter3.util.Navigator;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.widget.Toast;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class SetupActivity extends BaseActivity
        implements TroubleshootingCloudFragment.Listener {

    public static final String EXTRA_DEVICE_NAME = "EXTRA_DEVICE_NAME";
    public static final String EXTRA_DEVICE_TYPE = "EXTRA_DEVICE_TYPE";
    public static final String EXTRA_NETWORK_NAME = "EXTRA_NETWORK_NAME";
    public static final String EXTRA_NETWORK_PASSWORD = "EXTRA_NETWORK_PASSWORD";
    public static final String EXTRA_SETUP_MODE = "EXTRA_SETUP_MODE";

    public static final String FRAGMENT_TAG_TROUBLESHOOT_CLOUD = "tag_troubleshoot_cloud";


    /**
     * Container id used when the fragment is placed.
     */
    @Override
    public int getContentResId() {
        return R.id.flMain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        // A missing type extra gives null, which matches none of the cloud types below and ends in
        // the toast.
        DeviceType deviceType = (DeviceType) getIntent().getSerializableExtra(EXTRA_DEVICE_TYPE);
        String deviceName = getIntent().getStringExtra(EXTRA_DEVICE_NAME);
        String networkName = getIntent().getStringExtra(EXTRA_NETWORK_NAME);
        TroubleshootingCloudFragment fragment;

        // Only on first creation, because after recreation the fragment manager restores the
        // fragment that was already added.
        if (savedInstanceState == null) {
            FragmentTransaction fT = getSupportFragmentManager().beginTransaction();
            if (deviceType == DeviceType.COFFEE_CLOUD || deviceType == DeviceType.KETTLE_CLOUD
                    || deviceType == DeviceType.KETTLE_CLOUD_GOLD) {
                fragment = TroubleshootingCloudFragment.getInstanceFor(deviceName, networkName);
                fT.replace(getContentResId(), fragment, FRAGMENT_TAG_TROUBLESHOOT_CLOUD);
                fT.commit();
            } else {
                // Other device types get a toast and an empty container.
                Toast.makeText(mContext, "Unknown device type", Toast.LENGTH_SHORT).show();
            }
        }
        TypefaceHelper.typeface(this);
    }

    @Override
    public void onDeviceSuccessfullyConnected(String deviceName, String networkName) {
        Intent clearTopIntent = new Intent(SetupActivity.this, DeviceListActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing DeviceListActivity
        // and hands this intent to that instance instead of starting a new one.
        clearTopIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(clearTopIntent);
    }

    @Override
    public void onRetryConnectingDevice() {
        // Uses the same flags to return to an existing AddDeviceActivity so the user can start the
        // setup again.
        Intent clearTopIntent = new Intent(SetupActivity.this, AddDeviceActivity.class);
        clearTopIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(clearTopIntent);
    }

    @Override
    public void onCallSupportClick() {
        // The number comes from resources, and Navigator only opens the dialer, so the user still
        // places the call.
        String supportPhoneNumber = getString(R.string.support_phone_number);
        Navigator navigator = new Navigator(this);
        navigator.openPhoneDialer(supportPhoneNumber);
    }

    @Override
    public void onEmailSupportClick() {
        String supportEmailAddress = getString(R.string.support_email);
        // The subject and address both come from resources. Navigator builds the email.
        String supportSubject = getString(R.string.blinkup_troubleshooting_email_subject);
        Navigator navigator = new Navigator(this);
        navigator.sendEmail(supportEmailAddress, supportSubject);
    }

    @Override
    public void onHelpCenterClick() {
        Navigator navigator = new Navigator(this);
        navigator.toSmarterSupport();
    }
}
