/*
 * The cloud-side form of a coffee alarm: hour and minute are in GMT, repeat days are one string,
 * and @SerializedName gives Gson the snake_case names. constructAlarmWithHashMap fills one from a
 * loosely typed map, and CoffeeAlarm.getCoffeeCloudAlarm creates one from local data.
 * toLocalCoffeeAlarm converts back into a CoffeeAlarm with device-zone time. @Parcel lets
 * CoffeeCloudAlarm$$Parcelable copy the fields into an Android Parcel.
 */
package am.smarter.smarter3.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.parceler.Parcel;

@Parcel
public class CoffeeCloudAlarm {
    /**
     * All six strings start null. alarm is passed to CoffeeAlarm as its firebaseAlarmId.
     */
    String alarm, notify, repeat, tone, user, device;
    /**
     * Defaults to true, so a map without an "active" entry yields an enabled alarm.
     */
    boolean active = true;
    @SerializedName("auto_trigger")
    boolean autoTrigger = false;
    /**
     * Gson uses "grind_enabled", while constructAlarmWithHashMap and CoffeeAlarm's map use
     * "grind_enable".
     */
    @SerializedName("grind_enabled")
    boolean grindEnabled;
    @SerializedName("coffee_strength")
    int coffeeStrength;
    @SerializedName("number_of_cups")
    int numberOfCups;
    /**
     * There is no Gson name override, so these map to "hour" and "minute" and hold GMT values.
     */
    int hour, minute;
    @SerializedName("keep_warm_time")
    int keepWarmTime;
    @SerializedName("preheat_time")
    int preheatTime;

    public CoffeeCloudAlarm() {

    }

    /**
     * Parameters are positional, and several ints come in a row: hour, keepWarmTime and minute
     * appear in that order, so swapped arguments still compile. CoffeeAlarm.getCoffeeCloudAlarm
     * follows this order.
     */
    public CoffeeCloudAlarm(String alarm, boolean active, boolean autoTrigger,
                            int coffeeStrength, boolean grindEnabled,
                            int hour, int keepWarmTime, int minute, String notify,
                            int numberOfCups, int preheatTime,
                            String repeat, String tone, String user, String device) {
        this.alarm = alarm;
        this.active = active;
        this.autoTrigger = autoTrigger;
        this.coffeeStrength = coffeeStrength;
        this.grindEnabled = grindEnabled;
        this.hour = hour;
        this.keepWarmTime = keepWarmTime;
        this.preheatTime = preheatTime;
        this.numberOfCups = numberOfCups;
        this.minute = minute;
        this.notify = notify;
        this.repeat = repeat;
        this.tone = tone;
        this.user = user;
        this.device = device;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }





    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isAutoTrigger() {
        return autoTrigger;
    }

    public void setAutoTrigger(boolean autoTrigger) {
        this.autoTrigger = autoTrigger;
    }





    public int getCoffeeStrength() {
        return coffeeStrength;
    }

    public void setCoffeeStrength(int coffeeStrength) {
        this.coffeeStrength = coffeeStrength;
    }

    public int getNumberOfCups() {
        return numberOfCups;
    }

    public void setNumberOfCups(int numberOfCups) {
        this.numberOfCups = numberOfCups;
    }

    public boolean isGrindEnabled() {
        return grindEnabled;
    }

    public void setGrindEnabled(boolean grindEnabled) {
        this.grindEnabled = grindEnabled;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }





    public int getKeepWarmTime() {
        return keepWarmTime;
    }

    public void setKeepWarmTime(int keepWarmTime) {
        this.keepWarmTime = keepWarmTime;
    }






    public int getPreheatTime() {
        return preheatTime;
    }

