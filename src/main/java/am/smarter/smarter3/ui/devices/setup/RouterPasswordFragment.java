/*
 * Lets the user pick the home Wi-Fi network and type its password during device setup, then hands
 * both to the hosting DeviceSetupActivity. The network list comes from one of two paths depending
 * on the device type: cloud kettles and coffee machines use the phone's own Wi-Fi scan through a
 * broadcast receiver, after a location permission check. Other types run an async device search,
 * and its EventBus events start a second task that asks the found device for the networks it can
 * see. Either path fills mNetworks and rebuilds the rows. Tapping a row records the network name
 * on the activity and fills in any saved password, and Next validates the input, may save the
 * pair, and advances the activity.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model_old.Broadcast;
import am.smarter.smarter3.model_old.Device;
import am.smarter.smarter3.model_old.MachineType;
import am.smarter.smarter3.model_old.OldController;
import am.smarter.smarter3.model_old.WiFiNetwork;
import am.smarter.smarter3.ui.devices.NetworkListAdapter;
import am.smarter.smarter3.util.DialogUtils;
import am.smarter.smarter3.util.SavedNetworksHelper;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.util.WiFiNetworksComparator;
import am.smarter.smarter3.util.Wifi;
import am.smarter.smarter3.util.old_devices.Events;
import am.smarter.smarter3.util.old_devices.ScanForHomeNetworkAsyncTask;
import am.smarter.smarter3.util.old_devices.SearchNetworkAsyncTask;
import am.smarter.smarter3.util.old_devices.SmarterLog;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.content.ContextCompat;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RouterPasswordFragment extends BaseFragment {

    private final static String TAG = RouterPasswordFragment.class.getSimpleName();
    @BindView(R.id.etPassword)
    TextInputEditText etPassword;
    @BindView(R.id.tilPassword)
    TextInputLayout tilPassword;
    @BindView(R.id.ctvSave)
    CheckedTextView ctvSave;

    @BindView(R.id.llNetworks)
    LinearLayout llNetworks;
    private NetworkListAdapter mAdapter;
    /**
     * Networks shown as rows. The list is cleared at each refresh and refilled by either the scan
     * receiver or the home-network event. It was handed to mAdapter when the adapter was built.
     */
    private ArrayList<WiFiNetwork> mNetworks = new ArrayList<>();

    private DeviceType mType;
    private SearchNetworkAsyncTask mSearchNetworkAsyncTask;
    private ScanForHomeNetworkAsyncTask mScanForHomeNetworkAsyncTask;
    private EventBus mEventBus = EventBus.getDefault();
    private WifiManager mWifiManager;

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1234;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_router_password, container, false);
        ButterKnife.bind(this, view);
        // The cast requires the fragment to be hosted by DeviceSetupActivity. mType selects the
        // scan path, the EventBus registration and the password length limit.
        mType = ((DeviceSetupActivity) getActivity()).getType();

        etPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter on key-down only hides the keyboard and consumes the press. Every other
                // key is left to the field.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    etPassword.clearFocus();
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back_black);
        setHasOptionsMenu(true);
        Utils.setToolbarMargin(getActivity(), mToolbar);
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mAdapter = new NetworkListAdapter(getActivity(), mNetworks);
        tilPassword.setHintEnabled(false);

        // A fresh instance starts a scan. If this fragment instance already holds networks from an
        // earlier scan, the rows are rebuilt without scanning again.
        if (mNetworks.size() == 0) {
            onRefreshClick();
        } else {
            setViewsFromAdapter();
        }

        TypefaceHelper.typeface(view);
        return view;
    }

    /**
     * Sorts mNetworks with WiFiNetworksComparator and replaces every child of llNetworks with one
     * row per adapter item. It also clears the chosen network name on the activity, so Next shows
     * the select-router dialog until a row is tapped.
     */
    private void setViewsFromAdapter() {
        Collections.sort(mNetworks, new WiFiNetworksComparator());
        llNetworks.removeAllViews();
        ((DeviceSetupActivity) getActivity()).setNetworkName(null);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final View view = mAdapter.getView(i, null, null);
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tvName = (TextView) v.findViewById(R.id.tvName);
                    Typeface unboldTypeface = Typeface.create(tvName.getTypeface(), Typeface.NORMAL);
                    // Every row is unbolded before the tapped one is bolded, so exactly one name
                    // looks selected.
                    for (int j = 0; j < llNetworks.getChildCount(); j++) {
                        TextView tvNameIt = (TextView) llNetworks.getChildAt(j).findViewById(R.id.tvName);
                        tvNameIt.setTypeface(unboldTypeface, Typeface.NORMAL);
                    }
                    tvName.setTypeface(tvName.getTypeface(), Typeface.BOLD);
                    // The password is cleared first, so a network with no saved entry leaves the
                    // field empty instead of keeping the previous network's password.
                    etPassword.setText(null);
                    ((DeviceSetupActivity) getActivity()).setPassword(null);

                    ArrayList<Pair<String, String>> networks = SavedNetworksHelper.getNetworks(getActivity());
                    for (Pair<String, String> pair : networks) {
                        // This is an exact name match, and the first saved pair that matches wins.
                        // saveNetworkData keeps at most one pair per name.
                        if (mAdapter.getItem(position).getName().compareTo(pair.first) == 0) {
                            etPassword.setText(pair.second);
                            break;
                        }
                    }
                    ((DeviceSetupActivity) getActivity()).setNetworkName(mAdapter.getItem(position).getName());
                }
            });
            llNetworks.addView(view);
        }
    }

    //---------------------------------------Networks Loader-----------------------------------------

    private void clearNetworksLayoutAndAddProgressBar() {
        // Shows a centred spinner in place of the rows and drops any earlier selection and
        // password, both in the field and on the activity.
        llNetworks.removeAllViews();
        LinearLayout.LayoutParams loaderLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loaderLayoutParams.gravity = Gravity.CENTER;
        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setLayoutParams(loaderLayoutParams);
        llNetworks.addView(progressBar);
        etPassword.setText(null);
        ((DeviceSetupActivity) getActivity()).setPassword(null);
        ((DeviceSetupActivity) getActivity()).setNetworkName(null);
    }

    private void removeLoaderAndNetworks() {
        llNetworks.removeAllViews();
    }

    @OnClick(R.id.tvRefresh)
    protected void onRefreshClick() {
        clearNetworksLayoutAndAddProgressBar();
        mNetworks.clear();
        // With Wi-Fi off, a dialog is shown and the spinner is removed when it is dismissed.
        // mNetworks stays empty.
        if (!Wifi.isWifiEnabled(getActivity())) {
            DialogUtils.showDialog(getActivity(), R.string.no_wifi, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeLoaderAndNetworks();
                }
            });
            return;
        }
        // Cloud types scan with the phone's Wi-Fi and need location permission. All other types
        // search through the device itself.
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD || mType == DeviceType.COFFEE_CLOUD) {
            checkLocationPermission();
        } else {
            // KETTLE maps to MachineType.KETTLE, and every other non-cloud type maps to
            // COFFEE_MACHINE.
            MachineType machineType = mType == DeviceType.KETTLE ? MachineType.KETTLE : MachineType.COFFEE_MACHINE;
            // Both earlier tasks are cancelled, so a repeated refresh does not leave an older
            // search posting events into the new list.
            cancelScanForHomeNetworkAsyncTask();
            cancelNetworkAsyncTask();
            mSearchNetworkAsyncTask = new SearchNetworkAsyncTask(Broadcast.direct_mode, machineType);
            mSearchNetworkAsyncTask.execute();
        }
    }

    /**
     * If permission is missing, only the request is made. onRequestPermissionsResult then calls
     * onRefreshClick again, which comes back here with permission granted.
     */
    protected void checkLocationPermission() {
        // Check if the Location permission has been granted
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asks for permission
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            // The receiver is registered before startScan so the result broadcast is not missed.
            // The receiver unregisters itself after its first result.
            getActivity().registerReceiver(mWifiScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            mWifiManager.startScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty grantResults, which happens when the request is interrupted, is handled
                // as a denial: a toast is shown and the spinner is removed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    onRefreshClick();
                } else {
                    // Permission denied
                    Toast.makeText(getActivity(), R.string.network_list_require_location_permission, Toast.LENGTH_LONG).show();
                    removeLoaderAndNetworks();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void cancelNetworkAsyncTask() {
        if (mSearchNetworkAsyncTask != null && !mSearchNetworkAsyncTask.isCancelled()) {
            mSearchNetworkAsyncTask.cancel(true);
        }
    }

    //-----------------------------------------------------------------------------------------------

    /**************************************** EVENT BUS ****************************************/

    @Override
    public void onPause() {
        super.onPause();
        // For cloud types, the receiver may already have unregistered itself in onReceive or may
        // never have been registered, so the IllegalArgumentException is swallowed.
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD || mType == DeviceType.COFFEE_CLOUD) {
            try {
                getActivity().unregisterReceiver(mWifiScanReceiver);
            } catch (IllegalArgumentException e) {
                // Receiver was not registered
            }
        } else {
            // Non-cloud types stop receiving events and cancel the device search while paused.
            mEventBus.unregister(this);
            cancelNetworkAsyncTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only KETTLE and COFFEE receive the search and home-network events.
        if (mType == DeviceType.KETTLE || mType == DeviceType.COFFEE) {
            mEventBus.register(this);
        }
    }

    @Subscribe
    public void onEvent(Events.OnDevicesFound onDevicesFound) {
        Device device = onDevicesFound.getDevice();
        // Stores the found device in the shared OldController instance. The home-network scan is
        // then started on that device.
        OldController.INSTANCE.setTempDevice(device);

        // Any earlier home-network scan is cancelled first, so only one scan feeds the list at a
        // time.
        cancelScanForHomeNetworkAsyncTask();
        mScanForHomeNetworkAsyncTask = new ScanForHomeNetworkAsyncTask(device);
        mScanForHomeNetworkAsyncTask.execute();
    }

    private void cancelScanForHomeNetworkAsyncTask() {
        if (mScanForHomeNetworkAsyncTask != null && !mScanForHomeNetworkAsyncTask.isCancelled()) {
            mScanForHomeNetworkAsyncTask.cancel(true);
        }
    }

    @Subscribe
    public void onEvent(Events.OnHomeNetworkDiscovered onHomeNetworkDiscovered) {
        SmarterLog.d(TAG, "OnHomeNetworkDiscovered");
        ArrayList networks = onHomeNetworkDiscovered.getNetworks();
        SmarterLog.d(TAG, "onStartScanForHomeNetworkActivity. Networks: " + networks.size());
        // The device's networks replace the list rather than being merged with it.
        mNetworks.clear();
        mNetworks.addAll(networks);
        setViewsFromAdapter();
    }

    @Subscribe
    public void onEvent(Events.OnHomeNetworkUndiscoverable onHomeNetworkUndiscoverable) {
        SmarterLog.d(TAG, "onHomeNetworkUndiscoverable");
        Toast.makeText(getActivity(), R.string.find_networks_fail, Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onEvent(Events.OnDevicesNotFound event) {
        // No device answered, so the spinner is removed, leaving an empty list, and a toast is
        // shown.
        removeLoaderAndNetworks();
        Toast.makeText(getActivity(), R.string.no_device_found, Toast.LENGTH_LONG).show();
    }

    /********************************************************************************************/

    @OnClick(R.id.ctvSave)
    protected void onSaveClick() {
        ctvSave.setChecked(!ctvSave.isChecked());
    }

    private void saveNetworkData(String networkName, String networkPassword) {
        // With the checkbox unchecked, nothing is stored.
        if (!ctvSave.isChecked()) return;

        ArrayList<Pair<String, String>> pairs = SavedNetworksHelper.getNetworks(getActivity());
        for (Pair<String, String> pair : pairs) {
            // Keeps one entry per name. For example, with saved [(Home,a),(Office,b)], saving
            // (Home,c) removes Home and appends the new pair, giving [(Office,b),(Home,c)]. The
            // break after the remove stops iteration over the list it just changed.
            if (pair.first.compareTo(networkName) == 0) {
                pairs.remove(pair);
                break;
            }
        }

        Pair<String, String> pair = new Pair<>(networkName, networkPassword);
        pairs.add(pair);
        SavedNetworksHelper.saveNetworks(getActivity(), pairs);
    }

    @OnClick(R.id.bNext)
    protected void onNextClick() {
        String networkName = ((DeviceSetupActivity) getActivity()).getNetworkName();
        if (networkName == null) {
            DialogUtils.showDialog(getActivity(), R.string.select_router);
            return;
        }

        String networkPassword = etPassword.getText().toString();

        // The 31-character limit applies only to KETTLE and COFFEE. A 32-character password shows
        // the too-long dialog for KETTLE but is accepted for KETTLE_CLOUD.
        if (networkPassword.length() > 31 && (mType == DeviceType.KETTLE || mType == DeviceType.COFFEE)) {
            DialogUtils.showDialog(getActivity(), R.string.password_too_long_message);
        } else {
            // The pair is saved before the activity advances. The password is set on the activity
            // before onNext runs.
            saveNetworkData(networkName, networkPassword);
            ((DeviceSetupActivity) getActivity()).setPassword(networkPassword);
            ((DeviceSetupActivity) getActivity()).onNext();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow returns through the activity's own back handling instead of
        // popping the fragment directly.
        if (item.getItemId() == android.R.id.home) {
            ((DeviceSetupActivity) getActivity()).onBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the phone's Wi-Fi scan for cloud types. It appends matching results to mNetworks and
     * then rebuilds the rows.
     */
    private final BroadcastReceiver mWifiScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {

            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // Result from all scanned of networks:
                List<ScanResult> mScanResults = mWifiManager.getScanResults();

                // Keep only named networks in the 2.4 GHz band
                for (ScanResult result : mScanResults) {

                    // Hidden or blank SSIDs and anything at 2600 MHz or above are skipped. For
                    // example, a network at 2437 is kept, while one at 5180 is dropped.
                    if (result.SSID != null && !result.SSID.isEmpty() && result.frequency < 2600) {
                        WiFiNetwork network = new WiFiNetwork(result.SSID, result.level);
                        mNetworks.add(network);
                    }
                }

                // The receiver unregisters after one result, so a later scan broadcast cannot
                // append the same networks to mNetworks a second time.
                getActivity().unregisterReceiver(mWifiScanReceiver);

                setViewsFromAdapter();

            }
        }
    };
}
