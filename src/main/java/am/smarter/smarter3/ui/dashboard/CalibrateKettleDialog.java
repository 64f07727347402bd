/*
 * Runs a two-page dialog that calibrates the current kettle's weight sensor. How it listens
 * depends on the device type read in onCreate. Cloud kettles are watched through a
 * KettleCloudDevice listener held between onStart and onStop. A DeviceType.KETTLE device is served
 * by local broadcast receivers held between onResume and onPause, plus a kettle service started on
 * resume. Each status update enables or blocks the calibrate button through mError, and a click
 * sends the calibration command, locks the dialog and waits for a completion signal before
 * switching to the second page.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.KettleCloudDevice;
import am.smarter.smarter3.model.KettleCloudStatus;
import am.smarter.smarter3.model_old.ApplicationState;
import am.smarter.smarter3.model_old.KettleDevice;
import am.smarter.smarter3.model_old.KettleDeviceService;
import am.smarter.smarter3.model_old.OldController;
import am.smarter.smarter3.model_old.UserSettings;
import am.smarter.smarter3.util.Wifi;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class CalibrateKettleDialog extends DialogFragment {

   @BindView(R.id.llPlace)
   ConstraintLayout llPlace;
   @BindView(R.id.llComplete)
   ConstraintLayout llComplete;
   @BindView(R.id.bCalibrate)
   Button bCalibrate;
   @BindView(R.id.progressBar)
   ProgressBar progressBar;
   @BindView(R.id.tvTop)
   TextView tvTop;

   private ControlPanelBroadcastReceiver mControlPanelBroadcastReceiver;
   private CalibrateBroadcastReceiver mCalibrateBroadcastReceiver;
   private KettleOfflineReceiver mKettleOfflineReceiver;
   private KettleWrongSsidReceiver mKettleWrongSsidReceiver;
   /**
    * Null means calibration may start; otherwise it holds the message shown as a toast when the
    * button is tapped. Status updates, offline broadcasts and wrong-network broadcasts all write
    * it, and the latest write wins.
    */
   private String mError;

   private long mLastStatus = 0;

   private CloudDevice mDevice;
   private DeviceType mType;
   private KettleCloudDevice mKettleCloudDevice;

   /**
    * Set once a calibration command is sent; it blocks repeat clicks and tells the cloud listener
    * to wait for the completion status, and only that listener clears it.
    */
   private boolean mCalibrating = false;
   /**
    * WaterLevel extra from the latest status broadcast whose Temperature extra was 127; it is
    * stored as the no-kettle weight when calibration starts, and stays 0 if no such broadcast
    * arrived.
    */
   private int waterLevel = 0;

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The type is fixed here, so every later lifecycle branch uses the device that was current
      // when the fragment was created.
      mDevice = Controller.INSTANCE.getCurrentNetwork().getCurrentDevice();
      mType = mDevice.getType();
   }

   @NonNull
   @Override
   public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
      // Retaining the instance keeps mDevice, the listener and the receivers across configuration
      // changes; onDestroyView works with this.
      setRetainInstance(true);

      View view = View.inflate(getContext(), R.layout.dialog_calibrate_kettle, null);
      ButterKnife.bind(this, view);

      Dialog dialog = new Dialog(getActivity());
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      TypefaceHelper.typeface(view);
      dialog.setContentView(view);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      setCancelable(true);

      // Cloud kettles start blocked until a status reports no kettle present; a DeviceType.KETTLE
      // device starts enabled because mError is still null.
      if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
         setCalibrateEnabled(false);
      }

      mCalibrating = false;

      return dialog;
   }

   @Override
   public void onDestroyView() {
      // Otherwise the dialog's dismiss message would fire when a retained fragment's view is torn
      // down, and the fragment would dismiss itself; clearing it keeps the fragment alive.
      if (getDialog() != null && getRetainInstance())
         getDialog().setDismissMessage(null);
      super.onDestroyView();
   }

   @Override
   public void onStart() {
      super.onStart();
      if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
         // Listening is tied to the started state, so callbacks that touch views run only while
         // the dialog is visible; onStop removes the same listener object.
         mKettleCloudDevice = KettleCloudDevice.getInstance(mDevice);
         mKettleCloudDevice.startListening(mListener);
      }
   }

   @Override
   public void onStop() {
      if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD)
         mKettleCloudDevice.stopListening(mListener);
      super.onStop();
   }

   @Override
   public void onResume() {
      super.onResume();

      if (mType == DeviceType.KETTLE) {
         mControlPanelBroadcastReceiver = new ControlPanelBroadcastReceiver();
         LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
               mControlPanelBroadcastReceiver,
               new IntentFilter("am.smarter.smarterandroid.services.BROADCAST_KETTLE_DEVICE_STATUS_RECEIVED"));

         mKettleOfflineReceiver = new KettleOfflineReceiver();
         LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
               mKettleOfflineReceiver,
               new IntentFilter("am.smarter.smarterandroid.services.KETTLE_OFFLINE"));
         mKettleWrongSsidReceiver = new KettleWrongSsidReceiver();
         LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
               mKettleWrongSsidReceiver,
               new IntentFilter("am.smarter.smarterandroid.services.KETTLE_WRONG_SSID"));

         // Puts the app into the Live state, starts the kettle service and resets its countdown to
         // stop while this dialog is in the foreground.
         OldController.INSTANCE.setApplicationState(ApplicationState.Live);
         OldController.INSTANCE.startKettleService();
         KettleDeviceService.resetCountdownToStop();
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      if (mType == DeviceType.KETTLE) {
         // Removes the three receivers registered in onResume; the calibrate receiver is removed
         // separately in showNextPage.
         LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mControlPanelBroadcastReceiver);
         LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mKettleOfflineReceiver);
         LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mKettleWrongSsidReceiver);
      }
   }

   @OnClick(R.id.bCalibrate)
   public void onCalibrateClick() {
      // Ignores taps while a calibration is pending, so the command is never sent twice.
      if (mCalibrating) {
         return;
      }

      if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
         if (mError != null) {
            Toast.makeText(getActivity(), mError, Toast.LENGTH_LONG).show();
         } else {
            mLastStatus = System.currentTimeMillis();
            // The argument is the current time in whole 10-second units, e.g. 123,456 ms gives 12;
            // completion then arrives through mListener.
            mKettleCloudDevice.setCalibrateWeightSensor((int) (System.currentTimeMillis() / 10000));
            mCalibrating = true;
            // Locks the dialog and swaps the button for a spinner until showNextPage runs.
            setCancelable(false);
            progressBar.setVisibility(View.VISIBLE);
            bCalibrate.setVisibility(View.GONE);
         }
      } else {
         if (mError != null) {
            Toast.makeText(getActivity(), mError, Toast.LENGTH_LONG).show();
         } else {
            // Saves the water level from the last qualifying status broadcast, then asks the
            // kettle for its DAC value; the DAC reply broadcast ends the wait.
            UserSettings.setNoKettleWeight(getActivity(), waterLevel);
            mCalibrating = true;
            // Registered on each accepted click and removed in showNextPage once the DAC broadcast
            // arrives.
            mCalibrateBroadcastReceiver = new CalibrateBroadcastReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                  mCalibrateBroadcastReceiver,
                  new IntentFilter("am.smarter.smarterandroid.services.BROADCAST_KETTLE_DAC_RECEIVED"));
            KettleDevice.getInstance().setDac();

            setCancelable(false);
            progressBar.setVisibility(View.VISIBLE);
            bCalibrate.setVisibility(View.GONE);
         }
      }
   }

   /**
    * Enabling only changes the fade and clears mError. The button stays clickable either way, and
    * a blocked click shows the remove-jug message instead of calibrating.
    */
   private void setCalibrateEnabled(boolean enabled) {
      bCalibrate.setAlpha(enabled ? 1f : .2f);
      mError = enabled ? null : getString(R.string.remove_jug);
   }

   /**
    * Switches to the completion page; the DAC receiver exists only on the non-cloud path, so it is
    * unregistered only there.
    */
   private void showNextPage() {
      llPlace.setVisibility(View.GONE);
      llComplete.setVisibility(View.VISIBLE);
      tvTop.setText(R.string.calibration_complete);
      if (mType != DeviceType.KETTLE_CLOUD && mType != DeviceType.KETTLE_CLOUD_GOLD) {
         LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mCalibrateBroadcastReceiver);
      }
   }

   @OnClick(R.id.bOk)
   protected void OnOkClick() {
      dismiss();
   }

   private class ControlPanelBroadcastReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
         // Only a status whose Temperature extra is exactly 127 unblocks calibration and records
         // the water level; any other value, including a missing extra read as 0, blocks it.
         if (intent.getIntExtra("Temperature", 0) == 127) {
            setCalibrateEnabled(true);
            waterLevel = intent.getIntExtra("WaterLevel", 0);
         } else {
            setCalibrateEnabled(false);
         }
      }
   }

   private class CalibrateBroadcastReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
         showNextPage();
      }
   }

   /**
    * Blocks calibration with a message chosen by whether Wi-Fi is on; the next status broadcast
    * overwrites it.
    */
   private class KettleOfflineReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
         if (Wifi.isWifiEnabled(context)) {
            mError = getString(R.string.not_connected);
         } else {
            mError = getString(R.string.wifi_disabled);
         }
      }
   }

   private class KettleWrongSsidReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
         if (Wifi.isWifiEnabled(context)) {
            mError = getString(R.string.wrong_network);
         } else {
            mError = getString(R.string.wifi_disabled);
         }
      }
   }

   private KettleCloudDevice.OnNewStatusListener mListener = new KettleCloudDevice.OnNewStatusListener() {
      @Override
      public void onReceived(KettleCloudStatus status, boolean firstStatusAfterCooldown) {
         // Calibration is allowed only while the status reports no kettle present, re-evaluated on
         // every status.
         if (status.isKettlePresent()) {
            setCalibrateEnabled(false);
         } else {
            setCalibrateEnabled(true);
         }

         if (mCalibrating) {
            // While calibrating, ordinary statuses are skipped; the first status after a cooldown
            // marks the command done and moves to the completion page.
            if (!firstStatusAfterCooldown) {
               return;
            }
            mCalibrating = false;
            showNextPage();
         }
      }
   };
}
