/*
 * Runs a paged device setup flow that reveals pages one at a time and, after the last page, hands
 * the entered network name and password to the BlinkUp controller. DevicesPagerAdapter builds and
 * caches one fragment per page according to the device type. onNext raises its page count, and
 * settling back on the second-to-last page lowers it again. Pages share the type, name, network,
 * password and mode through this activity's getters and setters, and these values are saved and
 * restored when the activity is recreated.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseActivity;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.devices.product.AddNewProductFragment;
import am.smarter.smarter3.ui.devices.product.EnterNetworkFragment;
import am.smarter.smarter3.ui.devices.product.WifiDialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.electricimp.blinkup.BlinkupController;
import com.electricimp.blinkup.ServerErrorHandler;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class DeviceSetupActivity extends BaseActivity implements WifiDialog.ReceiverListener {
    public static final String EXTRA_DEVICE_TYPE = "extraDeviceType";
    public static final String API_KEY = "YOUR_BLINKUP_API_KEY";
    private static final String NETWORK_NAME = "networkName";
    private static final String PASSWORD = "password";
    private static final String TYPE = "type";
    private static final String SETUP_MODE = "setupMode";
    private static final String NAME = "name";

    /**
     * Set on the old setup type page: New puts a device on a network for the first time, Existing
     * finds one that is already on it.
     */
    public enum SetupMode {
        New, Existing
    }

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private DevicesPagerAdapter mAdapter;
    private DeviceType mType;
    private String mNetworkName;
    private String mPassword;
    private String mName;
    private SetupMode mSetupMode;
    private EnterNetworkFragment enterNetworkFragment;

    private long mOnNextLastClickTime = 0;

    @Override
    public int getContentResId() {
        // The layout is set directly in onCreate rather than through this value.
        return 0;
    }

    @Override
    public void updateWifiName(String newWifi) {
        // Passes the name reported through the WifiDialog listener to the same network page
        // instance that the adapter shows at position 1.
        enterNetworkFragment.updateWifiName(newWifi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        setContentView(R.layout.activity_device_setup);
        // This must be created before the adapter so getItem can hand out this one instance, which
        // updateWifiName then reaches.
        enterNetworkFragment = EnterNetworkFragment.Companion.newInstance();
        ButterKnife.bind(this);
        // The type is read before the adapter is built because getItem and increaseCount switch on
        // it. A saved type below replaces it.
        mType = (DeviceType) getIntent().getSerializableExtra(EXTRA_DEVICE_TYPE);
        mAdapter = new DevicesPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        int margin = (int) getResources().getDimension(R.dimen.setup_screens_margin);
        viewPager.setPageMargin(margin);
        viewPager.setPageMarginDrawable(R.drawable.shadow);
        // The count is 1 right after construction, so this takes the limit from that value.
        viewPager.setOffscreenPageLimit(mAdapter.getCount());
        // The adapter listens to its own pager so it can track the selected page and trim pages.
        viewPager.addOnPageChangeListener(mAdapter);
        if (savedInstanceState != null) {
            mType = (DeviceType) savedInstanceState.getSerializable(TYPE);
            mName = savedInstanceState.getString(NAME);
            mNetworkName = savedInstanceState.getString(NETWORK_NAME);
            mPassword = savedInstanceState.getString(PASSWORD);
            mSetupMode = (SetupMode) savedInstanceState.getSerializable(SETUP_MODE);
        }
        TypefaceHelper.typeface(this);
    }

    public void onBack() {
        int currentItem = viewPager.getCurrentItem();
        // On the first page, back closes the activity; on any other page it animates one page
        // back.
        if (currentItem == 0) {
            finish();
        } else {
            viewPager.setCurrentItem(currentItem - 1, true);
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    public void onNext() {
        // This only acts when the last revealed page is showing. With count 4 on page 3,
        // increaseCount returns false, so BlinkUp starts. The pager then moves to page 0 before
        // reset, so the current item already lies inside the single page that reset leaves.
        if (viewPager.getCurrentItem() + 1 == mAdapter.getCount()) {
            if (!mAdapter.increaseCount()) {
                startSetupActivity();
                viewPager.setCurrentItem(0);
                mAdapter.reset();
            } else {
                // increaseCount has just raised the count, so this holds whenever it returned
                // true.
                if (viewPager.getCurrentItem() + 1 < mAdapter.getCount()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        }
    }

    private void startSetupActivity() {
        // Only the three cloud types start BlinkUp; any other type does nothing here.
        switch (mType) {
            case COFFEE_CLOUD:
            case KETTLE_CLOUD:
            case KETTLE_CLOUD_GOLD:
                BlinkupController bc = BlinkupController.getInstance();
                // The completion intent is filled with name, type and network before setupDevice
                // starts, so TroubleshootingActivity receives them.
                bc.intentBlinkupComplete = new Intent(this, TroubleshootingActivity.class);
                bc.intentBlinkupComplete.putExtra("EXTRA_DEVICE_NAME", mName);
                bc.intentBlinkupComplete.putExtra("EXTRA_DEVICE_TYPE", mType);
                bc.intentBlinkupComplete.putExtra("EXTRA_NETWORK_NAME", mNetworkName);
                bc.setupDevice(this, mNetworkName, mPassword, API_KEY, new ServerErrorHandler() {
                    @Override
                    public void onError(String error) {
                        // Server errors are logged under MainActivity's tag and shown as a long
                        // toast.
                        Log.e(MainActivity.class.getSimpleName(), "onError " + error);
                        Toast.makeText(DeviceSetupActivity.this, error, Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All five shared values go into the saved state so that onCreate can restore them after
        // recreation.
        outState.putSerializable(TYPE, mType);
        outState.putString(NAME, mName);
        outState.putString(NETWORK_NAME, mNetworkName);
        outState.putString(PASSWORD, mPassword);
        outState.putSerializable(SETUP_MODE, mSetupMode);
    }

    /**
     * These accessors let the setup pages read and write the shared values; none of them checks
     * its input.
     */
    public DeviceType getType() {
        return mType;
    }

    public String getNetworkName() {
        return mNetworkName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setNetworkName(String ssid) {
        mNetworkName = ssid;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public SetupMode getSetupMode() {
        return mSetupMode;
    }

    public void setSetupMode(SetupMode setupMode) {
        mSetupMode = setupMode;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BlinkupController blinkup = BlinkupController.getInstance();
        // Every activity result goes to the BlinkUp controller, whatever the request code.
        blinkup.handleActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Holds the pages revealed so far. mCount starts at 1 and grows as onNext reveals pages.
     * Fragments are cached by position in mFragments, so getItem keeps returning the same instance
     * while its slot is set.
     */
    public class DevicesPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        private static final int MAX_PAGES_CLOUD = 4;
        private static final int MAX_PAGES_WIFI_NEW = 5;
        /**
         * Slots are indexed by page position, and the cloud types fill positions 0 to 3.
         */
        private BaseFragment[] mFragments = new BaseFragment[5];
        private int mCount = 1;
        private int mCurrentPosition = 0;

        DevicesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            // A slot is built only once. The coffee and kettle types share the same page order and
            // differ only in the title passed to the first page.
            if (mFragments[position] == null) {
                switch (mType) {
                    case COFFEE_CLOUD:
                        if (position == 0) {
                            fragment = AddNewProductFragment.Companion.newInstance(getString(R.string.coffee_title));
                        } else if (position == 1) {
                            fragment = enterNetworkFragment;
                        } else if (position == 2) {
                            fragment = PlugFragment.Companion.newInstance();
                        } else if (position == 3) {
                            fragment = FlashInstructionFragment.Companion.newInstance();
                        }
                        break;
                    case KETTLE_CLOUD:
                    case KETTLE_CLOUD_GOLD:
                        if (position == 0) {
                            fragment = AddNewProductFragment.Companion.newInstance(getString(R.string.kettle));
                        } else if (position == 1) {
                            fragment = enterNetworkFragment;
                        } else if (position == 2) {
                            fragment = PlugFragment.Companion.newInstance();
                        } else if (position == 3) {
                            fragment = FlashInstructionFragment.Companion.newInstance();
                        }
                        break;
                }
                if (fragment != null) {
                    mFragments[position] = (BaseFragment) fragment;
                }
            }
            return mFragments[position];
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;

            BaseFragment fragment = mFragments[position];
            // This reads the cache, so the page's fragment must already have been built by
            // getItem.
            fragment.setSupportActionBar();
        }

        @Override
        public void onPageScrollStateChanged(int position) {
            // Drop the last page once the user has settled back on the one before it
            if (position == ViewPager.SCROLL_STATE_IDLE && mCurrentPosition == getCount() - 2) {
                // Clearing the slot means a revisit builds a new fragment, and getItemPosition
                // then reports the old one as POSITION_NONE. For example, with count 3 and the
                // user idle on page 1, slot 2 is cleared and the count drops to 2.
                mFragments[getCount() - 1] = null;
                decreaseCount();
            }
        }

        @Override
        public int getCount() {
            return mCount;
        }

        boolean increaseCount() {
            int maxPages = 0;
            // Five types allow 4 pages; any other type gets 0, so its count never grows.
            switch (mType) {
                case COFFEE_CLOUD:
                case KETTLE_CLOUD:
                case KETTLE_CLOUD_GOLD:
                case COFFEE:
                case KETTLE:
                    maxPages = 4;
                    break;
                default:
                    maxPages = 0;
                    break;
            }

            // With count 3 it becomes 4 and returns true; at 4 it stays and returns false, which
            // onNext treats as the end of the flow.
            if (mCount < maxPages) {
                mCount++;
                // Notifying makes the pager pick up the new count and add the page.
                notifyDataSetChanged();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // A fragment's slot index is its position; once its slot is cleared it gets
            // POSITION_NONE, so the pager removes it.
            for (int i = 0; i < mFragments.length; i++) {
                Fragment fragment = mFragments[i];
                if (fragment == object) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        void decreaseCount() {
            // There is no lower bound here, but the only caller runs when the count is at least 2,
            // since mCurrentPosition is at least 0.
            mCount--;
            notifyDataSetChanged();
        }

        public void reset() {
            // Only the count returns to 1; cached fragments stay in their slots and are reused
            // when pages are revealed again.
            mCount = 1;
            notifyDataSetChanged();
        }
    }

}
