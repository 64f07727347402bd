/*
 * Keeps one shared CoffeeDevice, built by setDevice from a discovered Device and read back through
 * getInstance, and turns coffee-machine actions into short byte commands sent with the inherited
 * sendCommandToDevice calls. Each command is a lead byte, optional parameter bytes cast from ints,
 * then '~' or Commands.END_MESSAGE. It also tracks local state: the last cup count sent, a one-cup
 * flag stored per device ID in default SharedPreferences, a carafe-detection flag refreshed from
 * the device, and a descaling flag.
 */
package am.smarter.smarter3.model_old;

import am.smarter.smarter3.R;
import am.smarter.smarter3.util.old_devices.SmarterLog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

/**
 * Class implements different coffee methods
 */
public class CoffeeDevice extends Device {
    public static final int FEATURE_ONE_CUP_MODE = 19;
    private static final String PREFS_KEY_ONE_CUP = "";
    public static final int FEATURE_ENABLE_DISABLE_HOTPLATE = 19;
    public static final int FEATURE_CARAFE_DETECT_VERSION = 19;

    /**
     * Shared instance: each setDevice call replaces it, and it becomes null when that call gets no
     * usable device, so getInstance can return null.
     */
    private static CoffeeDevice coffeeDevice;

    /**
     * Last cup count sent; it starts at 0, so the first valid setNumberOfCups call always sends.
     */
    private int currentCups;
    private boolean blnOneCup;
    private boolean blnCarafeDetect = true;

    private boolean mDescaling = false;

    /**
     * Builds a fresh instance, copies address, type, version and ssid, then loads feature state,
     * which may query the device. A null device, or one with a null addr, clears the instance
     * instead.
     */
    public static void setDevice(Context context, Device device, String mDeviceId) {
        if (device != null && device.addr != null) {
            coffeeDevice = new CoffeeDevice();

            coffeeDevice.addr = device.addr;
            coffeeDevice.iAddr = device.iAddr;
            coffeeDevice.type = device.type;
            coffeeDevice.version = device.version;
            coffeeDevice.ssid = device.ssid;

            coffeeDevice.mDeviceId = mDeviceId;

            coffeeDevice.loadFeatureState(context, mDeviceId);
        } else
            coffeeDevice = null;

    }

    /**
     * Both checks compare the firmware version with 19, so older firmware skips the carafe query
     * and keeps the one-cup flag false.
     */
    public void loadFeatureState(Context context, String mDeviceId) {
        if (version >= 19)
            getCarafeDetectionState();

        if (version >= FEATURE_ONE_CUP_MODE)
            getOneCupState(context, mDeviceId);
    }

    /**
     * Reads the flag that setBlnOneCup writes under the same key, defaulting to false when nothing
     * is stored.
     */
    private void getOneCupState(Context context, String mDeviceId) {
        boolean b = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(mDeviceId + PREFS_KEY_ONE_CUP, false);
        this.blnOneCup = b;
    }

    public void getCarafeDetectionState() {

        sendCommandToDeviceWithResponse(new byte[]{(byte) 'L', (byte) '~'}, (byte) 'M', new CommandListener() {
            @Override
            public void onCommandResponse(byte[] command) {
                // Only response bytes 0 and 1 change the flag: 0 sets detection on and 1 sets it
                // off, while any other value leaves it as it was.
                if (command[1] == 0)
                    setBlnCarafeDetect(true);

                if (command[1] == 1)
                    setBlnCarafeDetect(false);

            }
        });
    }

    public CoffeeDevice() {

    }

    public static CoffeeDevice getInstance() {
        return coffeeDevice;
    }

    /**
     * Accepts 1 to 12 and silently ignores anything else. A value equal to the last one sent is
     * skipped, so calling with 4 twice sends one command. currentCups updates before the send, so
     * repeating a call does not retry a failed send.
     */
    public void setNumberOfCups(int cup) {
        if (cup > 12)
            return;
        if (cup < 1)
            return;

        if (cup != currentCups) {
            currentCups = cup;
            sendCupAmountCount(cup);
        }
    }

    private boolean sendCupAmountCount(int cc) {
        byte[] command = {'6', (byte) cc, '~'};
        SmarterLog.v("CoffeeDevice", String.format(Locale.ROOT, "SendCupAmountCount Value: %d", cc));
        return sendCommandToDevice(command);
    }

    /**
     * Maps WEAK, MEDIUM and STRONG to bytes 0, 1 and 2; a null argument throws from the switch.
     */
    public void setStrength(CoffeeStrength strength) {
        switch (strength) {
            case WEAK:
                sendCoffeeStrength((byte) 0);
                break;
            case MEDIUM:
                sendCoffeeStrength((byte) 1);
                break;
            case STRONG:
                sendCoffeeStrength((byte) 2);
                break;
            default:
                break;
        }
    }

    public void setHotPlateOn(int timeout) {
        startKeepWarm(timeout);
    }

    public void setHotPlateOff() {
        stopKeepWarm();
    }

    public void toggleGrindOn() {
        sendGrindOnCommand();
    }

