/*
 * Shows the current network's devices in a paged list and chooses the menu by network ownership.
 * Each resume asks the devices manager for the network's devices and NetworkOwnerFetcher for its
 * owner. onDevicesLoaded replaces the list, recounts fridge cameras, kettles and coffee devices
 * into static counters, and makes the pager rebuild its pages. onNetworkOwnerLoaded records
 * whether the logged-in user owns the network and has the activity rebuild the menu.
 */
package am.smarter.smarter3.ui.devices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IDevicesManager;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.ui.networks.NetworkOwnerFetcher;
import am.smarter.smarter3.ui.networks.account.InviteUserDialog;
import am.smarter.smarter3.ui.networks.account.NetworkSettingsActivity;
import am.smarter.smarter3.views.BlockingViewPager;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class DevicesListFragment extends BaseFragment implements IDevicesManager.Listener, NetworkOwnerFetcher.Listener {
    /**
     * These count each type from the latest load and are reset to zero on every load; being
     * static, they are shared by all instances.
     */
    public static int noOfFridgeCams, noOfKettles, noOfCoffee;

    @BindView(R.id.viewPager)
    BlockingViewPager viewPager;
    @BindView(R.id.list_container)
    View listContainer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvNetworkName)
    TextView tvNetworkName;

    private DevicesPagerAdapter mAdapter;
    private ArrayList<CloudDevice> mDevices;

    /**
     * Stays false until the owner lookup answers, so the non-owner menu is inflated first.
     */
    private boolean isUserOwnerOfNetwork = false;

    public DevicesListFragment() {
        mDevices = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_product_list, container, false);
        ButterKnife.bind(this, view);

        setUpToolbar(view);
        mToolbar.setNavigationIcon(R.drawable.back);

        mAdapter = new DevicesPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);

        progressBar.setVisibility(View.GONE);
        setHasOptionsMenu(true);

        StringBuilder builder = new StringBuilder(getController().getCurrentNetwork().getName());
        // Capitalises the first letter, so "home" becomes "Home"; the name needs at least one
        // character.
        builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
        tvNetworkName.setText(builder.toString());
        TypefaceHelper.typeface(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        String networkId = Controller.INSTANCE.getCurrentNetwork().getId();

        // Both lookups repeat on every resume, so coming back from settings refreshes both the
        // list and the menu.
        Dependencies.INSTANCE.getDevicesManager().fetchDevicesForNetwork(networkId, this);
        new NetworkOwnerFetcher().getOwner(networkId, this);
    }

    @Override
    public void onDevicesLoaded(List<CloudDevice> devices) {
        // Takes a fresh copy, so later changes to the caller's list don't reach the pager.
        mDevices = new ArrayList<>(devices);

        // get number of each type of devices
        noOfFridgeCams = noOfKettles = noOfCoffee = 0;
        for (int i = 0; i < mDevices.size(); ++i) {
            String device = mDevices.get(i).getType().name();

            if (device != null) {
                if (device.equals("FRIDGE_CAMERA")) {
                    noOfFridgeCams++;
                }
                if (device.equals("KETTLE_CLOUD")) {
                    noOfKettles++;
                }
                if (device.equals("COFFEE_CLOUD")) {
                    noOfCoffee++;
                }
            }
        }

        mAdapter.notifyDataSetChanged();
        // Scrolling is on only above three devices. Three devices give 3/2+1 = 2 half-width pages,
        // which fit on screen; four give 3 pages, one more than fits.
        viewPager.setCanScroll(mDevices.size() > 3);
        showProgress(false);
    }

    @Override
    public void onNetworkOwnerLoaded(String id) {
        isUserOwnerOfNetwork = id.equalsIgnoreCase(Dependencies.INSTANCE.getUserManager().getCurrentUserID());
        if (getActivity() != null) {
            // Makes the framework call onCreateOptionsMenu again with the new ownership, and is
            // skipped when the fragment is detached.
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    private void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (isUserOwnerOfNetwork) {
            inflater.inflate(R.menu.menu_settings_as_network_owner, menu);
        } else {
            inflater.inflate(R.menu.menu_settings, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                startSettings();
                return true;
            case android.R.id.home:
                goBack();
                return true;
            case R.id.action_add_user:
                inviteNewUserToNetwork();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void startSettings() {
        Intent i = new Intent(getActivity(), NetworkSettingsActivity.class);
        startActivity(i);
    }

    public void inviteNewUserToNetwork() {
        new InviteUserDialog.Builder(getController().getCurrentNetwork().getId(), true).create()
                .show(getChildFragmentManager(), "");
    }

    @Override
    public void onDestroyView() {
        // The adapter goes with the view; onCreateView builds a new one.
        viewPager.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * Page n gets the whole list and the start index 2n. Five devices give 5/2+1 = 3 pages
     * starting at 0, 2 and 4; four devices also give 3 pages, the last starting at 4.
     */
    public class DevicesPagerAdapter extends FragmentStatePagerAdapter {

        public DevicesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return DeviceItemFragment.create(mDevices, position * 2);
        }

        @Override
        public int getCount() {
            return (mDevices.size() / 2) + 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged recreate all pages, so each
            // page receives the new list.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public float getPageWidth(int position) {
            // Half-width pages put two pages side by side.
            return 0.5f;
        }
    }
}
