/*
 * Hosts the settings screen and keeps the current cloud device listening for status updates while
 * the screen is started. onCreate places a SettingsFragment into the container whose id
 * getContentResId returns, then swaps the current device for the coffee or kettle cloud instance
 * that matches its type. onStart registers this activity as that device's status listener and
 * onStop removes it, using the same type checks. The status callbacks do nothing with what they
 * receive, and finish adds a slide-out animation.
 */
package am.smarter.smarter3.ui.settings;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseActivity;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.CoffeeCloudDevice;
import am.smarter.smarter3.model.CoffeeCloudStatus;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.KettleCloudDevice;
import am.smarter.smarter3.model.KettleCloudStatus;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class SettingsActivity extends BaseActivity implements
        CoffeeCloudDevice.OnNewStatusListener,
        KettleCloudDevice.OnNewStatusListener {
    @BindView(R.id.flMain) FrameLayout rlMain;
    private CloudDevice mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ButterKnife.bind(this);

        // The fragment is added only on first creation, because on recreation the fragment manager
        // restores the existing fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            SettingsFragment settingsFragment = new SettingsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(getContentResId(), settingsFragment, null);
            transaction.commit();
        }

        // Any type other than COFFEE_CLOUD, KETTLE_CLOUD or KETTLE_CLOUD_GOLD keeps the plain
        // device, and the lifecycle methods then register nothing for it.
        mDevice = getController().getCurrentNetwork().getCurrentDevice();

        // The casts in onStart and onStop rely on mDevice having been replaced here by the
        // matching cloud instance, so these type checks must stay the same as theirs.
        if(mDevice.getType() == DeviceType.COFFEE_CLOUD) {
            mDevice = CoffeeCloudDevice.getInstance(mDevice);
        } else if (mDevice.getType() == DeviceType.KETTLE_CLOUD
                || mDevice.getType() == DeviceType.KETTLE_CLOUD_GOLD) {
            mDevice = KettleCloudDevice.getInstance(mDevice);
        }

        TypefaceHelper.typeface(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listening covers only the started period, from here until onStop; both kettle types
        // share the kettle listener.
        if (mDevice.getType() == DeviceType.COFFEE_CLOUD) {
            ((CoffeeCloudDevice) mDevice).startListening(this);
        } else if (mDevice.getType() == DeviceType.KETTLE_CLOUD
                || mDevice.getType() == DeviceType.KETTLE_CLOUD_GOLD) {
            ((KettleCloudDevice) mDevice).startListening(this);
        }
    }

    @Override
    public void onStop() {
        // The listener is removed before super.onStop, undoing exactly what onStart registered.
        if (mDevice.getType() == DeviceType.COFFEE_CLOUD) {
            ((CoffeeCloudDevice) mDevice).stopListening(this);
        } else if (mDevice.getType() == DeviceType.KETTLE_CLOUD
                || mDevice.getType() == DeviceType.KETTLE_CLOUD_GOLD) {
            ((KettleCloudDevice) mDevice).stopListening(this);
        }
        super.onStop();
    }

    /**
     * Receives coffee status updates while started; the body ignores them.
     */
    @Override
    public void onReceived(CoffeeCloudStatus status) {

    }

    /**
     * Receives kettle status and connection state while started; the body ignores both.
     */
    @Override
    public void onReceived(KettleCloudStatus status, boolean isConnected) {

    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish so that this exit animation replaces the
        // default one.
        overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves like the back button, and returning true consumes the
        // event.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Names the flMain frame, the same view bound to rlMain, as the container that the settings
     * fragment replaces.
     */
    @Override
    public int getContentResId() {
        return R.id.flMain;
    }
}