    /**
     * The send result is discarded, so true only means that no exception was thrown.
     */
    public boolean stopBrewing() {
        try {
            sendCommandToDevice(new byte[]{Commands.STOP_BREWING, Commands.END_MESSAGE});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Layout is '3', timeout, strength, cups, grind as 0 or 1, then '~'. Each int is cast to one
     * byte, so values outside -128..127 wrap; for example, 300 becomes 44.
     */
    public boolean startBrewing(boolean grind, int timeout, int strength, int cups) {
        int g = 0;
        if (grind)
            g = 1;
        try {
            return sendCommandToDevice(new byte[]{'3', (byte) timeout, (byte) strength, (byte) cups, (byte) g, '~'});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean startBrewingDefault() {
        return startBrewingDefault(false);
    }

    public boolean startBrewingDefault(boolean toggleGrind) {
        try {
            return sendCommandToDevice(new byte[]{Commands.START_BREWING_DEFAULT, Commands.END_MESSAGE}, toggleGrind);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean sendCoffeeStrength(byte strength) {
        byte[] b = {'5', strength, '~'};
        return sendCommandToDevice(b);
    }

    private boolean startKeepWarm(int timeout) {
        byte[] bytes = {'>', (byte) timeout, '~'};
        return sendCommandToDevice(bytes);
    }

    private boolean stopKeepWarm() {
        return sendCommandToDevice(new byte[]{Commands.STOP_KEEP_WARM, Commands.END_MESSAGE});
    }

    private boolean sendGrindOnCommand() {
        return sendCommandToDevice(new byte[]{Commands.TOGGLE_GRINDER, Commands.END_MESSAGE});
    }

    //-----------------------
    // Hotplate
    public boolean setHotplateStatus(Context context, boolean hotplate) {
        // Firmware below FEATURE_ENABLE_DISABLE_HOTPLATE gets a dialog instead of a command, and
        // the method returns false.
        if (this.version < FEATURE_ENABLE_DISABLE_HOTPLATE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.firmware_update_required);
            builder.setMessage(context.getString(R.string.hot_plate_update, String.valueOf(FEATURE_ENABLE_DISABLE_HOTPLATE)));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();

            return false;
        } else {
            // The byte is inverted: true (hotplate on) sends 0 and false sends 1.
            return sendCommandToDevice(new byte[]{'N', (byte) (hotplate ? 0 : 1), '~'});
        }
    }

    // Carafe Detect
    public boolean changeCarafeDetect(boolean carafeDetect) {
        // Also inverted: true sends 0. The cached flag changes only when the send reports success,
        // so after a failure isBlnCarafeDetect keeps the old value.
        boolean result = sendCommandToDevice(new byte[]{'K', (byte) (carafeDetect ? 0 : 1), '~'});
        if (result)
            setBlnCarafeDetect(carafeDetect);

        return result;
    }

    public void setNotBusyAnymore() {
        this.isBusy = false;
    }

    public boolean isBlnCarafeDetect() {
        return this.blnCarafeDetect;
    }

    public void setBlnCarafeDetect(boolean blnCarafeDetect) {
        this.blnCarafeDetect = blnCarafeDetect;
    }

    public boolean isBlnOneCup() {
        return blnOneCup;
    }

    /**
     * Turning one-cup mode on switches the hotplate off, and turning it off switches the hotplate
     * on. The flag and the preference are saved even when old firmware refuses the hotplate
     * change; apply writes asynchronously.
     */
    public void setBlnOneCup(Context context, boolean blnOneCup, String mDeviceId) {
        this.blnOneCup = blnOneCup;

        if (blnOneCup) {
            setHotplateStatus(context, false);
        } else {
            setHotplateStatus(context, true);
        }

        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putBoolean(mDeviceId + PREFS_KEY_ONE_CUP, blnOneCup);
        e.apply();
    }

    /**
     * The flag is set before sending, so isDescaling is true at once. It is cleared only if the
     * send throws; otherwise it stays set until stopDescaling.
     */
    public boolean startDescale() {
        mDescaling = true;
        try {
            return sendCommandToDevice(new byte[]{});
        } catch (Exception e) {
            e.printStackTrace();
            mDescaling = false;
            return false;
        }
    }

    public void requestDefaults(CommandListener listener) {
        try {
            sendCommandToDeviceWithResponse(new byte[]{'H', '~'}, (byte) 'I', listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout is '8', strength, cups, grind, keep-warm time, then '~'; an exception gives false.
     */
    public boolean setDefaults(CoffeeDefaults defaults) {
        boolean result = false;
        try {
            result = sendCommandToDevice(new byte[]{'8', (byte) defaults.getStrength(), (byte) defaults.getCups(), (byte) defaults.getGrind(), (byte) defaults.getKeepWarmTime(), '~'});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void stopDescaling(){
        mDescaling = false;
    }

    public boolean isDescaling() {
        return mDescaling;
    }

    /**
     * Reads cups, strength, grind and keep-warm time from indexes 1 to 4, so value needs at least
     * five bytes. Bytes are signed, so 0xFF becomes -1. For {x, 4, 1, 1, 5} the result is 4 cups,
     * strength 1, grind on and keep-warm time 5.
     */
    public CoffeeDefaults processCoffeeDefaults(byte[] value) {
        CoffeeDefaults defaults = new CoffeeDefaults();

        defaults.setCups(value[1]);
        defaults.setStrength(value[2]);
        defaults.setGrind(value[3]);

        defaults.setKeepWarmTime(value[4]);

        return defaults;
    }

    public enum CoffeeStrength {
        WEAK,
        MEDIUM,
        STRONG
    }
}
