/*
 * Drives the kettle dashboard screen: it shows live boil, water and keep-warm data from the cloud
 * kettle device, and turns dial, selector and button input into device commands. Device status
 * arrives through mListener, is moved onto the UI thread, and is applied by handleNewStatus and
 * handleKeepWarmStatus. User changes are debounced by three Handlers that fire 500 ms after the
 * last input and then send the value. Each local send stamps a time, and incoming statuses leave
 * the matching control alone for about 8.5 s afterwards, so an older status cannot undo the edit.
 * Cloud listeners start in onResume and stop in onPause, and the presenter reports home mode,
 * formula mode, water list and alarms back through the View methods.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.KettleCloudDevice;
import am.smarter.smarter3.model.KettleCloudState;
import am.smarter.smarter3.model.KettleCloudStatus;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.settings.SettingsActivity;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.views.CircleProgressKettle;
import am.smarter.smarter3.views.CircleProgressView;
import am.smarter.smarter3.views.SelectorView;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.birbit.android.jobqueue.WrongThreadException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Kettle home screen
 */
public class DashboardKettleFragment extends BaseFragment implements DashboardKettleContract.View,
		CircleProgressKettle.OnTouchDown, CircleProgressView.OnCircleBoilTempChanged, CircleProgressView.OnCoolToTempChanged,
		BottomDeviceControlPanel {
	public final static String TAG = DashboardKettleFragment.class.getSimpleName();
	/**
	 * What-code shared by the three debounce Handlers; removeMessages on one Handler only drops
	 * messages queued for that Handler, so the shared code does not make them cancel each other.
	 */
	private final static int MSG_IDLE = 12655;

	@BindView(R.id.kettleProgressCircle)
	ProgressBar kettleProgressBar;
	@BindView(R.id.waterLevel) TextView waterLevel;
	@BindView(R.id.tvTitle) TextView tvTitle;
	@BindView(R.id.tvStatus) TextView tvStatus;
	@BindView(R.id.tvCelsius) TextView tvCelsius;
	@BindView(R.id.tvCurrentTemp)TextView tvCurrentTemp;
	@BindView(R.id.tvFormulaMode)TextView tvFormulaMode;
	@BindView(R.id.tvCurrentTempCelsius)TextView tvCurrentTempCelsius;
	@BindView(R.id.tvBoilTemperature) TextView tvBoilTemperature;
	@BindView(R.id.tvAlarm) TextView tvAlarm;
	@BindView(R.id.btnStart) TextView btnStart;
	@BindView(R.id.circleProgressView) CircleProgressKettle circleProgressView;
	@BindView(R.id.selectorView) SelectorView selectorView;
	@BindView(R.id.c_temperature_imageView) ImageView c_temperature_imageView;
	@BindView(R.id.rlOccupyingLayout) RelativeLayout rlOccupyingLayout;
	@BindView(R.id.tvUserOccupying) TextView tvUserOccupying;
	@BindView(R.id.tvHomeModeNotice) TextView tvHomeModeNotice;
	@BindView(R.id.llDeviceSettings) ConstraintLayout llDeviceSettings;
	@BindView(R.id.rlSettingsControlWrapper) View rlSettingsControlWrapper;
	@BindView(R.id.ivOverlayBack) ImageView ivOverlayBack;
	@BindView(R.id.ivArrowIndicator) ImageButton ivArrowIndicator;
	@BindView(R.id.calibrate_button) Button calibrate;
	@BindView(R.id.k_water_level_circle) ImageView k_water_level_circle;
	@BindView(R.id.k_water_level) SeekBar k_water_level;
	@BindView(R.id.k_water_level_recyclerView) RecyclerView recyclerView;
	@BindView(R.id.slider) LinearLayout slider;
	@BindView(R.id.tea_button) ImageButton tea_button;
	@BindView(R.id.coffee_button) ImageButton coffee_button;
	@BindView(R.id.quick_button) ImageButton quick_button;
	@BindView(R.id.tea_temperature_button) TextView tea_temperature_button;
	@BindView(R.id.coffee_temperature_button) TextView coffee_temperature_button;
	@BindView(R.id.quick_temperature_button) TextView quick_temperature_button;

	/**
	 * Created in onViewCreated, so any method that uses it is only valid after the view exists.
	 */
	private DashboardKettlePresenter presenter;
	private boolean mDeviceSettingsVisible = false;
	/**
	 * False until a status has passed the connection check and been applied; it guards Start and
	 * the unit toggle and is cleared again by updateUI on every resume.
	 */
	private boolean mFirstReadComplete;
	/**
	 * Looked up in onResume from the controller's current device; every command on this screen is
	 * sent through it.
	 */
	private KettleCloudDevice mKettleCloudDevice;
	/**
	 * State of the last applied status; a change of state clears mStatusTime and redraws the dial
	 * markers.
	 */
	private KettleCloudState mLastState;
	/**
	 * Times of the last local boil or cool-to change, Start press and keep-warm change; incoming
	 * statuses leave the matching control alone until these are old enough, and 0 means no pending
	 * edit.
	 */
	private long mTemperatureTime = 0, mStatusTime = 0, mKeepWarmTimeSend = 0;
	private String mOccupyingUser = "", mOccupyingUserId = "";
	/**
	 * Taken from exclusive_for in the device's user info; 0 means no one holds the device, which
	 * lets commands carry the current user.
	 */
	private int mOccupyingTime = 0;
	private String currentUserId;

	/**
	 * Status callbacks can arrive off the main thread, so they are posted to the UI thread; when
	 * the fragment has no activity the status is dropped.
	 */
	private KettleCloudDevice.OnNewStatusListener mListener = new KettleCloudDevice.OnNewStatusListener() {
		@Override
		public void onReceived(final KettleCloudStatus status, boolean resend) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handleNewStatus(status);
						handleKeepWarmStatus(status);
					}
				});
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.k_dashboard, container, false);
		bindAndSetUp(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Read once per view so that adding and removing the user-node listener use the same id.
		currentUserId = Dependencies.INSTANCE.getUserManager().getCurrentUserID();

		// The panel's height is only known after layout, so it is pushed down by that height here
		// to start hidden; showDeviceControlPanel and hideDeviceControlPanel then move it by the
		// same amount.
		llDeviceSettings.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				rlSettingsControlWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				llDeviceSettings.setTranslationY(llDeviceSettings.getHeight());
			}
		});
		presenter = new DashboardKettlePresenter(this, Dependencies.INSTANCE.getKettleManager(), requireActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetched again on every resume so the screen follows whichever device is currently
		// selected.
		mKettleCloudDevice = KettleCloudDevice.getInstance(getController().getCurrentNetwork().getCurrentDevice());
		presenter.checkHomeMode();
		presenter.startWaterTemperatureListener();
		presenter.startKettleFormulaModeListener();

		// updateUI reads mKettleCloudDevice, so it must run after the lookup above; it also clears
		// mFirstReadComplete.
		updateUI();

		attachUserStatusListener();
		attachUserTempUnitListener();
		presenter.attachDeviceCloudAlarmsListener();
		// Live status starts after the other listeners; a status already cached on the device is
		// applied at once so the screen does not wait for the next push.
		mKettleCloudDevice.startListening(mListener);

		if (mKettleCloudDevice.getStatus() != null) {
			handleNewStatus(mKettleCloudDevice.getStatus());
		}
	}

	private void updateUI() {
		// The dial stays disabled until handleNewStatus enables it; its minimum of 20 matches the
		// lower clamp in onBoilTempChanged.
		circleProgressView.setEnabled(false);
		circleProgressView.setCircleTextFormat();
		circleProgressView.setOnCircleBoilTempChanged(this);
		circleProgressView.setOnTouchDown(this);
		circleProgressView.setMinValue(20);
		circleProgressView.setMinAccptableValue(20);
		mFirstReadComplete = false;

		handleKeepWarmStatus(mKettleCloudDevice.getStatus());
		changeTextTempertureCelsiusFahrenheit();

		LinearSnapHelper snapHelper = new LinearSnapHelper();
		// Clearing the fling listener first lets the snap helper attach again on every resume,
		// since attachToRecyclerView throws when another fling listener is already set.
		recyclerView.setOnFlingListener(null);
		snapHelper.attachToRecyclerView(recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
		recyclerView.setAdapter(presenter.createAdapter());
	}

	@Override
	public void onPause() {
		// Teardown mirrors onResume so no cloud or device callback reaches the views after pause.
		removeUserStatusListener();
		removeUserTempUnitListener();
		presenter.removeDeviceCloudAlarmsListener();
		mKettleCloudDevice.stopListening(mListener);
		presenter.stopWaterTemperatureListener();
		presenter.stopFormulaModeListener();
		super.onPause();
	}

	/**
	 * Fires 500 ms after the last keep-warm scroll; each selector step is 5 minutes, so position 4
	 * sends 20.
	 */
	private Handler mHandlerKeepWarm = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int time = selectorView.getCurrentPosition() * 5;
			setKeepWarmTime(time);
		}
	};

	/**
	 * Fires 500 ms after the last dial move and sends the boil temperature; the dial is disabled
	 * and its boil listener removed until handleNewStatus enables and attaches them again with the
	 * next status.
	 */
	private Handler mHandlerTemperature = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			circleProgressView.setEnabled(false);
			setTemperature(circleProgressView.getCurrentBoilTemp());
			circleProgressView.setOnCircleBoilTempChanged(null);
		}
	};

	/**
	 * Same pattern for the cool-to marker: it sends getCurrentBabyMin, and the next status
	 * restores the listener and enables the dial.
	 */
	private Handler mHandlerCoolToTemperature = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			circleProgressView.setEnabled(false);
			setFormulaModeTemperature(circleProgressView.getCurrentBabyMin());
			circleProgressView.setOnCoolToTempChanged(null);
		}
	};

	/**
	 * Claims the device for the current user when it is free, sends the value with no progress
	 * listener, and stamps mTemperatureTime to open the window in which statuses don't reset the
	 * dial.
	 */
	private void setTemperature(float temperature) {
		callSetUserIfNotOccupied();
		mKettleCloudDevice.setBoilTemperature(temperature, null);
		mTemperatureTime = System.currentTimeMillis();
	}

	private void setFormulaModeTemperature(float temperature) {
		// The dial holds Celsius in either unit, so the value is sent as it is.
		float temp = temperature;
		callSetUserIfNotOccupied();
		mKettleCloudDevice.setFormulaModeTemperature(temp, null);
		mTemperatureTime = System.currentTimeMillis();
	}

	/**
	 * Stamping mKeepWarmTimeSend keeps handleKeepWarmStatus from scrolling the selector back while
	 * this value is on its way.
	 */
	private void setKeepWarmTime(int time) {
		callSetUserIfNotOccupied();
		mKettleCloudDevice.setKeepWarmTime(time, null);
		mKeepWarmTimeSend = System.currentTimeMillis();
	}

	/**
	 * Moves the keep-warm selector to the device value unless a local change is pending. Example:
	 * a status with 15 minutes gives position 3. If the selector is already at 3, the pending
	 * stamp is cleared; otherwise it only scrolls once more than 8500 ms have passed, so a scroll
	 * at t=1000 ms holds it until t=9500 ms.
	 */
	private void handleKeepWarmStatus(KettleCloudStatus status) {
		if (status == null) {
			return;
		}

		// Position -1 means the selector has no current item, so there is nothing to compare
		// against.
		if (selectorView.getCurrentPosition() == -1) {
			return;
		}

		int numberSelected = status.getKeepWarmTime() / 5;

		if (numberSelected == selectorView.getCurrentPosition()) {
			mKeepWarmTimeSend = 0;
		}

		long diff = System.currentTimeMillis() - mKeepWarmTimeSend - 8000L - 500;
		if (numberSelected != selectorView.getCurrentPosition() && diff > 0) {
			selectorView.scrollTo(numberSelected);
		}
	}

	/**
	 * Each user scroll restarts the 500 ms countdown and stamps the send time, so only the resting
	 * position is sent and statuses can't scroll the selector away meanwhile.
	 */
	protected SelectorView.OnScrollingListener getWarmListener() {
		return new SelectorView.OnScrollingListener() {
			@Override
			public void onScrolling() {
				mHandlerKeepWarm.removeMessages(MSG_IDLE);
				mHandlerKeepWarm.sendEmptyMessageDelayed(MSG_IDLE, 500);
				mKeepWarmTimeSend = System.currentTimeMillis();
			}
		};
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_dashboard_kettle, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_settings:
				startSettings();
				return true;
			case android.R.id.home:
				//android back and toolbar arrow clicks
				goBack();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void startSettings() {
		Bundle opts = ActivityOptions.makeCustomAnimation(getActivity(),
				R.anim.push_left_in, R.anim.push_left_out).toBundle();
		startActivity(
				new Intent(getActivity(), SettingsActivity.class),
				opts);
	}

	/**
	 * Preset buttons pass a fixed value to the presenter (85 tea, 95 coffee, 100 quick) and leave
	 * only the tapped preset's label visible.
	 */
	@OnClick(R.id.tea_button)
	protected void setTeaTemperature() {
		presenter.changeTemperature(85);
		show85();
	}
	/**
	 * Tapping a preset label hides it again; the coffee and quick labels below work the same way.
	 */
	@OnClick(R.id.tea_temperature_button)
	protected void showTea(){
		tea_temperature_button.setVisibility(View.INVISIBLE);
	}
	@OnClick(R.id.coffee_button)
	protected void setCoffeeTemperature() {
		presenter.changeTemperature(95);
		show95();
	}
	@OnClick(R.id.coffee_temperature_button)
	protected void showCoffee(){
		coffee_temperature_button.setVisibility(View.INVISIBLE);
	}
	@OnClick(R.id.quick_button)
	protected void setQuickTemperature() {
		presenter.changeTemperature(100);
		show100();
	}
	@OnClick(R.id.quick_temperature_button)
	protected void showQuick(){
		quick_temperature_button.setVisibility(View.INVISIBLE);
	}

	@OnClick(R.id.llDeviceSettings)
	protected void onControlPanelClicked() {
		showDeviceControlPanel();
	}

	@OnClick(R.id.ivArrowIndicator)
	protected void hidePopup() {
		hideDeviceControlPanel();
	}

	/**
	 * Ignored until the first status has been applied. From IDLE it sends one compound boil
	 * command holding the changed dial and keep-warm values, the formula mode flag and, when
	 * formula mode is on, its temperature. From BOILING, KEEPING_WARM or COOLING it sends stop.
	 * Either way the spinner shows and Start stays disabled until setBoilingStatus re-enables it,
	 * while mStatusTime holds back status text for 8 s.
	 */
	@SuppressWarnings("unused")
	@OnClick(R.id.btnStart)
	protected void onStartClick() {
		if (!guiIsSet()) {
			return;
		}

		callSetUserIfNotOccupied();
		mStatusTime = System.currentTimeMillis();

		switch (mKettleCloudDevice.getStatus().getState()) {
			case IDLE:
				HashMap<String, Object> data = new HashMap<>();
				checkDeviceTemperature(data);
				data.put("formula_mode_enable", mKettleCloudDevice.getStatus().isFormulaModeEnabled());
				if (mKettleCloudDevice.getStatus().isFormulaModeEnabled()) {
					data.put("formula_mode_temperature", mKettleCloudDevice.getStatus().getFormulaModeTemperature());
				}
				checkDeviceKeepWarmTime(data);

				if (data.isEmpty()) {
					mKettleCloudDevice.setBoil(true, mStartBoilListener);
				} else {
					mKettleCloudDevice.setCompoundCommandBoil(data, mStartBoilListener);
				}

				showLoadingView(true);
				btnStart.setEnabled(false);

				break;
			case BOILING:
			case KEEPING_WARM:
			case COOLING:
				mKettleCloudDevice.setBoil(false, null);
				showLoadingView(true);
				btnStart.setEnabled(false);
				break;
		}
	}

	/**
	 * Adds boil_temperature only when the dial differs from the reported setting, so an unchanged
	 * value is not resent.
	 */
	private void checkDeviceTemperature(HashMap<String, Object> data) {
		float temperature = circleProgressView.getCurrentBoilTemp();
		if (temperature != mKettleCloudDevice.getStatus().getBoilTemperature()) {
			data.put("boil_temperature", temperature);
		}
	}

	/**
	 * Position times 5 gives minutes, e.g. position 2 means 10; the key is added only when that
	 * differs from the device.
	 */
	private void checkDeviceKeepWarmTime(HashMap<String, Object> data) {
		int time = selectorView.getCurrentPosition() * 5;
		if (time != mKettleCloudDevice.getStatus().getKeepWarmTime()) {
			data.put("keep_warm_time", time);
		}
	}

	/**
	 * Only the final result is acted on: 1 shows the off-base message and 2 the not-enough-water
	 * message, each followed by a stop command; any other result leaves the screen to the next
	 * status.
	 */
	private CloudDevice.OnCommandSendProgressListener mStartBoilListener = new CloudDevice.OnCommandSendProgressListener() {
		@Override
		public void onAcknowledged() {

		}

		@Override
		public void onReceived() {

		}

		@Override
		public void onTimeout() {

		}

		@Override
		public void onNotAcknowledged() {

		}

		@Override
		public void onFin(int result) {
			if (result == 1) {
				setStatus(R.string.kettle_off_base);
				mKettleCloudDevice.setBoil(false, null);
			} else if (result == 2) {
				setStatus(R.string.not_enough_water);
				mKettleCloudDevice.setBoil(false, null);
			}
		}
	};

	/**
	 * The toast explains why the tap did nothing while the first status is still awaited.
	 */
	protected boolean guiIsSet() {//Don't allow start boil to go through if gui isn't set by a new status
		if (!mFirstReadComplete) {
			Toast.makeText(getActivity(), R.string.connecting_to_device, Toast.LENGTH_LONG).show();
		}

		return mFirstReadComplete;
	}

	/**
	 * Maps a level in 20..100 linearly onto 0..360 degrees: 60 gives (40/80)*360 = 180 and 20
	 * gives 0; values outside 20..100 give angles outside that range.
	 */
	private int convertLevelToAngle(int level) {
		float maxAngle = 360;
		float levelDiff = 100 - 20;
		float angleDiff = ((level - 20) / levelDiff) * maxAngle;
		return Math.round(angleDiff);
	}

	/**
	 * Applies one status to the screen. Before the first read completes, a lost connection shows a
	 * message and returns early, leaving the flag false. For a non-NACK status it refreshes
	 * formula mode, the boil and cool-to markers, water temperature and unit labels, clamping each
	 * dial value to 0..100. Every status then updates the state text, is remembered as the last
	 * state and enables the dial.
	 */
	private void handleNewStatus(KettleCloudStatus status) {
		try {
			if (!mFirstReadComplete) {
				if (!getController().isConnected()) {
					setStatus(R.string.no_internet_connection);
					return;
				}

				circleProgressView.setEnabled(true);
			}

			// Water level is refreshed even for NACK statuses.
			setWaterLevelKettleCloud(status);

			if (!status.isNackReceived()) {
				// The cool-to listener is kept detached while the dial is moved from the status,
				// and is attached again at the end of this block.
				circleProgressView.setOnCoolToTempChanged(null);
				circleProgressView.setOnCoolToTempChanged(null);

				// The dial uses its formula-mode look while cooling as well.
				circleProgressView.setInFormulaMode(status.isFormulaModeEnabled() || status.getState() == KettleCloudState.COOLING);

				// Unit 0 is Celsius; any other value is shown as Fahrenheit.
				boolean celsius = getController().getUserData().getTemperatureUnit() == 0;
				tvCelsius.setText(getString(celsius ? R.string.celsius : R.string.fahrenheit));
				tvCurrentTempCelsius.setText(getString(celsius ? R.string.celsius : R.string.fahrenheit));

				if (status.isFormulaModeEnabled()) {
					showFormulaMode();

					// Raises the boil setting to the formula temperature when it is lower, but
					// only outside the local-edit window; after a local change at t=0 this waits
					// until past t=8500 ms.
					long diff = System.currentTimeMillis() - mTemperatureTime - 8000L - 500;
					if (status.getBoilTemperature() < status.getFormulaModeTemperature() && diff > 0) {
						setTemperature(status.getFormulaModeTemperature());
					}

					// The centre text is left alone while the finger is on the dial, so the value
					// being dragged is not overwritten.
					if (!circleProgressView.isTouchIsInArea()) {
						boolean temp = getController().getUserData().getTemperatureUnit() == 0;
						int temperatureToShow = Utils.getTemperatureToShow(status.getFormulaModeTemperature(), temp);
						tvBoilTemperature.setText(getString(R.string.temp_format_centered, temperatureToShow));
					}

					int babyMin = Utils.getTemperatureToShow(status.getFormulaModeTemperature());
					int boilTemp = Utils.getTemperatureToShow(status.getBoilTemperature());

					if (babyMin > 100) {
						babyMin = 100;
					}
					if (babyMin < 0) {
						babyMin = 0;
					}
					if (boilTemp > 100) {
						boilTemp = 100;
					}
					if (boilTemp < 0) {
						boilTemp = 0;
					}

					circleProgressView.setBabyMin(babyMin, true);
					circleProgressView.setBoilTemperature(boilTemp, true);
				} else {
					hideFormulaMode();
				}

				// Outside the local-edit window the boil marker follows the device; while cooling
				// without formula mode it uses the target temperature instead of the boil setting.
				long diff = System.currentTimeMillis() - mTemperatureTime - 8000L - 500;
				if (diff > 0) {
					int boilTemp = Utils.getTemperatureToShow(status.getBoilTemperature());
					if (status.getState() == KettleCloudState.COOLING && !status.isFormulaModeEnabled()) {
						boilTemp = Utils.getTemperatureToShow(status.getTargetTemperature());
					}

					if (boilTemp > 100) {
						boilTemp = 100;
					}

					if (boilTemp < 0) {
						boilTemp = 0;
					}

					if (circleProgressView.getCurrentBoilTemp() != boilTemp) {
						if (!circleProgressView.isTouchIsInArea()) {
							boolean temp = getController().getUserData().getTemperatureUnit() == 0;
							int temperatureToShow = Utils.getTemperatureToShow(boilTemp, temp);
							tvBoilTemperature.setText(getString(R.string.temp_format_centered, temperatureToShow));
						}
						circleProgressView.setBoilTemperature(boilTemp, true);
					}
				}

				// A negative water temperature is treated as the kettle being off its base: the
				// dial reads 0 and the current temperature, unit and water level are hidden.
				int magnatemp = Utils.getTemperatureToShow(status.getWaterTemperature());
				if (magnatemp < 0) {
					circleProgressView.setWaterTemperature(0, true);
					c_temperature_imageView.setImageResource(R.color.transparent);
					tvCurrentTemp.setText("");
					tvCurrentTempCelsius.setVisibility(View.GONE);
					waterLevel.setVisibility(View.GONE);
					tvStatus.setText(getString(R.string.kettle_not_on_base));
				} else {

					circleProgressView.setWaterTemperature(magnatemp, true);
					tvCurrentTempCelsius.setVisibility(View.VISIBLE);
					waterLevel.setVisibility(View.VISIBLE);
					tvCurrentTemp.setText(getString(R.string.current_temp_format,
							Utils.getTemperatureToShow(magnatemp, celsius)));
				}

				// A state change clears mStatusTime so setBoilingStatus shows the new state at
				// once instead of waiting out its 8 s hold.
				if (mLastState != null && status.getState() != mLastState) {
					mStatusTime = 0;
				}

				// Outside formula mode the markers are only redrawn when the state changes, with
				// the cool-to marker placed at the target temperature.
				if (!status.isFormulaModeEnabled()) {
					if (mLastState != status.getState()) {
						int target = Utils.getTemperatureToShow(status.getTargetTemperature());
						int boilTemp = Utils.getTemperatureToShow(status.getBoilTemperature());

						if (target > 100) {
							target = 100;
						}
						if (target < 0) {
							target = 0;
						}
						if (boilTemp > 100) {
							boilTemp = 100;
						}
						if (boilTemp < 0) {
							boilTemp = 0;
						}

						circleProgressView.setBabyMin(target, true);
						circleProgressView.setWaterTemperature(Utils.getTemperatureToShow(status.getWaterTemperature()), true);
						circleProgressView.setBoilTemperature(boilTemp, true);
					}
				}

				// The boil listener is dropped while cooling so dial moves then don't send a boil
				// temperature; the cool-to listener is attached in every case.
				if (status.getState() == KettleCloudState.COOLING) {
					circleProgressView.setOnCircleBoilTempChanged(null);
				} else {
					circleProgressView.setOnCircleBoilTempChanged(this);
				}
				circleProgressView.setOnCoolToTempChanged(this);
			}

			setBoilingStatus(status);
			mLastState = status.getState();

			circleProgressView.setEnabled(true);

			// The first good status also sets the centre text from the formula or boil
			// temperature, clamped to 0..100, and only then marks the first read complete.
			if (!mFirstReadComplete && !status.isNackReceived()) {
				if (!circleProgressView.isTouchIsInArea()) {
					int tempToShow = Utils.getTemperatureToShow(status.isFormulaModeEnabled()
							? status.getFormulaModeTemperature() : status.getBoilTemperature());

					if (tempToShow > 100) {
						tempToShow = 100;
					}

					if (tempToShow < 0) {
						tempToShow = 0;
					}

					tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.getTemperatureToShow(tempToShow,
							getController().getUserData().getTemperatureUnit() == 0)));
				}
				mFirstReadComplete = true;
			}
		} catch (WrongThreadException e) {
		}
	}

	/**
	 * Updates status text and the Start button from the state. Within 8000 ms of a Start press it
	 * returns unchanged unless a NACK arrived, so the spinner stays up while the command is
	 * pending; a press at t=0 and a status at t=3000 is skipped. NACK and timeout messages
	 * override the state text, and a timeout shows no-internet when offline.
	 */
	private void setBoilingStatus(KettleCloudStatus status) {
		long diff = System.currentTimeMillis() - mStatusTime - 8000L;

		if (diff < 0 && !status.isNackReceived()) {
			return;
		}

		switch (status.getState()) {
			case IDLE:
				setStatus("");
				setStartButtonText(R.string.start_small);
				break;
			case BOILING:
				setStatus(R.string.boiling);
				setStartButtonText(R.string.stop_small);
				break;
			case KEEPING_WARM:
				setStatus(getString(R.string.keeping_warm_for, status.getKeepWarmTimeRemaining()));
				setStartButtonText(R.string.stop_small);
				break;
			case COOLING:
				setStatus(R.string.cooling);
				setStartButtonText(R.string.stop_small);
				break;
			case FACTORY_RESET:
				setStatus(R.string.factory_reset);
				setStartButtonText(R.string.start_small);
				break;
			// UNKNOWN leaves the button text as it was.
			case UNKNOWN:
				setStatus(R.string.unknown);
				break;
		}

		// Every status that gets past the hold hides the spinner and re-enables Start.
		showLoadingView(false);
		btnStart.setEnabled(true);

		if (status.isNackReceived()) {
			setStatus(R.string.device_nack);
		}

		if (status.isTimeoutReceived()) {
			if (getController().isConnected())
				setStatus(R.string.timeout);
			else
				setStatus(R.string.no_internet_connection);
		}
	}

	/**
	 * Writes only when the text differs, and hides the view for an empty string, so IDLE collapses
	 * the status line.
	 */
	private void setStatus(String status) {
		if (tvStatus.getText().toString().compareTo(status) != 0) {
			tvStatus.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
			tvStatus.setText(status);
		}
	}

	private void setStatus(int status) {
		setStatus(getString(status));
	}

	private void setStartButtonText(int text) {
		btnStart.setText(getString(text));
	}

	private void showLoadingView(boolean visible) {
		if (visible) {
			kettleProgressBar.setVisibility(View.VISIBLE);
		} else {
			kettleProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Binding must come first because every later step uses bound views.
	 */
	protected void bindAndSetUp(View view) {
		ButterKnife.bind(this, view);
		setUpToolbarWithHomeAsUp(view);
		setHasOptionsMenu(true);
		circleProgressView.setInFormulaMode(false);

		setUpKeepWarmView();
	}

	/**
	 * Builds nine labels for 0, 5, …, 40 minutes, so a selector position times 5 is the keep-warm
	 * time in minutes.
	 */
	private void setUpKeepWarmView() {
		ArrayList<String> times = new ArrayList<>();
		for (int i = 0; i <= 40; i += 5) {
			times.add(getString(R.string.min_no_space, i));
		}
		SliderAdapter adapter = new SliderAdapter(times, R.layout.slider_item_kettle);
		selectorView.setDataFromAdapter(adapter);
		selectorView.setOnScrollingByUserListener(getWarmListener());
	}

	/**
	 * Clamps to 20..100, so 105 shows as 100 and 10 as 20, and shows it in the user's unit. Only
	 * when fromApp is true does it stamp mTemperatureTime and restart the 500 ms countdown that
	 * sends the value.
	 */
	@Override
	public void onBoilTempChanged(int temp, boolean fromApp) {
		if (isAdded()) {
			if (temp > 100) {
				temp = 100;
			}

			if (temp < 20) {
				temp = 20;
			}

			tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.getTemperatureToShow(temp,
					getController().getUserData().getTemperatureUnit() == 0)));

			if (fromApp) {
				mTemperatureTime = System.currentTimeMillis();

				mHandlerTemperature.removeMessages(MSG_IDLE);
				mHandlerTemperature.sendEmptyMessageDelayed(MSG_IDLE, 500);
			}
		}
	}

	/**
	 * With the minimum of 20 set in updateUI, a report of 45 shows 65; every call stamps
	 * mTemperatureTime and restarts the 500 ms countdown of mHandlerCoolToTemperature.
	 */
	@Override
	public void onCoolToTempChanged(int temp) {
		// The dial reports the cool-to as its offset from the dial's minimum.
		tvBoilTemperature.setText(getString(R.string.temp_format_centered,
				Utils.getTemperatureToShow(temp + circleProgressView.getMinValue(), getController().getUserData().getTemperatureUnit() == 0)));

		mTemperatureTime = System.currentTimeMillis();

		mHandlerCoolToTemperature.removeMessages(MSG_IDLE);
		mHandlerCoolToTemperature.sendEmptyMessageDelayed(MSG_IDLE, 500);
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.tvCelsius)
	protected void onCelsiusClick() {
		if (!mFirstReadComplete) {//Don't allow changing the unit before the device state is known
			return;
		}

		//Toggle
		UserData user = getController().getUserData();
		// Flips between 0 (Celsius) and 1 (Fahrenheit) and stores it locally before the cloud
		// write, so the echo through mUserTempUnitListener finds the units equal and does not
		// convert the text twice.
		int unit = user.getTemperatureUnit() == 0 ? 1 : 0;
		user.setTemperatureUnit(unit);
		getController().setUserData(user);

		tvCelsius.setText(getString(unit == 0 ? R.string.celsius : R.string.fahrenheit));
		tvCurrentTempCelsius.setText(getString(unit == 0 ? R.string.celsius : R.string.fahrenheit));
        // The centre number is read back by stripping every non-digit, so a text like "85°"
        // becomes 85, then converted with the flag true when switching to Fahrenheit.
        tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.swapTemperatureScale(
                Float.valueOf(tvBoilTemperature.getText().toString().replaceAll("\\D+", "")), unit != 0)));
		CloudManager.setCurrentUserValue(unit, null, "temperature_unit");
		// Preset labels follow the new unit.
		changeTextTempertureCelsiusFahrenheit();
	}

	/**
	 * Tracks who holds the device from its status/user_info node: exclusive_for becomes
	 * mOccupyingTime, a missing name or id becomes an empty string, and the overlay is then
	 * refreshed.
	 */
	@SuppressWarnings("unused")
	private ValueEventListener mUserStatusListener =
			new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					if (dataSnapshot != null && dataSnapshot.getValue() != null) {
						HashMap user = (HashMap) dataSnapshot.getValue();
						mOccupyingTime = Integer.valueOf(user.get("exclusive_for").toString());
						mOccupyingUser = user.get("userName") != null ? user.get("userName").toString() : "";
						mOccupyingUserId = user.get("userId") != null ? user.get("userId").toString() : "";
						setOccupyingLayoutEnabled();
					}
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
				}

			};

	/**
	 * Applies a unit change made elsewhere for this user, but only after the first read. A missing
	 * or empty value counts as Celsius (0). Nothing changes when the local unit already matches,
	 * which covers the echo of onCelsiusClick.
	 */
	@SuppressWarnings("unused")
	private ValueEventListener mUserTempUnitListener = new ValueEventListener() {
		@Override
		public void onDataChange(DataSnapshot dataSnapshot) {
			if (dataSnapshot != null && dataSnapshot.getValue() != null) {
				if (mFirstReadComplete) {
					HashMap user = (HashMap) dataSnapshot.getValue();
					boolean celsius = true;
					int temp = 0;
					if (user.get("temperature_unit") != null && !TextUtils.isEmpty(user.get("temperature_unit").toString())) {
						temp = Integer.valueOf(user.get("temperature_unit").toString());
						celsius = temp == 0;
					}
					UserData userData = getController().getUserData();
					if (userData.getTemperatureUnit() != temp) {
						tvCelsius.setText(getString(celsius ? R.string.celsius : R.string.fahrenheit));
						tvCurrentTempCelsius.setText(getString(celsius ? R.string.celsius : R.string.fahrenheit));
						tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.swapTemperatureScale(
								Float.valueOf(tvBoilTemperature.getText().toString().replaceAll("\\D+", "")), !celsius)));

						userData.setTemperatureUnit(temp);
						getController().setUserData(userData);
					}
				}
			}
		}

		@Override
		public void onCancelled(DatabaseError databaseError) {
		}
	};

	/**
	 * The node path must match the one in removeUserStatusListener so the same registration is
	 * removed on pause.
	 */
	private void attachUserStatusListener() {
		CloudManager.addCurrentDeviceListener(mUserStatusListener, "status", "user_info");
	}

	private void attachUserTempUnitListener() {
		CloudManager.addUserListener(currentUserId, mUserTempUnitListener);
	}

	private void removeUserStatusListener() {
		CloudManager.removeCurrentDeviceListener(mUserStatusListener, "status", "user_info");
	}

	private void removeUserTempUnitListener() {
		CloudManager.removeUserListener(currentUserId, mUserTempUnitListener);
	}

	/**
	 * Each command first sets the current user on the device, but only when mOccupyingTime is 0.
	 */
	private void callSetUserIfNotOccupied() {
		if (mOccupyingTime == 0) { //Device is free OR empty json
			UserData user = Controller.INSTANCE.getUserData();
			mKettleCloudDevice.setUser(user);
		}
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.ivOverlayBack)
	protected void onOverlayBackClick() {
		goBack();
	}

	/**
	 * The overlay shows only when the device is held (time not 0) by another user with a known id.
	 * The back overlay is also hidden while the settings panel is open, and the toolbar arrow is
	 * removed while the overlay is up.
	 */
	private void setOccupyingLayoutEnabled() {
		boolean useThisDevice = mOccupyingTime != 0 && !TextUtils.isEmpty(mOccupyingUserId)
				&& !mOccupyingUserId.equals(Dependencies.INSTANCE.getUserManager().getCurrentUserID());
		rlOccupyingLayout.setVisibility(useThisDevice ? View.VISIBLE : View.GONE);
		ivOverlayBack.setVisibility(useThisDevice && !mDeviceSettingsVisible ? View.VISIBLE : View.GONE);
		tvUserOccupying.setText(useThisDevice ? getString(R.string.user_is_currently_using_ikettle, mOccupyingUser) : "");
		mToolbar.setNavigationIcon(useThisDevice ? null : ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back));
	}

	@Override
	public boolean isBottomDeviceControlPanelVisible() {
		return mDeviceSettingsVisible;
	}

	/**
	 * The flag keeps show and hide paired so the panel never moves twice in the same direction;
	 * each move equals its height, matching the starting offset set in onViewCreated.
	 */
	@Override
	public void showDeviceControlPanel() {
		if (!mDeviceSettingsVisible) {
			llDeviceSettings.animate().translationYBy(-llDeviceSettings.getHeight());
			mDeviceSettingsVisible = !mDeviceSettingsVisible;
		}
	}

	@Override
	public void hideDeviceControlPanel() {
		if (mDeviceSettingsVisible) {
			llDeviceSettings.animate().translationYBy(llDeviceSettings.getHeight());
			mDeviceSettingsVisible = !mDeviceSettingsVisible;
		}
	}

	/**
	 * Saves the alarms, then shows the nearest one; 0 from getClosestDeviceAlarmTime means none
	 * and hides the alarm text. In home mode, or when the notice line is already showing, the time
	 * goes into tvAlarm; otherwise the notice line is reused with an alarm icon.
	 */
	@Override
	public void saveAndSetAlarms(ArrayList<GenericAlarm> alarms) {
		AlarmHelper.saveAndSetDeviceAlarms(getActivity(), alarms, mKettleCloudDevice.getType(), mKettleCloudDevice.getId());
		long alarmTime = AlarmHelper.getClosestDeviceAlarmTime(getActivity(), mKettleCloudDevice.getId(), mKettleCloudDevice.getType());
		if (alarmTime == 0) {
			tvAlarm.setVisibility(View.GONE);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(Utils.resolveDateFormat(getActivity()));
			if (presenter.isHomeMode()) {
				tvAlarm.setText(sdf.format(alarmTime));
				tvAlarm.setVisibility(View.VISIBLE);
			} else {
				if (tvHomeModeNotice.getVisibility() == View.VISIBLE) {
					tvAlarm.setText(sdf.format(alarmTime));
					tvAlarm.setVisibility(View.VISIBLE);
				} else {
					tvAlarm.setVisibility(View.GONE);
					tvHomeModeNotice.setText(sdf.format(alarmTime));
					tvHomeModeNotice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alarm_notification, 0, 0, 0);
					tvHomeModeNotice.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Shares tvHomeModeNotice with the formula-mode and alarm displays; whichever writes last
	 * decides its text and icon.
	 */
	@Override
	public void showHomeMode(boolean enable) {
		if (enable) {
			tvHomeModeNotice.setVisibility(View.VISIBLE);
			tvHomeModeNotice.setText(getString(R.string.home_mode_enabled_capital));
			tvHomeModeNotice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_homemode_w, 0, 0, 0);
		} else {
			tvHomeModeNotice.setVisibility(View.GONE);
		}
	}

	/**
	 * Formula mode disables the presets. In home mode the notice line is already taken, so the
	 * separate formula label is shown; otherwise the notice line shows formula mode.
	 */
	@Override
	public void showFormulaMode() {
		disableTemperatureButtons();
		if (presenter.isHomeMode()) {
			tvFormulaMode.setVisibility(View.VISIBLE);
		} else {
			tvFormulaMode.setVisibility(View.GONE);
			tvHomeModeNotice.setText(getString(R.string.formula_mode_dot));
			tvHomeModeNotice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_formulamode_w, 0, 0, 0);
			tvHomeModeNotice.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideFormulaMode() {
		enableTemperatureButtons();
		tvFormulaMode.setVisibility(View.GONE);
	}

	@Override
	public void scrollToTheFirst() {
		recyclerView.scrollToPosition(0);
	}

	/**
	 * Buckets the percentage: below 1 gives -1, 1–20 gives 1, then roughly 11-point steps up to 8
	 * for 88–100, and above 100 gives 9. For example, 50 falls in 43–53 and gives 4. The presenter
	 * still receives the raw percentage for its list.
	 */
	private void setWaterLevelKettleCloud(KettleCloudStatus status) {
		int waterLevelProcent = status.getWaterLevel();
		int waterLevel;
		if (waterLevelProcent < 1) {
			waterLevel = -1;
		} else if (waterLevelProcent < 21) {
			waterLevel = 1;
		} else if (waterLevelProcent < 32) {
			waterLevel = 2;
		} else if (waterLevelProcent < 43) {
			waterLevel = 3;
		} else if (waterLevelProcent < 54) {
			waterLevel = 4;
		} else if (waterLevelProcent < 65) {
			waterLevel = 5;
		} else if (waterLevelProcent < 76) {
			waterLevel = 6;
		} else if (waterLevelProcent < 88) {
			waterLevel = 7;
		} else if (waterLevelProcent <= 100) {
			waterLevel = 8;
		} else {
			waterLevel = 9;
		}
		presenter.createWaterList(waterLevelProcent);
		showWaterLevel(waterLevel);
	}

	/**
	 * Levels 1–3 show only the circle; 4–8 and 9 also show the seek bar at that level; 0 or -1
	 * hides both.
	 */
	private void showWaterLevel(int waterLevel) {

		if (waterLevel > 0 && waterLevel < 4) {
			k_water_level_circle.setVisibility(View.VISIBLE);
			k_water_level.setVisibility(View.GONE);
		} else if (waterLevel >= 4 && waterLevel < 7) {
			k_water_level_circle.setVisibility(View.VISIBLE);
			k_water_level.setVisibility(View.VISIBLE);
			k_water_level.setProgress(waterLevel);
		} else if (waterLevel >= 7 && waterLevel < 9) {
			k_water_level_circle.setVisibility(View.VISIBLE);
			k_water_level.setVisibility(View.VISIBLE);
			k_water_level.setProgress(waterLevel);
		} else if (waterLevel <= 0) {
			k_water_level_circle.setVisibility(View.GONE);
			k_water_level.setVisibility(View.GONE);
		} else {
			k_water_level_circle.setVisibility(View.VISIBLE);
			k_water_level.setVisibility(View.VISIBLE);
			k_water_level.setProgress(waterLevel);
		}

	}

	/**
	 * Uses the same thresholds as showWaterLevel: 1–3 low, 4–6 half, 7–8 full, 0 or below empty,
	 * anything above overfilled.
	 */
	private String getBasicUnit(int waterLevel) {

		if (waterLevel > 0 && waterLevel < 4) {
			return getString(R.string.low);
		} else if (waterLevel >= 4 && waterLevel < 7) {
			return getString(R.string.half);
		} else if (waterLevel >= 7 && waterLevel < 9) {
			return getString(R.string.full);
		} else if (waterLevel <= 0) {
			return getString(R.string.empty);
		} else {
			return getString(R.string.overfilled);
		}

	}

	@Override
	public void refreshWaterLevel(String showOnScreen) {
		waterLevel.setText(showOnScreen);
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.calibrate_button)
	protected void onCalibrateClick() {
		new CalibrateKettleDialog().show(getFragmentManager(), "");

	}

	/**
	 * The presenter picks one of these three icons to show whether the water temperature is
	 * steady, rising or falling.
	 */
	@Override
	public void sameTemperatureIcon() {
		c_temperature_imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_temperature));
	}

	@Override
	public void temperatureUp() {
		c_temperature_imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_temperature_up));
	}

	@Override
	public void temperatureDown() {
		c_temperature_imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_temperature_down));
	}
	/**
	 * Preset labels use the Celsius strings for unit 0 and the Fahrenheit strings otherwise.
	 */
	private void changeTextTempertureCelsiusFahrenheit(){
		if (getController().getUserData().getTemperatureUnit() == 0){
			tea_temperature_button.setText(R.string.k_temperature_tea);
			coffee_temperature_button.setText(R.string.k_temperature_coffee);
			quick_temperature_button.setText(R.string.k_temperature_quick);
		}
		else{
			tea_temperature_button.setText(R.string.k_temperature_tea_fahrenheit);
			coffee_temperature_button.setText(R.string.k_temperature_coffee_fahrenheit);
			quick_temperature_button.setText(R.string.k_temperature_quick_fahrenheit);
		}
	}
	/**
	 * Only the label of the chosen preset stays visible; show95 and show100 follow the same
	 * pattern.
	 */
	private void show85(){
		tea_temperature_button.setVisibility(View.VISIBLE);
		coffee_temperature_button.setVisibility(View.INVISIBLE);
		quick_temperature_button.setVisibility(View.INVISIBLE);
	}
	private void show95(){
		tea_temperature_button.setVisibility(View.INVISIBLE);
		coffee_temperature_button.setVisibility(View.VISIBLE);
		quick_temperature_button.setVisibility(View.INVISIBLE);
	}
	private void show100(){
		tea_temperature_button.setVisibility(View.INVISIBLE);
		coffee_temperature_button.setVisibility(View.INVISIBLE);
		quick_temperature_button.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides every preset label; called when the dial is touched, since the preset value no longer
	 * applies.
	 */
	private void hideNumbers(){
		tea_temperature_button.setVisibility(View.INVISIBLE);
		coffee_temperature_button.setVisibility(View.INVISIBLE);
		quick_temperature_button.setVisibility(View.INVISIBLE);
	}
	/**
	 * While formula mode is on, presets get their alternate icons and stop taking taps;
	 * enableTemperatureButtons restores both.
	 */
	private void disableTemperatureButtons(){
		tea_button.setImageResource(R.drawable.k_ic_shortcut_tea_o);
		tea_button.setEnabled(false);
		coffee_button.setImageResource(R.drawable.k_ic_shortcut_coffee_o);
		coffee_button.setEnabled(false);
		quick_button.setImageResource(R.drawable.k_ic_shortcut_quick_o);
		quick_button.setEnabled(false);
	}
	private void enableTemperatureButtons(){
		tea_button.setImageResource(R.drawable.k_ic_shortcut_tea);
		tea_button.setEnabled(true);
		coffee_button.setImageResource(R.drawable.k_ic_shortcut_coffee);
		coffee_button.setEnabled(true);
		quick_button.setImageResource(R.drawable.k_ic_shortcut_quick);
		quick_button.setEnabled(true);
	}
	@Override
	public void onTouchDown(){
		hideNumbers();
	}

	/**
	 * Preset labels are hidden either way. The preset buttons change visibility only where
	 * shouldDisplayQuickBoilSettings allows it; elsewhere they keep their current visibility.
	 */
	@Override
	public void hideTeaCoffeeQuickButtons(boolean hide) {
		if (hide) {
			if(shouldDisplayQuickBoilSettings()) {
				tea_button.setVisibility(View.GONE);
				coffee_button.setVisibility(View.GONE);
				quick_button.setVisibility(View.GONE);
			}
			tea_temperature_button.setVisibility(View.INVISIBLE);
			coffee_temperature_button.setVisibility(View.INVISIBLE);
			quick_temperature_button.setVisibility(View.INVISIBLE);
		} else {
			tea_temperature_button.setVisibility(View.INVISIBLE);
			coffee_temperature_button.setVisibility(View.INVISIBLE);
			quick_temperature_button.setVisibility(View.INVISIBLE);
			if(shouldDisplayQuickBoilSettings()) {
				tea_button.setVisibility(View.VISIBLE);
				coffee_button.setVisibility(View.VISIBLE);
				quick_button.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Uses the default locale's country code, upper-cased: HK and US return false, and every other
	 * code, including an empty one, returns true.
	 */
	private boolean shouldDisplayQuickBoilSettings() {
		String countryCode = Locale.getDefault().getCountry().toUpperCase();
		switch (countryCode) {
			case "HK":
			case "US":
				return false;
			default:
				return true;
		}
	}
}
