/*
 * Collects the Wi-Fi name and password that fridge camera setup hands to FridgeSetupActivity. The
 * fields are prefilled from the activity's static values or, failing those, from preferences
 * stored under "wifiDetails-" plus the current network id. Once fine location is granted,
 * AvailableWifiNetworksLoader scans for networks and reports back through onWifiNetworksLoaded,
 * which feeds the adapter; tapping a row copies its name into the SSID box. submit validates both
 * fields, saves or clears the stored details, passes them to the activity and moves to the next
 * screen. Four views (spinner, list, two empty views) are switched by hand so that one of them
 * shows at a time.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model_old.WiFiNetwork;
import am.smarter.smarter3.ui.fridge_cam.activities.setup.FridgeSetupActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

/**
 * Acts as the loader's result listener and the adapter's row-click listener.
 */
public class CamSetupWifiFragment extends BaseFragment implements AvailableWifiNetworksLoader.Listener, AvailableWifiNetworksAdapter.Listener {
    @BindView(R.id.fc_fragment_setup_wifi_networks_loading_spinner)
    ProgressBar networksListProgressBar;
    @BindView(R.id.fc_fragment_setup_wifi_networks_list)
    RecyclerView recyclerView;
    @BindView(R.id.fc_fragment_setup_wifi_networks_emptyview_no_networks)
    View noNetworksEmptyView;
    @BindView(R.id.fc_fragment_setup_wifi_networks_emptyview_no_permission)
    View noPermissionEmptyView;
    @BindView(R.id.fc_fragment_setup_wifi_ssid_editText)
    EditText etWifiSSID;
    @BindView(R.id.fc_fragment_setup_wifi_password_editText)
    EditText etPassword;
    /**
     * Starts true, so the password is first shown as plain text; the show-password checkbox
     * updates it.
     */
    public boolean showPassword = true;
    /**
     * Static, so the value outlives this instance; it is overwritten from preferences on load and
     * read by submit when saving.
     */
    public static boolean savePassword = true;
    @BindView(R.id.fc_fragment_setup_wifi_linearLayout)
    LinearLayout horizontalLinearLayout;
    @BindView(R.id.fc_fragment_setup_wifi_password_frameLayout)
    FrameLayout passwordFrameLayout;
    @BindView(R.id.fc_fragment_setup_wifi_next_button)
    Button bNext;
    /**
     * Replaced in onCreateView; it scopes the preference file name, so details are kept per
     * network.
     */
    public String networkID = "";


    private AvailableWifiNetworksAdapter adapter;
    private AvailableWifiNetworksLoader wifiNetworksLoader;

