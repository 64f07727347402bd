/*
 * Holds a coffee machine alarm's brewing settings on top of the schedule fields inherited from
 * GenericAlarm, and converts between the local and cloud forms. The long constructor is used when
 * building from cloud values: it maps the tone name to a sound resource name, expands the repeat
 * string and clears lastShownDate. getCoffeeCloudAlarm and getCoffeeCloudAlarmInHM go the other
 * way. They shift startHour and startMin from the device time zone to GMT and encode the repeat
 * days through the inherited generateWakeUpCloudAlarmRepetitionTime.
 */
package am.smarter.smarter3.model;

import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.parceler.Parcel;

@Parcel
public class CoffeeAlarm extends GenericAlarm {
    boolean autoBrew;
    /**
     * Strength and cup count start at 1. The no-argument constructor keeps these values, while the
     * parcel reader and the long constructor overwrite them.
     */
    int coffeeStrength = 1;
    /**
     * Only cups gets the initializer here, so keepWarm starts at 0.
     */
    int keepWarm, cups = 1;
    boolean grind;
    int preheat = 0;

    public CoffeeAlarm() {

    }

    /**
     * Expects startHour and startMin already in device time, which toLocalCoffeeAlarm supplies
     * after its GMT conversion. repeatDays is the cloud repeat string.
     */
    public CoffeeAlarm(String firebaseAlarmId, boolean enabled, boolean autoBrew,
                       int coffeeStrength, boolean grind,
                       int keepWarm, int preheat, int cups,
                       int startHour, int startMin, String repeatDays, String tone, String user, String device) {
        this.firebaseAlarmId = firebaseAlarmId;
        this.enabled = enabled;
        this.autoBrew = autoBrew;
        this.coffeeStrength = coffeeStrength;
        this.grind = grind;
        this.preheat = preheat;
        this.cups = cups;
        this.keepWarm = keepWarm;
        this.startHour = startHour;
        this.startMin = startMin;
        // tone must not be null, because a switch on a null String throws NullPointerException. A
        // name other than the three cases leaves ringtoneUri unassigned here.
        ringtoneName = tone;
        // Map the tone name to its local sound resource name
        switch (ringtoneName) {
            case "Buzzer":
                ringtoneUri = "buzzer";
                break;
            case "NewTechnologies":
                ringtoneUri = "new_technologies";
                break;
            case "Smarter":
                ringtoneUri = "sunday";
                break;
        }
        this.userId = user;
        this.device = device;
        generateLocalRepetitionData(repeatDays);
        setLastShownDate(0);
    }

    public boolean isAutoBrew() {
        return autoBrew;
    }

    public void setAutoBrew(boolean autoBrew) {
        this.autoBrew = autoBrew;
    }

    public int getCoffeeStrength() {
        return coffeeStrength;
    }

    public void setCoffeeStrength(int coffeeStrength) {
        this.coffeeStrength = coffeeStrength;
    }

    public int getCups() {
        return cups;
    }

    public void setCups(int cups) {
        this.cups = cups;
    }

    public boolean isGrind() {
        return grind;
    }

    public void setGrind(boolean grind) {
        this.grind = grind;
    }

    public int getKeepWarm() {
        return keepWarm;
    }

    public void setKeepWarm(int keepWarm) {
        this.keepWarm = keepWarm;
    }

    public int getPreheat() {
        return preheat;
    }

    public void setPreheat(int preheat) {
        this.preheat = preheat;
    }

    /**
     * The calendar holds today's date at startHour:startMin in the device zone, and reading it
     * after setTimeZone gives the same instant in GMT. At UTC+2, 07:30 becomes hour 5, minute 30.
     * A start of 01:00 becomes 23:00, and the day change is dropped because only hour and minute
     * are passed on. The notify argument is always "".
     */
    public CoffeeCloudAlarm getCoffeeCloudAlarm(String user) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMin);

        // The get calls in these log lines make the calendar compute its instant in the device
        // zone before the zone changes. Without a get before setTimeZone, the hour and minute set
        // above would be read as GMT and come back unshifted.
        Log.d("Time zone", "getCoffeeCloudAlarm hour before " + cal.get(Calendar.HOUR_OF_DAY));
        Log.d("Time zone", "getCoffeeCloudAlarm min before " + cal.get(Calendar.MINUTE));

        // The cloud stores alarm times in GMT
        TimeZone timeZone = TimeZone.getTimeZone("GMT");

        cal.setTimeZone(timeZone);

        Log.d("Time zone", "getCoffeeCloudAlarm hour after " + cal.get(Calendar.HOUR_OF_DAY));
        Log.d("Time zone", "getCoffeeCloudAlarm min after " + cal.get(Calendar.MINUTE));


        return new CoffeeCloudAlarm(firebaseAlarmId, enabled, autoBrew, coffeeStrength, grind,
                cal.get(Calendar.HOUR_OF_DAY), keepWarm, cal.get(Calendar.MINUTE),
                "", cups, preheat,
                generateWakeUpCloudAlarmRepetitionTime(), ringtoneName, user, device);
    }

    /**
     * Computes the same GMT-shifted values as getCoffeeCloudAlarm, but returns them as a map keyed
     * by the cloud names that constructAlarmWithHashMap reads back. The "alarm" and "device"
     * entries are left out when null or empty. The user value comes from the argument, not from
     * userId.
     */
    public HashMap<String, Object> getCoffeeCloudAlarmInHM(String user) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMin);

        // As in getCoffeeCloudAlarm, these get calls fix the instant in the device zone before
        // setTimeZone, and the GMT shift depends on that.
        Log.d("Time zone", "getCoffeeCloudAlarmInHM hour before " + cal.get(Calendar.HOUR_OF_DAY));
        Log.d("Time zone", "getCoffeeCloudAlarmInHM min before " + cal.get(Calendar.MINUTE));

        TimeZone timeZone = TimeZone.getTimeZone("GMT");

        cal.setTimeZone(timeZone);

        Log.d("Time zone", "getCoffeeCloudAlarmInHM hour after " + cal.get(Calendar.HOUR_OF_DAY));
        Log.d("Time zone", "getCoffeeCloudAlarmInHM min after " + cal.get(Calendar.MINUTE));

        HashMap<String, Object> hashMap = new HashMap<>();

        if (!TextUtils.isEmpty(firebaseAlarmId)) {
            hashMap.put("alarm", firebaseAlarmId);
        }

        hashMap.put("active", enabled);

        hashMap.put("auto_trigger", autoBrew);

        hashMap.put("coffee_strength", coffeeStrength);

        // The key is "grind_enable", matching the case in constructAlarmWithHashMap rather than
        // the Gson name on CoffeeCloudAlarm.grindEnabled.
        hashMap.put("grind_enable", grind);

        hashMap.put("preheat_time", preheat);

        hashMap.put("hour", cal.get(Calendar.HOUR_OF_DAY));

        hashMap.put("keep_warm_time", keepWarm);

        hashMap.put("minute", cal.get(Calendar.MINUTE));

        hashMap.put("notify", "");

        hashMap.put("number_of_cups", cups);

        hashMap.put("repeat", generateWakeUpCloudAlarmRepetitionTime());

        hashMap.put("tone", ringtoneName);

        hashMap.put("user", user);

        if (!TextUtils.isEmpty(device)) {
            hashMap.put("device", device);
        }

        return hashMap;
    }
}
