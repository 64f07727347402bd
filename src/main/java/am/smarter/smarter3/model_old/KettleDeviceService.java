/*
 * Keeps a kettle connection open while the app is live, or while it is in the background until a
 * deadline set by countdownToStop. onHandleIntent reads the addresses from the intent, uses the
 * KettleDevice singleton and starts a network search, then runs startReadingLogic. That method
 * loops over DeviceService.handleConnection until the state check or stop ends it. Incoming frames
 * are dispatched in onCommandReceived. Status frames update static boiling, cooling and keep-warm
 * flags, raise notifications on transitions, and rebroadcast the decoded state. A search result
 * with a different address replaces the singleton and closes the socket so the next pass
 * reconnects to it.
 */
package am.smarter.smarter3.model_old;

import am.smarter.smarter3.util.NotificationUtils;
import am.smarter.smarter3.util.Wifi;
import am.smarter.smarter3.util.old_devices.DeviceSockets;
import am.smarter.smarter3.util.old_devices.Events;
import am.smarter.smarter3.util.old_devices.SearchNetworkAsyncTask;
import am.smarter.smarter3.util.old_devices.SmarterLog;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class KettleDeviceService extends DeviceService {

    private static final String TAG = KettleDeviceService.class.getSimpleName();

    public final static String EXTRA_KETTLE_READY = "KettleReady";
    public final static String EXTRA_BOILING_IN_PROGRESS = "IsBoilingInProgress";
    public final static String EXTRA_KEEP_WARM = "KeepWarmInProgress";
    public final static String EXTRA_CYCLE_FINISHED = "IsCycleFinished";
    public final static String EXTRA_BABY_COOLING = "IsBabyCooling";
    public final static String EXTRA_WATER_LEVEL = "WaterLevel";
    public final static String EXTRA_TEMPERATURE = "Temperature";


    /**
     * Static, so these values are shared by every instance of the service.
     */
    private static Device mDevice;
    private static boolean mIsBoilingInProgress = false;
    private static boolean mIsBabyCooling = false;
    private static boolean mIsKeepingWarm = false;
    private static InetAddress mInetAddress;
    private static SocketAddress mSocketAddress;
    /**
     * -1 means no background deadline; a positive value is an epoch time in milliseconds.
     */
    private static long mStopTime = -1L;
    private static boolean mRunning = false;
    private static SearchNetworkAsyncTask mSearchNetworkAsyncTask;
    /**
     * Per-instance last-activity time that handleTimeout checks against its 20 s limit.
     */
    private long mLastDate = 0;

    public KettleDeviceService() {
        super(TAG);
    }

    /**
     * Sets the background deadline to the given number of minutes from now; for example, 2 sets it
     * 120000 ms ahead.
     */
    public static void countdownToStop(int minutes) {
        mStopTime = new Date().getTime() + (minutes * 60 * 1000);
        Date date = new Date(mStopTime);
        SmarterLog.v(TAG, String.format(Locale.ROOT, "Set timed shutdown for %02d:%02d:%02d", date.getHours(), date.getMinutes(), date.getSeconds()));
    }

    public static void resetCountdownToStop() {
        SmarterLog.v(TAG, "resetCountdownToStop");
        mStopTime = -1L;
    }

    /**
     * Takes effect at the loop's next check, after the current handleConnection pass finishes.
     */
    public static void stop() {
        mRunning = false;
    }


    @Override
    protected void onHandleIntent(final Intent intent) {
        mSocketAddress = (SocketAddress) intent.getSerializableExtra(DeviceService.EXTRA_SOCKET_ADDRESS);
        mInetAddress= (InetAddress) intent.getSerializableExtra(DeviceService.EXTRA_INET_ADDRESS);

        mDevice = KettleDevice.getInstance();

        // Exits before registering for events, so nothing needs cleaning up.
        if (KettleDevice.getInstance() == null) {
            SmarterLog.v(TAG, "No kettle defined. Exiting ServiceApi");
            return;
        }

        // Registered before the search starts so its OnDevicesFound events reach onEvent.
        mEventBus.register(this);

        runFindDeviceTask();

        Thread kettleReaderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    startReadingLogic("am.smarter.smarterandroid.services.KETTLE_OFFLINE","am.smarter.smarterandroid.services.KETTLE_WRONG_SSID");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // run() executes the reader on the calling IntentService worker thread, so onHandleIntent
        // returns only when the loop ends.
        kettleReaderThread.run();


    }

    private void startReadingLogic(String offlineString, String wrongWifi) throws IOException {
        SmarterLog.v(TAG, "Starting Reader");
        String id = TAG;
        mLastDate=System.currentTimeMillis();
        mRunning = true;
        // The registry may hold no socket; handleConnection then rebuilds one on its first pass.
        mSocket = DeviceSockets.getSocketConnected(mDevice.getMachineType(), mSocketAddress, mInetAddress);
        while (mRunning) {
            // The loop continues only while the app is Live, or while it is Background with a
            // positive, unexpired deadline. Any other state closes the socket and clears the
            // deadline.
            if (!(OldController.INSTANCE.getApplicationState() == ApplicationState.Live || (OldController.INSTANCE.getApplicationState() == ApplicationState.Background && mStopTime > 0 && new Date().getTime() < mStopTime))) {
                closeSocket(TAG, mSocket);
                mRunning = false;
                mStopTime = -1L;
                break;
            }
            // The static addresses are read again on every pass, so an address change made in
            // onEvent takes effect at the next call.
            handleConnection(mSocketAddress, mInetAddress, mDevice, offlineString, wrongWifi, this, id);
        }

        cancelSearchNetworkTask();
        closeSocket(TAG, mSocket);

        SmarterLog.e(TAG, "Exiting service thread logically.");
        mEventBus.unregister(this);
    }

    private void runFindDeviceTask() {
        // Cancels any earlier search so only one runs at a time.
        cancelSearchNetworkTask();
        mSearchNetworkAsyncTask =  new SearchNetworkAsyncTask(Broadcast.direct_mode, MachineType.KETTLE);
        mSearchNetworkAsyncTask.execute();
    }

    private void cancelSearchNetworkTask() {
        if(mSearchNetworkAsyncTask!=null && !mSearchNetworkAsyncTask.isCancelled()){
            mSearchNetworkAsyncTask.cancel(true);
        }
    }

    /**
     * Ignores non-kettle devices and compares addresses by their string form. For a different
     * address, it adopts the found device with the existing device id and the current SSID, then
     * closes the socket so the next pass sees it closed and rebuilds it at the new address. It
     * unregisters after the first kettle result, whether or not the address changed.
     */
    @Subscribe
    public void onEvent(Events.OnDevicesFound event) {
        Device foundDevice = event.getDevice();
        if (foundDevice.getMachineType() != MachineType.KETTLE) return;
        SmarterLog.e(TAG, "New mDevice : " + foundDevice.getSocketAddress().toString());
        SmarterLog.e(TAG, "Old mDevice: " + mDevice.getSocketAddress().toString());
        if (foundDevice.getSocketAddress().toString().compareTo(mDevice.getSocketAddress().toString()) != 0) {
            foundDevice.ssid = Wifi.getCurrentSSID(this.getApplicationContext());

            KettleDevice.setDevice(foundDevice, mDevice.getDeviceId());
            mDevice = KettleDevice.getInstance();
            mSocketAddress = mDevice.getSocketAddress();
            mInetAddress = mDevice.getiAddr();
            closeSocket(TAG, mSocket);
            updateDevice(getApplicationContext(), mDevice, mDevice.getDeviceId());
        }
        mEventBus.unregister(this);
    }

    @Override
    protected void onCommandReceived(byte[] message) {
        // Dispatches on the first byte. A frame starting with 126 or with 3 only clears the busy
        // flag, and other values are logged.
        byte m0 = message[0];
        switch (m0) {
            case 126:
                KettleDevice.getInstance().setNotBusyAnymore();
                break;
            case 45:
                processDacKettleResponse(message);
                break;
            case 20:
                processKettleStatus(message);
                break;
            case 3:
                KettleDevice.getInstance().setNotBusyAnymore();
                break;
            default:
                SmarterLog.d(TAG, "Unknown command: " + m0);
        }
    }

    /**
     * Needs exactly 7 bytes. Byte 1 selects one state (0 to 4), byte 2 is a signed temperature,
     * and bytes 3 and 4 form a big-endian water level. For example, 0x01,0x2C gives 256 + 44 =
     * 300; byte 3 is signed, so values of 0x80 and above give a negative level.
     */
    private void processKettleStatus(byte[] bArray) {
        if (bArray.length != 7) return;
        cancelSearchNetworkTask();
        boolean turnedOn = (boolean) false;
        boolean isBoilingInProgress = (boolean) false;
        boolean keepWarmProgress = (boolean) false;
        boolean isCycleFinished = (boolean) false;
        boolean isBabyCooling = (boolean) false;

        switch (bArray[1]) {
            case 0:
                turnedOn = true;
                break;
            case 1:
                isBoilingInProgress = true;
                break;
            case 2:
                keepWarmProgress = true;
                break;
            case 3:
                isCycleFinished = true;
                break;
            case 4:
                isBabyCooling = true;
                break;
            default:
                break;
        }

        int waterLevel = bArray[3];
        waterLevel = (waterLevel << 8) + (0xff & bArray[4]);
        int temperature = (int) bArray[2];
        // These checks compare the new state with the previous static flags, which is why the
        // flags are overwritten only afterwards. Previous boiling plus new state 0 shows the
        // boiled notification.
        if (turnedOn && mIsBoilingInProgress) {
            NotificationUtils.showBoiled(this);
            UserPreference.setTempFormulaCoolToTemperature(getApplicationContext(), -1);
            UserPreference.setTempFormulaHeatToTemperature(getApplicationContext(), -1);
        }
        if (turnedOn && mIsBabyCooling) {
            NotificationUtils.showFormulaReady(this);
            UserPreference.setTempFormulaCoolToTemperature(getApplicationContext(), -1);
            UserPreference.setTempFormulaHeatToTemperature(getApplicationContext(), -1);
        }


        if (mIsBoilingInProgress && keepWarmProgress) {
            NotificationUtils.showBoiledKeepingWarm(this);
            UserPreference.setTempFormulaCoolToTemperature(getApplicationContext(), -1);
            UserPreference.setTempFormulaHeatToTemperature(getApplicationContext(), -1);
        }

        // Any new state other than keep-warm ends a keep-warm that was in progress.
        if (mIsKeepingWarm && !keepWarmProgress) {
            NotificationUtils.showKeepWarmKettleFinished(this);
            UserPreference.setTempFormulaCoolToTemperature(getApplicationContext(), -1);
            UserPreference.setTempFormulaHeatToTemperature(getApplicationContext(), -1);
        }

        mIsBoilingInProgress = isBoilingInProgress;
        mIsBabyCooling = isBabyCooling;
        mIsKeepingWarm = keepWarmProgress;
        // Moves the deadline to two minutes from now only when a countdown is already running and
        // the kettle is active, so background work is not cut off mid-cycle.
        if ((isBoilingInProgress || isBabyCooling || keepWarmProgress) && mStopTime > 0) countdownToStop(2);


        Intent intent = new Intent("am.smarter.smarterandroid.services.BROADCAST_KETTLE_DEVICE_STATUS_RECEIVED");
        intent.putExtra(EXTRA_KETTLE_READY, turnedOn);
        intent.putExtra(EXTRA_BOILING_IN_PROGRESS, isBoilingInProgress);
        intent.putExtra(EXTRA_KEEP_WARM, keepWarmProgress);
        intent.putExtra(EXTRA_CYCLE_FINISHED, isCycleFinished);
        intent.putExtra(EXTRA_BABY_COOLING, isBabyCooling);
        intent.putExtra(EXTRA_WATER_LEVEL, waterLevel);
        intent.putExtra(EXTRA_TEMPERATURE, temperature);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void processDacKettleResponse(byte[] message) {
        // Only the length is checked, and the frame's contents are not passed on.
        if (message.length != 4) return;
        Intent intent = new Intent("am.smarter.smarterandroid.services.BROADCAST_KETTLE_DAC_RECEIVED");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }


    @Override
    protected long getLastDate() {
        return mLastDate;
    }

    @Override
    protected void setLastDate(long lastDate) {
        this.mLastDate = lastDate;
    }


}