    /**
     * Holds the SSID chosen in onViewCreated, either the activity's value or the current
     * connection's name.
     */
    public String SSID = null;
    /**
     * Set only by updateCurrentSSID from the connection frequency.
     */
    public boolean isConnectedto5Ghz = false;
    /**
     * Set by submit when the entered name contains "5GHZ" in any case.
     */
    public boolean has5GhzinTitle = false;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1234;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fc_fragment_setup_wifi, container, false);
        ButterKnife.bind(this, v);

        setUpToolbarWithHomeAsUp(v);
        mToolbar.setNavigationIcon(R.drawable.back_black);

        // The id selects which "wifiDetails-" preference file is read here and written in submit.
        networkID = Controller.INSTANCE.getCurrentNetwork().getId();
        // Stored details are read only when the activity holds neither value, so anything entered
        // earlier in the session wins over saved data.
        if (FridgeSetupActivity.mWifiSSID==null && FridgeSetupActivity.mWifiPassword==null && networkID!=null){
            SharedPreferences wifiPref = this.getActivity().getSharedPreferences("wifiDetails-"+networkID, Context.MODE_PRIVATE);
            FridgeSetupActivity.mWifiSSID= wifiPref.getString("SSID",null);
            FridgeSetupActivity.mWifiPassword=wifiPref.getString("WIFIPASSWORD",null);
            // With no stored flag the save option defaults to on.
            savePassword = wifiPref.getBoolean("SAVEPASS",true);
        }

        if (FridgeSetupActivity.mWifiSSID!=null){
            etWifiSSID.setText(FridgeSetupActivity.mWifiSSID);
        }

        if (FridgeSetupActivity.mWifiPassword!=null){
            etPassword.setText(FridgeSetupActivity.mWifiPassword);
        }

        // The keyboard's Next action moves focus from the SSID to the password field.
        etWifiSSID.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    etPassword.requestFocus();
                    return true;
                }
                return false;
            }
        });



        // The keyboard's Done action submits, just like the Next button.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });

        // A null transformation shows the text as typed; the password transformation masks it.
        if (showPassword) {
            etPassword.setTransformationMethod(null);
        } else {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // The two checkboxes, their labels and a spacer are built here and added to the horizontal
        // layout in this order: show checkbox, label, spacer, save checkbox, label.
        CheckBox checkBoxShowPassword = new CheckBox(getContext());
        checkBoxShowPassword.setChecked(showPassword);
        checkBoxShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Guards against the field having been cleared by unbinding.
                if (etPassword != null) {
                    if (isChecked) {
                        etPassword.setTransformationMethod(null);
                        showPassword = true;
                    } else {
                        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        showPassword = false;
                    }

                }
            }
        });

        horizontalLinearLayout.addView(checkBoxShowPassword);

        TextView passwordShow = new TextView(getContext());
        passwordShow.setText(R.string.fridge_cam_setup_wifi_show_password);
        horizontalLinearLayout.addView(passwordShow);

        LinearLayout separator = new LinearLayout(getContext());
        // The spacer width scales with screen height; for example, a height of 2000 gives 2000 *
        // 0.003 = 6 px wide and 1 px high.
        separator.setLayoutParams(new LinearLayout.LayoutParams((int) (FridgeSetupActivity.screenHeight * 0.003), 1));
        horizontalLinearLayout.addView(separator);

        CheckBox checkSavePassword = new CheckBox(getContext());
        checkSavePassword.setChecked(savePassword);
        checkSavePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only the static flag changes here; nothing is written until submit.
                savePassword = isChecked;

            }
        });
        horizontalLinearLayout.addView(checkSavePassword);

        TextView savePasswordTxt = new TextView(getContext());
        savePasswordTxt.setText(R.string.fridge_cam_setup_wifi_save_password);
        horizontalLinearLayout.addView(savePasswordTxt);

        // The list starts visible and empty; loading later switches it to the spinner.
        setupRecyclerView();
        setupEmptyView();

        return v;
    }



    /**
     * Hides the no-networks view and shows the still-empty list.
     */
    private void setupEmptyView() {

        noNetworksEmptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list and reports row taps back to this fragment.
        adapter = new AvailableWifiNetworksAdapter(new ArrayList<WiFiNetwork>(), this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The loader must exist before any scan, so checkLocationPermissionAndLoadNetworks can run
        // only after this line.
        wifiNetworksLoader = AvailableWifiNetworksLoader.from(getContext(), this);

        // A name already held by the activity is preferred; otherwise the current connection is
        // queried.
        if (FridgeSetupActivity.mWifiSSID==null){
            updateCurrentSSID();
        }else{
            SSID = FridgeSetupActivity.mWifiSSID;
        }
        // Null, empty, "0x" and "<unknown ssid>" count as no usable name, so a scan starts at
        // once; a real name skips the scan and offers a button to start one.
        if (SSID == null || (SSID != null && (SSID.equals("") || SSID.equals("0x") || SSID.equals("<unknown ssid>")))) {
            checkLocationPermissionAndLoadNetworks();
        } else {

            // The cast requires the empty view's parent to be a FrameLayout; the button is stacked
            // inside it.
            FrameLayout parent = (FrameLayout) noNetworksEmptyView.getParent();
            if (parent != null) {
                Button button = new Button(getContext());
                button.setText(R.string.fridge_cam_setup_wifi_show_wifi_list);
                button.setAlpha(0.6f);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button hides itself so the scan is started only once from it.
                        v.setVisibility(View.GONE);
                        checkLocationPermissionAndLoadNetworks();
                    }
                });

                parent.addView(button);
            }
            // Overwrites any prefilled text with the chosen name.
            etWifiSSID.setText(SSID);
        }
    }

    protected void updateCurrentSSID() {

        // Uses the application context to fetch the Wi-Fi service.
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // getSSID returns the name wrapped in double quotes; every quote is removed, so
            // "\"Home\"" becomes Home.
            SSID = connectionInfo.getSSID();
            if (SSID != null) {
                SSID = SSID.replace("\"", "");
            }
            // Frequency is read only on API 21 and above; on older devices the flag keeps its
            // previous value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int ghz = connectionInfo.getFrequency();
                // getFrequency is in MHz; for example, 5180 sets the flag true and 2437 sets it
                // false.
                if (ghz > 4000) {
                    isConnectedto5Ghz = true;
                } else {
                    isConnectedto5Ghz = false;
                }
            }


        }
    }

    protected void checkLocationPermissionAndLoadNetworks() {
        // Scanning starts only once fine location is granted; otherwise the system dialog opens
        // and its answer arrives in onRequestPermissionsResult.
        int check = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (check != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            // While loading, only the spinner is visible; onWifiNetworksLoaded hides it again.
            noNetworksEmptyView.setVisibility(View.GONE);
            noPermissionEmptyView.setVisibility(View.GONE);
            networksListProgressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            wifiNetworksLoader.loadAvailableNetworks();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this fragment's request code is handled; other codes go to the superclass.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An interrupted request delivers empty results; treat it as a denial
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), R.string.network_list_require_location_permission, Toast.LENGTH_LONG).show();
                    noNetworksEmptyView.setVisibility(View.GONE);
                    noPermissionEmptyView.setVisibility(View.VISIBLE);
                    networksListProgressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    noNetworksEmptyView.setVisibility(View.GONE);
                    noPermissionEmptyView.setVisibility(View.GONE);
                    networksListProgressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    wifiNetworksLoader.loadAvailableNetworks();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onWifiNetworksLoaded(ArrayList<WiFiNetwork> networks) {
        // The scan result can arrive after the fragment is detached, so the views are left alone
        // then.
        if (!isAdded()) return;
        // An empty result shows the no-networks view; otherwise the list shows.
        if (networks.isEmpty()) {
            noNetworksEmptyView.setVisibility(View.VISIBLE);
            noPermissionEmptyView.setVisibility(View.GONE);
            networksListProgressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noNetworksEmptyView.setVisibility(View.GONE);
            noPermissionEmptyView.setVisibility(View.GONE);
            networksListProgressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // The adapter is updated in both cases, so an empty result clears old rows.
        adapter.updateData(networks);
    }

    @OnClick(R.id.fc_fragment_setup_wifi_next_button)
    protected void submit() {
        // Both values are trimmed, so " Home " is stored and sent as "Home".
        String ssid = etWifiSSID.getText().toString().trim();
        String wifiPassword = etPassword.getText().toString().trim();

        // The check is case-insensitive; "Home_5ghz" sets the flag.
        if (ssid != null && ssid.toUpperCase().contains("5GHZ")) {
            has5GhzinTitle = true;
        } else {
            has5GhzinTitle = false;
        }

        if (wifiPassword == null) {
            wifiPassword = "";
        }

        // Both fields must be non-empty after trimming; otherwise a toast shows and nothing is
        // saved or sent.
        if (ssid.equals("") || wifiPassword.equals("")) {
            Toast.makeText(getActivity(), getString(R.string.please_complete), Toast.LENGTH_LONG).show();
        } else {

            if (ssid != null) {
                SharedPreferences wifiPref = this.getActivity().getSharedPreferences("wifiDetails-" + networkID, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = wifiPref.edit();
                // With saving off, null values clear any stored name and password; SAVEPASS is
                // written either way so the checkbox state comes back on the next visit.
                if (!savePassword) {
                    editor.putString("SSID", null);
                    editor.putString("WIFIPASSWORD", null);
                } else {
                    editor.putString("SSID", ssid);
                    editor.putString("WIFIPASSWORD", wifiPassword);
                }

                editor.putBoolean("SAVEPASS", savePassword);
                // apply writes the preferences in the background without blocking the UI.
                editor.apply();
            }
            ((FridgeSetupActivity) getActivity()).hideSoftKeyboard();
            ((FridgeSetupActivity) getActivity()).setWifiDetails(ssid, wifiPassword);
            ((FridgeSetupActivity) getActivity()).nextScreen();
        }

    }

    @OnClick(R.id.fc_fragment_setup_wifi_networks_emptyview_permissions_button)
    void onPermissionsButtonClick() {
        // If the system says a rationale should be shown, the dialog can be requested again;
        // otherwise the app's details page in system settings opens so the user can grant it
        // there.
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            checkLocationPermissionAndLoadNetworks();
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:am.smarter.smarter3"));
            startActivity(intent);
        }
    }

    @Override
    public void onWifiNetworkClick(WiFiNetwork wifiNetwork) {
        // Only the SSID is filled; the password field is left as it is.
        etWifiSSID.setText(wifiNetwork.getName());
    }

}
