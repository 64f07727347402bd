/*
 * Shows a descaling screen for the current device that starts or stops a descale on a coffee
 * machine and keeps its single button's label in step with the machine's state. onCreateView binds
 * the views and reads the current device. For a coffee device with a CoffeeDevice instance, it
 * creates the status receiver and sets the first label. A click sends startDescale or stopBrewing
 * and shows an interim label. The receiver, registered in onResume and unregistered in onPause,
 * then replaces that label with the state from each status broadcast. Other device types only get
 * a placeholder toast on click.
 */
package am.smarter.smarter3.ui.settings.descaling;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model_old.CoffeeDevice;
import am.smarter.smarter3.model_old.CoffeeDeviceService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class DescalingFragment extends BaseFragment {

    @BindView(R.id.bStartStop)
    Button bStartStop;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Stays null when the device is not a coffee machine or no CoffeeDevice instance exists, which
     * makes onResume and onPause skip registration.
     */
    private DescalingBroadcastReceiver mReceiver;
    private CloudDevice mDevice;
    private DeviceType mDeviceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_descaling, container, false);
        // Fills the annotated fields, so it must run before bStartStop is used further down.
        ButterKnife.bind(this, view);
        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back);
        TypefaceHelper.typeface(view);

        mDevice = getController().getCurrentNetwork().getCurrentDevice();
        mDeviceType = mDevice.getType();

        // TODO descaling for non coffee machines
        if (mDeviceType == DeviceType.COFFEE) {
            // With no CoffeeDevice instance the screen shows a toast and goes back; mReceiver is
            // left null, so no broadcasts are listened for.
            if (CoffeeDevice.getInstance() == null) {
                Toast.makeText(getActivity(), R.string.connect_to_coffee_machine, Toast.LENGTH_LONG).show();
                goBack();
            } else {
                mReceiver = new DescalingBroadcastReceiver();

                // Sets only the first label; later changes arrive through
                // DescalingBroadcastReceiver.
                if (CoffeeDevice.getInstance().isDescaling()) {
                    bStartStop.setText(R.string.stop);
                } else {
                    bStartStop.setText(R.string.go);
                }
            }
        }

        return view;
    }

    @OnClick(R.id.bStartStop)
    protected void onStartStopClick() {
        if (mDeviceType == DeviceType.COFFEE) {
            // This check runs before the start/stop branch, so with a water level below 10
            // startDescale is not sent; stopping a running descale is still allowed.
            if (!CoffeeDevice.getInstance().isDescaling() && CoffeeDeviceService.getWaterLevel() < 10) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.not_enough_water))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();

                return;
            }

            if (CoffeeDevice.getInstance().isDescaling()) {
                CoffeeDevice.getInstance().stopBrewing();
                // An interim label that stays until the next status broadcast sets stop or go.
                bStartStop.setText(R.string.stopping);
            } else {
                CoffeeDevice.getInstance().startDescale();
                // Interim as well: a later broadcast shows stop once the machine reports
                // descaling, or go or carafe_not_present otherwise.
                bStartStop.setText(R.string.starting);
            }
        } else {
            Toast.makeText(getActivity(), "TODO", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mReceiver != null) {
            // Registered only while resumed and paired with the unregister in onPause, so
            // broadcasts that arrive while paused never touch the label.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter("am.smarter.smarterandroid.services.BROADCAST_COFFEE_DEVICE_STATUS_RECEIVED"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }
    }

    private class DescalingBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to true, so a broadcast without the "CarefeDetected" extra counts as carafe
            // present and, when not descaling, shows go.
            boolean carefeDetected = intent.getBooleanExtra("CarefeDetected", true);
            // Descaling state wins over the carafe flag: while descaling the label is stop
            // whatever the flag says. For example, not descaling with the flag false gives
            // carafe_not_present.
            if (CoffeeDevice.getInstance().isDescaling()) {
                bStartStop.setText(R.string.stop);
            } else {
                if (!carefeDetected) {
                    bStartStop.setText(R.string.carafe_not_present);
                } else {
                    bStartStop.setText(R.string.go);
                }
            }
        }
    }


}
