/*
 * Persists device links and kettle settings in the "Smarter" shared preferences file, plus a water
 * level unit in its own file. A linked device is flattened into a private DeviceState whose
 * addresses are nested JSON strings. Gson writes it under a key built from type and mark and
 * rebuilds it into a Device on read; an empty string marks an unlinked slot. The typed helpers
 * read with fixed defaults (null, false, -1) and write with commit.
 */
package am.smarter.smarter3.model_old;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UserSettings {
    private static final String DEVICE_WATER_LEVEL_UNIT = "device_water_level_unit";

    private static class LocalAddress {
        String addr;
        int port;
    };

    /**
     * addr and iAddr hold JSON text of their own, so the stored value is JSON nested inside JSON
     * strings.
     */
    private static class DeviceState {
        String addr; //serialized LocalAddress
        String iAddr; //serialized InetAddress
        int type;
        int version;
        String ssid;
        String deviceId;
    };

    /**
     * Returns null in three cases: the key is absent, it holds the empty marker written for an
     * unlinked device, or either address fails to parse. Any parse error is printed and swallowed.
     */
    public static Device getLinkedDevice(Context context, String deviceName) {
        Gson gson = new Gson();
        String deviceStr = getString(context, deviceName);

        if (deviceStr == null || deviceStr.isEmpty())
            return null;

        DeviceState deviceState = gson.fromJson(deviceStr, DeviceState.class);
        Device device = new Device();
        device.type = deviceState.type;
        device.version = deviceState.version;

        try {
            // The socket address is rebuilt from the stored literal IP text and the port, so no
            // host name lookup is needed.
            LocalAddress localAddr = gson.fromJson(deviceState.addr, LocalAddress.class);
            device.addr = new InetSocketAddress(localAddr.addr, localAddr.port);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            device.iAddr = gson.fromJson(deviceState.iAddr, InetAddress.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        device.ssid = deviceState.ssid;
        device.mDeviceId = deviceState.deviceId;

        return device;
    }

    /**
     * A null device, or one with no socket address, clears the slot by writing an empty string,
     * which getLinkedDevice reads back as null.
     */
    public static void setLinkedDevice(Context context, Device device, String deviceName) {
        if (device == null || device.addr == null) {
            setString(context, deviceName, "");
            return;
        }

        Gson gson = new Gson();
        DeviceState deviceState = new DeviceState();

        LocalAddress localAddr = new LocalAddress();
        // Only the numeric host address and the port are stored, not a host name.
        localAddr.addr = device.addr.getAddress().getHostAddress();
        localAddr.port = device.addr.getPort();
        deviceState.addr = gson.toJson(localAddr);
        deviceState.iAddr = gson.toJson(device.iAddr);
        deviceState.type = device.type;
        deviceState.version = device.version;
        deviceState.ssid = device.ssid;
        deviceState.deviceId = device.getDeviceId();

        setString(context, deviceName, gson.toJson(deviceState));
    }

    private static final String KETTLE_HAND_LEFT = "KettleHandLeft";

    /**
     * Plain concatenation with no separator; for example, type "kettle" and mark "1" give the key
     * "kettle1".
     */
    public static String getDeviceSPName(String type, String mark) {
        return type + mark;
    }

    public static boolean getKettleHandLeft(Context context) {
        return getBoolean(context, KETTLE_HAND_LEFT);
    }

    public static void setKettleHandLeft(Context context, boolean handLeft) {
        setBoolean(context, KETTLE_HAND_LEFT, handLeft);
    }

    private static final String NoKettleWeight = "NoKettleWeight";

    public static void setNoKettleWeight(Context context, Integer weight) {
        setInteger(context, NoKettleWeight, weight);
    }

    public static Integer getNoKettleWeight(Context context) {
        return getInteger(context, NoKettleWeight);
    }

    private static final String LastKettleTemp = "LastKettleTemp";

    public static void setLastKettleTemp(Context context, Integer temp) {
        setInteger(context, LastKettleTemp, temp);
    }

    /**
     * A stored value of 20 or less is replaced by 80, including the -1 returned when none is
     * saved. For example, a saved 15 reads back as 80 and a saved 21 as 21.
     */
    public static Integer getLastKettleTemp(Context context) {
        Integer temperature = getInteger(context, LastKettleTemp);
        if (temperature <= 20) temperature = 80;
        return temperature;
    }

    private final static String MACHINE_TYPE = "MachineType";

    public static void setSelectedMachineType(Context context, MachineType type) {
        setInteger(context, MACHINE_TYPE, type.getEnumValue());
    }

    /**
     * With nothing saved the lookup yields -1, which fromInt maps to UNSET.
     */
    public static MachineType getSelectedMachineType(Context context) {
        return MachineType.fromInt(getInteger(context, MACHINE_TYPE));
    }

    //----------------------------------------------helper functions----------------------------------------

    private static String getString(Context context, String key) {
        String result = null;
        SharedPreferences preferences = getPrefs(context);
        result = preferences.getString(key, null);
        return result;
    }

    private static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        // commit writes synchronously, unlike the apply used by UserPreference and by the water
        // level methods below.
        editor.commit();
    }

    private static Boolean getBoolean(Context context, String key) {
        Boolean result = false;
        SharedPreferences preferences = getPrefs(context);
        result = preferences.getBoolean(key, false);
        return result;
    }

    private static void setBoolean(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    private static Integer getInteger(Context context, String key) {
        // -1 is the default for every integer key read through here, so it stands for "not set".
        Integer result = -1;
        SharedPreferences preferences = getPrefs(context);
        result = preferences.getInt(key, -1);
        return result;
    }

    private static void setInteger(Context context, String key, Integer value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        // All device and kettle keys share this one private file; the water level unit uses a
        // separate file named after its own key.
        SharedPreferences preferences = context.getSharedPreferences("Smarter", Context.MODE_PRIVATE);
        return preferences;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    /**
     * Removes only the unit key from its own file, after which getWaterLevelUnit returns 0 again.
     */
    public static void clearWaterLevelUnitInfo(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DEVICE_WATER_LEVEL_UNIT, Context.MODE_PRIVATE);
        pref.edit().remove(DEVICE_WATER_LEVEL_UNIT).apply();
    }

    public static int getWaterLevelUnit(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DEVICE_WATER_LEVEL_UNIT, Context.MODE_PRIVATE);
        return pref.getInt(DEVICE_WATER_LEVEL_UNIT, 0);
    }

    public static void setWaterLevelUnit(Context context, int unit) {
        SharedPreferences pref = context.getSharedPreferences(DEVICE_WATER_LEVEL_UNIT, Context.MODE_PRIVATE);
        pref.edit().putInt(DEVICE_WATER_LEVEL_UNIT, unit).apply();
    }
}