    public void setPreheatTime(int preheatTime) {
        this.preheatTime = preheatTime;
    }





    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }


    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }




    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }




    public String getTone() {
        return tone;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }



    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }





    /**
     * Converts the GMT hour and minute to the device time zone and passes them, with the other
     * fields, to CoffeeAlarm's long constructor, whose keepWarm, preheat, cups order matches the
     * arguments here. With hour 5 and minute 30 at UTC+2 the result is 07:30. Hour 23 becomes
     * 01:00, and the date change is dropped. The device zone is saved first because the calendar's
     * zone is replaced before reading.
     */
    public CoffeeAlarm toLocalCoffeeAlarm() {
        Calendar calendarWithDeviceInfo = Calendar.getInstance();

        TimeZone deviceTimeZone = calendarWithDeviceInfo.getTimeZone();

        // Interpret the stored time as GMT, then read it back in the device time zone
        calendarWithDeviceInfo.setTimeZone(TimeZone.getTimeZone("GMT"));

        // Set after switching to GMT so the stored hour and minute are taken as GMT values.
        calendarWithDeviceInfo.set(Calendar.HOUR_OF_DAY, hour);
        calendarWithDeviceInfo.set(Calendar.MINUTE, minute);

        // These get calls compute the instant from the GMT fields. Without a get before the next
        // setTimeZone, the fields would be read in the device zone and come back unshifted.
        Log.d("Time zone", "toLocalKettleAlarm hour before " + calendarWithDeviceInfo.get(Calendar.HOUR_OF_DAY));
        Log.d("Time zone", "toLocalKettleAlarm min before " + calendarWithDeviceInfo.get(Calendar.MINUTE));

        // Changing the zone back makes the next get recompute hour and minute from the fixed
        // instant in device time.
        calendarWithDeviceInfo.setTimeZone(deviceTimeZone);

        Log.d("Time zone", "toLocalKettleAlarm hour after " + calendarWithDeviceInfo.get(Calendar.HOUR_OF_DAY));
        Log.d("Time zone", "toLocalKettleAlarm min after " + calendarWithDeviceInfo.get(Calendar.MINUTE));

        return new CoffeeAlarm(alarm, active, autoTrigger, coffeeStrength, grindEnabled,
                keepWarmTime, preheatTime, numberOfCups,
                calendarWithDeviceInfo.get(Calendar.HOUR_OF_DAY),
                calendarWithDeviceInfo.get(Calendar.MINUTE),
                repeat,
                tone, user, device);
    }

    /**
     * Accepts only a HashMap; any other type makes the cast throw ClassCastException. Each value
     * is turned into text with toString and parsed, so a Boolean or the string "true" both work,
     * and Long or Integer numbers parse alike. Boolean.valueOf gives false for any text other than
     * "true" (ignoring case), and Integer.valueOf throws NumberFormatException on text such as
     * "7.0". A null value throws NullPointerException. Keys not listed are ignored, and missing
     * keys keep their defaults.
     */
    public static CoffeeCloudAlarm constructAlarmWithHashMap(Object alarm) {
        CoffeeCloudAlarm cloudAlarm = new CoffeeCloudAlarm();

        HashMap map = (HashMap) alarm;

        Set set = map.entrySet();

        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry mentry = (Map.Entry) iterator.next();
            // A null key would throw NullPointerException in this switch on String.
            switch ((String) mentry.getKey()) {
                case "active":
                    cloudAlarm.setActive(Boolean.valueOf(mentry.getValue().toString()));
                    break;
                case "alarm":
                    cloudAlarm.setAlarm(mentry.getValue().toString());
                    break;
                case "auto_trigger":
                    cloudAlarm.setAutoTrigger(Boolean.valueOf(mentry.getValue().toString()));
                    break;
                case "coffee_strength":
                    cloudAlarm.setCoffeeStrength(Integer.valueOf(mentry.getValue().toString()));
                    break;
                // Reads "grind_enable", the key that getCoffeeCloudAlarmInHM writes.
                case "grind_enable":
                    cloudAlarm.setGrindEnabled(Boolean.valueOf(mentry.getValue().toString()));
                    break;
                case "hour":
                    cloudAlarm.setHour(Integer.valueOf(mentry.getValue().toString()));
                    break;
                case "keep_warm_time":
                    cloudAlarm.setKeepWarmTime(Integer.valueOf(mentry.getValue().toString()));
                    break;
                case "minute":
                    cloudAlarm.setMinute(Integer.valueOf(mentry.getValue().toString()));
                    break;
                case "notify":
                    cloudAlarm.setNotify(mentry.getValue().toString());
                    break;
                case "number_of_cups":
                    cloudAlarm.setNumberOfCups(Integer.valueOf(mentry.getValue().toString()));
                    break;
                case "preheat_time":
                    cloudAlarm.setPreheatTime(Integer.valueOf(mentry.getValue().toString()));
                    break;
                case "repeat":
                    cloudAlarm.setRepeat(mentry.getValue().toString());
                    break;
                case "tone":
                    cloudAlarm.setTone(mentry.getValue().toString());
                    break;
                case "user":
                    cloudAlarm.setUser(mentry.getValue().toString());
                    break;
                case "device":
                    cloudAlarm.setDevice(mentry.getValue().toString());
                    break;
            }
        }


        // Never returns null. Fields without an entry stay at their defaults: null strings, zero
        // ints, and false for booleans except active, which stays true.
        return cloudAlarm;
    }
}
