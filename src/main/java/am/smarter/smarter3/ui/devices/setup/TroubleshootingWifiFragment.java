/*
 * Runs the last step of setting up a coffee machine or kettle over Wi-Fi, showing a connecting
 * view and switching to a troubleshooting view when the device is not found. For a new device it
 * sends the SSID, then the password, then a setup command to the temporary device, each started
 * from the previous reply; an existing device skips straight to waiting. A background thread waits
 * until the phone has left the device's own hotspot, then a UdpThread searches the local network
 * for up to 40 seconds. A found device is linked locally and saved to Firebase in three chained
 * writes before MainActivity opens.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.Network;
import am.smarter.smarter3.model_old.ApplicationState;
import am.smarter.smarter3.model_old.Device;
import am.smarter.smarter3.model_old.MachineType;
import am.smarter.smarter3.model_old.OldController;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.devices.AddDeviceActivity;
import am.smarter.smarter3.util.DialogUtils;
import am.smarter.smarter3.util.Wifi;
import am.smarter.smarter3.util.old_devices.UDPSession;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TroubleshootingWifiFragment extends Fragment {

    /**
     * Search limit in seconds; UdpThread compares elapsed milliseconds against this times 1000.
     */
    private static final int SEARCH_TIMEOUT = 40;

    @BindView(R.id.tvContent) TextView tvContent;
    @BindView(R.id.flConnecting) FrameLayout flConnecting;
    @BindView(R.id.rlTroubleshooting) RelativeLayout rlTroubleshooting;

    private Network mNetwork;
    /**
     * Set by the waiting thread, and cancelled both before a replacement search starts and in
     * onPause.
     */
    private UdpThread mThread;
    private String mDeviceName;
    private String mNetworkName;
    private String mPassword;
    /**
     * Type passed to the UDP search; it must be set before waitForWifiThenProceed starts the
     * search.
     */
    private MachineType mType;
    /**
     * Temporary device from OldController, used only to send Wi-Fi credentials in the new-device
     * path.
     */
    private Device mDevice;

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_troubleshooting, container, false);
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);

        mNetwork = Controller.INSTANCE.getCurrentNetwork();
        mDeviceName = getActivity().getIntent().getStringExtra("EXTRA_DEVICE_NAME");
        mNetworkName = getActivity().getIntent().getStringExtra("EXTRA_NETWORK_NAME");
        mPassword = getActivity().getIntent().getStringExtra("EXTRA_NETWORK_PASSWORD");
        // A missing or non-Existing mode takes the new-device path, which needs the temp device
        // and both network extras.
        final DeviceSetupActivity.SetupMode mode = (DeviceSetupActivity.SetupMode) getActivity().getIntent().getSerializableExtra("EXTRA_SETUP_MODE");
        mDevice = OldController.INSTANCE.getTempDevice();

        tvContent.setText(R.string.unfortunately_wifi);

        if(mode == DeviceSetupActivity.SetupMode.Existing) {
			final DeviceType deviceType = (DeviceType) getActivity().getIntent().getSerializableExtra("EXTRA_DEVICE_TYPE");
			// Any type other than KETTLE, including a missing extra, is searched for as a coffee
			// machine.
			mType = (deviceType == DeviceType.KETTLE) ? MachineType.KETTLE : MachineType.COFFEE_MACHINE;
			// No credentials are sent here; the search starts once the phone is on ordinary Wi-Fi.
			waitForWifiThenProceed();
        } else {
        	addNewDevice();
		}

        return view;
    }

    /**
     * Safe to call from the background threads below because the view swap is posted to the UI
     * thread.
     */
    protected void showTroubleshootingPage() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                flConnecting.setVisibility(View.GONE);
                rlTroubleshooting.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.fragment_troubleshooting_button_retry)
    protected void onResetClick() {
		Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
		// CLEAR_TOP with SINGLE_TOP returns to an existing AddDeviceActivity and removes the
		// activities above it instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
    }

    // Direct device connect
	private void addNewDevice() {
		mType = mDevice.getMachineType();
		final byte[] commandSSID = getCommandSSID(parseStringIntoSSID(mNetworkName));
		final byte[] commandPassword = getCommandPassword(mPassword);
		sendCommandsAsynchronously(commandSSID, commandPassword);
	}

	// Cuts the name at the last ',' that comes before the last '-'
	private String parseStringIntoSSID(final String networkName) {
		String ssid = networkName;
		boolean removeName = false;
		boolean commaFound = false;
		int lastMatch = 0;

		// Scanning from the end, the first '-' met arms the cut and the next ',' is the cut point.
		// For example, "My,Net,Kettle-12" arms at index 13, stops at the comma at index 6 and
		// returns "My,Net". A name with no '-', or with no ',' before its last '-', comes back
		// unchanged.
		for(int i = ssid.length() - 1; i >= 0; --i) {
			if(ssid.charAt(i) == '-' && !removeName) {
				removeName = true;
			} else if(ssid.charAt(i) == ',' && removeName) {
				lastMatch = i;
				commaFound = true;
				break;
			}
		}

		if(commaFound) {
			ssid = ssid.substring(0, lastMatch);
		}

		return ssid;
	}

	/**
	 * Frame is a leading 0x05, the SSID's ASCII bytes and a trailing 0x7E, so "Home" gives 6
	 * bytes. ASCII encoding yields one byte per char, with unmappable chars becoming '?', so the
	 * copy length matches the array.
	 */
	private byte[] getCommandSSID(final String ssid) {
		final byte[] command = new byte[ssid.length() + 2];
		command[0] = (byte) 0x05;

		final byte[] ssidbytes = ssid.getBytes(Charset.forName("ASCII"));
		System.arraycopy(ssidbytes, 0, command, 1, ssid.length());
		command[command.length - 1] = (byte) 0x7E;

		return command;
	}

	/**
	 * Same layout as the SSID frame but with a leading 0x07.
	 */
	private byte[] getCommandPassword(final String password) {
		final byte[] command = new byte[password.length() + 2];
		command[0] = (byte) 0x07;

		final byte[] pwdbytes = password.getBytes(Charset.forName("ASCII"));
		System.arraycopy(pwdbytes, 0, command, 1, password.length());
		command[command.length - 1] = (byte) 0x7E;

		return command;
	}

	/**
	 * Only the SSID goes out here; the password and setup command are sent from the reply
	 * listeners, which fixes their order.
	 */
	private void sendCommandsAsynchronously(final byte[] commandSSID, final byte[] commandPassword) {
		mDevice.sendCommandToDeviceWithResponse(commandSSID, 3, getSSIDListener(commandPassword));
	}

	private Device.CommandListener getSSIDListener(final byte[] commandPassword) {
		return new Device.CommandListener() {

			@Override
			public void onCommandResponse(final byte[] response) {
				// The reply's content is not checked; any reply moves on to the password.
				mDevice.sendCommandToDeviceWithResponse(commandPassword, 3, getPasswordListener());
			}
        };
	}

	private Device.CommandListener getPasswordListener() {
		return new Device.CommandListener() {

			@Override
			public void onCommandResponse(final byte[] response) {
				final byte[] command = getCommandSetup();
				// The setup command is sent without waiting for a reply, and the Wi-Fi wait starts
				// straight after.
				mDevice.sendCommandToDevice(command);
				waitForWifiThenProceed();
			}
        };
	}

	private byte[] getCommandSetup() {
		final byte[] setupCommand = {0x0C, 0x7E};
		return setupCommand;
	}

	private void waitForWifiThenProceed() {
		// Wait until the phone is back on a regular Wi-Fi network, then search for the device
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
				String ssid = Wifi.getCurrentSSID(getActivity());

				// Keeps polling every 500 ms while Wi-Fi is not connected, the SSID is unknown, or
				// the SSID contains "smarter coffee" or "ikettle" in any letter case; this loop
				// has no time limit.
				while(!isWifiConnected() || ssid == null || isWifiConnected() && (ssid.toLowerCase(Locale.getDefault()).contains("smarter coffee") || ssid.toLowerCase(Locale.getDefault()).contains("ikettle"))) {
					Thread.sleep(500);
					ssid = Wifi.getCurrentSSID(getActivity());
				}

				// Stops any earlier search before the new one begins.
				if(mThread != null) {
					mThread.cancel();
				}

				mThread = new UdpThread();
				mThread.start();
				} catch(Exception exo) {
					exo.printStackTrace();
				}
			}
		};

		thread.start();
	}

	/**
	 * True only when the active network is Wi-Fi and in the CONNECTED state; a missing
	 * ConnectivityManager or no active network gives false.
	 */
	private boolean isWifiConnected() {
		boolean connected;

		final ConnectivityManager conn = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = null;
		if(conn != null) {
			activeNetwork = conn.getActiveNetworkInfo();
		}

		if(activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
			connected = true;
		} else {
			connected = false;
		}

		return connected;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Stopping the search makes UdpThread finish with no device, so it shows the
		// troubleshooting page.
		if(mThread != null) {
			mThread.cancel();
		}
	}

	/**
	 * Polls for the device until it is found, the search is cancelled, 50 attempts are made or
	 * SEARCH_TIMEOUT passes.
	 */
	private class UdpThread extends Thread {

		/**
		 * Cleared by cancel() from another thread or by the timeout check, and read before each
		 * attempt.
		 */
		private boolean running = true;
		private long startTime;

		@Override
		public void run() {
			startTime = System.currentTimeMillis();
			Device device = null;

			// Each attempt opens a fresh UDPSession; after a miss it waits 50 ms before trying
			// again.
			for(int i = 0; i < 50 && device == null && running; ++i) {
				final UDPSession udpSession = new UDPSession();
				device = udpSession.findNetworkDevices(mType);

				if(device == null) {
					try {
						Thread.sleep(50);
					} catch (Exception ignore) {
					}
				}

				// Ends the search once more than 40,000 ms have passed since startTime; an attempt
				// that finishes at 40,001 ms is the last one.
				if(((System.currentTimeMillis() - startTime) - (SEARCH_TIMEOUT * 1000)) > 0) {
					running = false;
				}
			}

			try {
				if(device != null) {
					startNextScreen(device);
				} else {
					showTroubleshootingPage();
				}
			} catch(Exception exo) {
				exo.printStackTrace();
			}
		}

		public void cancel() {
			running = false;
		}
	}

	private void startNextScreen(final Device device) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Stores the phone's current SSID on the device before it is saved.
				device.ssid = Wifi.getCurrentSSID(getActivity());
				OldController.INSTANCE.setApplicationState(ApplicationState.Live);

				// Store in Firebase
				if(device.getMachineType() == MachineType.KETTLE) {
					saveToFirebase(device);
				} else if(device.getMachineType() == MachineType.COFFEE_MACHINE) {
					saveToFirebase(device);
				} else {
					// Types other than kettle and coffee machine are never saved.
					showTroubleshootingPage();
				}
			}
		});
	}

	/**
	 * Saves the device's address, port, type code, firmware, SSID and model under a new "devices"
	 * id, and links the device locally to the current user before the Firebase writes start.
	 */
	private void saveToFirebase(final Device device) {
		final Map<String, Object> setValues = new HashMap<>();
		setValues.put("ip", device.iAddr.getHostAddress());
		setValues.put("port", device.addr.getPort());
		setValues.put("type", device.getMachineType().getEnumValue());
		setValues.put("firmware", device.version);
		setValues.put("ssid", device.ssid);
		// Any type that is not a coffee machine gets the kettle model code.
		setValues.put("device_model", (device.getMachineType() == MachineType.COFFEE_MACHINE) ? "SMCOF00" : "SMKET00");

		// The new id is the key for every write below.
		final String id = CloudManager.push("devices");
		final String userId = Controller.INSTANCE.getUserData().getId();

        if(device.getMachineType() == MachineType.COFFEE_MACHINE) {
            OldController.INSTANCE.setLinkedCoffeeMachine(getActivity(), device, id, userId);
        } else {
            OldController.INSTANCE.setLinkedKettle(getActivity(), device, id, userId);
        }
        // First of three writes. On success, getAddDeviceListener writes the network id,
        // getDeviceNetworkListener then writes associated_devices, and mAsociatedDevicesListener
        // opens MainActivity. Any error shows a dialog and ends the chain.
        CloudManager.setDeviceValue(id, setValues, getAddDeviceListener(id), "status");
	}

	private DatabaseReference.CompletionListener getAddDeviceListener(final String id) {
		return new DatabaseReference.CompletionListener() {

			@Override
			public void onComplete(final DatabaseError databaseError, final DatabaseReference databaseReference) {
				if(databaseError != null) {
					DialogUtils.showDialog(getActivity(), databaseError.getMessage() + databaseError.getDetails());
				} else {
					// Second write: the current network's id goes under the device's settings.
					CloudManager.setDeviceValue(id, mNetwork.getId(), getDeviceNetworkListener(id), "settings", "network");
				}
			}
		};
	}

	private DatabaseReference.CompletionListener getDeviceNetworkListener(final String id) {
		return new DatabaseReference.CompletionListener() {

			@Override
			public void onComplete(final DatabaseError databaseError, final DatabaseReference databaseReference) {
				if(databaseError != null) {
					DialogUtils.showDialog(getActivity(), databaseError.getMessage() + " " + databaseError.getDetails());
				} else {
					// Third write, made on the current network rather than on the device.
					CloudManager.setCurrentNetworkValue(mDeviceName, mAsociatedDevicesListener, "associated_devices", id);
				}
			}
		};
	}

	/**
	 * On success, CLEAR_TOP with SINGLE_TOP reuses any MainActivity already in the task and closes
	 * the setup screens above it.
	 */
	private DatabaseReference.CompletionListener mAsociatedDevicesListener = new DatabaseReference.CompletionListener() {

		@Override
		public void onComplete(final DatabaseError databaseError, final DatabaseReference databaseReference) {
			if(databaseError != null) {
				DialogUtils.showDialog(getActivity(), databaseError.getMessage() + " " + databaseError.getDetails());
			} else {
				final Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		}
	};
}
