package am.smarter.smarter3.model;

import am.smarter.smarter3.util.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcel;

/**
 * Parcel model of one alarm. Days, times, ringtone and location live in plain fields so the
 * generated Parcelable can read and write them directly.
 */
@Parcel
public class GenericAlarm {
    public static final int DEFAULT_ID = 0;
    int startHour = 1;
    int startMin = 0;
    int stopHour = 23;
    int stopMin = 0;
    boolean enabled = false;
    /**
     * Millis of the last time the alarm was shown; 0 marks "not shown since the last edit".
     */
    long lastShownDate = 0;
    boolean monday = false;
    boolean tuesday = false;
    boolean wednesday = false;
    boolean thursday = false;
    boolean friday = false;
    boolean saturday = false;
    boolean sunday = false;
    String ringtoneUri = "buzzer";
    String ringtoneName = "Buzzer";

    double userStartLatitude = 0.0d;
    double userStartLongitude = 0.0d;
    // Firebase Info
    String firebaseAlarmId;
    String userId;
    String device;
    boolean userOutOfArea = false;
    /**
     * Latitude of the alarm trigger point
     */
    double latitude = 0.0d;
    /**
     * Longitude of the alarm trigger point
     */
    double longitude = 0.0d;
    /**
     * The alarm id. DEFAULT_ID until one is assigned through setId.
     */
    int id = DEFAULT_ID;

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
        // DEFAULT_ID is 0, so every user-facing setter clears lastShownDate and an edited alarm no
        // longer counts as shown today.
        setLastShownDate(DEFAULT_ID);
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
        setLastShownDate(DEFAULT_ID);
    }

    public int getStopHour() {
        return stopHour;
    }

    public void setStopHour(int stopHour) {
        this.stopHour = stopHour;
        setLastShownDate(DEFAULT_ID);
    }

    public int getStopMin() {
        return stopMin;
    }

    public void setStopMin(int stopMin) {
        this.stopMin = stopMin;
        setLastShownDate(DEFAULT_ID);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setLastShownDate(DEFAULT_ID);
    }

    public long getLastShownDate() {
        return lastShownDate;
    }

    public void setLastShownDate(long lastShownDate) {
        this.lastShownDate = lastShownDate;
    }

    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
        setLastShownDate(DEFAULT_ID);
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
        setLastShownDate(DEFAULT_ID);
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
        setLastShownDate(DEFAULT_ID);
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
        setLastShownDate(DEFAULT_ID);
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
        setLastShownDate(DEFAULT_ID);
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
        setLastShownDate(DEFAULT_ID);
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
        setLastShownDate(DEFAULT_ID);
    }

    public String getRingtoneUri() {
        return ringtoneUri;
    }

    public void setRingtoneUri(String ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
        setLastShownDate(DEFAULT_ID);
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
        setLastShownDate(DEFAULT_ID);
    }

    /**
     * Compares calendar year and day-of-year in the default time zone, not a 24-hour window, so a
     * showing at 23:59 no longer counts at 00:01.
     */
    public boolean wasShownToday() {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(lastShownDate);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        setLastShownDate(DEFAULT_ID);
    }


    public double getLongitude() {
        return longitude;
    }

    /**
     * Sets the longitude of the alarm trigger point and resets the last shown date.
     *
     * @param longitude - Longitude of the alarm trigger point
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
        setLastShownDate(DEFAULT_ID);
    }

    /**
     * Get a unique id on the device
     * Do it with SharedPreferences.
     *
     * @param context - Context of the device
     */
    public void setId(Context context) {
        // Per-device counter: the first call gets 20 and stores 40, the next gets 40 and stores
        // 60, so ids advance in steps of 20. The counter is never reset here.
        SharedPreferences prefs = context.getSharedPreferences("alarmCounter", Context.MODE_PRIVATE);
        id = prefs.getInt("alarm", 20);
        // apply() writes asynchronously, but the in-memory value updates at once, so a second call
        // in the same process reads the new value.
        prefs.edit().putInt("alarm", id + 20).apply();
    }


    /**
     * Set the unique id of the alarm.
     * @param id   -   Saves the unique id of the alarm
     */
    public void setId(int id) {
        this.id=id;
    }

    /**
     * Get saved unique id of an alarm
     */
    public int getId() {
        return id;
    }

    public String getFirebaseAlarmId() {
        return firebaseAlarmId;
    }

    public void setFirebaseAlarmId(String firebaseAlarmId) {
        this.firebaseAlarmId = firebaseAlarmId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public double getUserStartLatitude() {
        return userStartLatitude;
    }

    public void setUserStartLatitude(double userStartLatitude) {
        this.userStartLatitude = userStartLatitude;
    }

    public double getUserStartLongitude() {
        return userStartLongitude;
    }

    public void setUserStartLongitude(double userStartLongitude) {
        this.userStartLongitude = userStartLongitude;
    }

    public boolean isUserOutOfArea() {
        return userOutOfArea;
    }

    public void setUserOutOfArea(boolean userOutOfArea) {
        this.userOutOfArea = userOutOfArea;
    }

    /**
     * Generate the repetition string for the cloud alarm from the enabled days, starting with Sunday
     *
     * @return A String containing the order of the repetition
     */
    public String generateWakeUpCloudAlarmRepetitionTime() {
        // Always 14 characters, Sunday to Saturday, a letter then 1 or 0. S and T repeat, so
        // position, not letter, identifies the day. For example, Monday and Friday give
        // "S0M1T0W0T0F1S0".
        StringBuilder sb = new StringBuilder();
        if (sunday) {
            sb.append("S1");
        } else {
            sb.append("S0");
        }
        if (monday) {
            sb.append("M1");
        } else {
            sb.append("M0");
        }
        if (tuesday) {
            sb.append("T1");
        } else {
            sb.append("T0");
        }
        if (wednesday) {
            sb.append("W1");
        } else {
            sb.append("W0");
        }
        if (thursday) {
            sb.append("T1");
        } else {
            sb.append("T0");
        }
        if (friday) {
            sb.append("F1");
        } else {
            sb.append("F0");
        }
        if (saturday) {
            sb.append("S1");
        } else {
            sb.append("S0");
        }
        return sb.toString();
    }

    /**
     * Fill the local booleans that contain the enabled days for the alarm from a repetition string
     *
     * @param repetitionData the order of the enabled days on the alarm
     */
    public void generateLocalRepetitionData(String repetitionData) {

        // Reads the string by position in pairs. Only offsets 0 to 12 are used, and any extra
        // pairs are ignored. A shorter string leaves the remaining days unchanged. An odd length
        // throws at the last substring, and null throws at length(). The fields are set directly,
        // so unlike the setters this keeps lastShownDate.
        for (int i = 0; i < repetitionData.length(); i += 2) {

            switch (i) {
                case 0:
                    getAlarmDayEnabledValue(1, repetitionData.substring(i, i + 2));
                    break;
                case 2:
                    getAlarmDayEnabledValue(2, repetitionData.substring(i, i + 2));
                    break;
                case 4:
                    getAlarmDayEnabledValue(3, repetitionData.substring(i, i + 2));
                    break;
                case 6:
                    getAlarmDayEnabledValue(4, repetitionData.substring(i, i + 2));
                    break;
                case 8:
                    getAlarmDayEnabledValue(5, repetitionData.substring(i, i + 2));
                    break;
                case 10:
                    getAlarmDayEnabledValue(6, repetitionData.substring(i, i + 2));
                    break;
                case 12:
                    getAlarmDayEnabledValue(7, repetitionData.substring(i, i + 2));
                    break;
            }
        }
    }

    /**
     * Get the day index and the order of enabling to fill the alarm repetition data
     *
     * @param dayId     - The day index
     * @param dayPrefix - The order of the enabled day
     */
    private void getAlarmDayEnabledValue(int dayId, String dayPrefix) {
        // Only the second character is read. Anything other than '0' enables the day, and the
        // letter is never checked.
        boolean prefixValue = true;
        if (dayPrefix.charAt(1) == '0') {
            prefixValue = false;
        }

        switch (dayId) {
            case 1: {
                sunday = prefixValue;
            }
            break;
            case 2: {
                monday = prefixValue;
            }
            break;
            case 3: {
                tuesday = prefixValue;
            }
            break;
            case 4: {
                wednesday = prefixValue;
            }
            break;
            case 5: {
                thursday = prefixValue;
            }
            break;
            case 6: {
                friday = prefixValue;
            }
            break;
            case 7: {
                saturday = prefixValue;
            }
            break;
        }
    }

    /**
     * This method is called relative to an alarm at a certain time, from which we can check what is the next closest time to start the alarm
     * with 1 week margin.
     *
     * @param inputDate - Input timestamp
     */
    public long getClosestDate(long inputDate) {
        // Builds one candidate per enabled day and returns the earliest one after inputDate. It
        // returns 0 when no day is enabled.
        List<Long> list = new ArrayList<>();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        for (int i = 1; i <= 7; i++) {
            // i follows Calendar.DAY_OF_WEEK numbering, where SUNDAY is 1 and SATURDAY is 7.
            if ((i == 1 && !sunday) || (i == 2 && !monday) || (i == 3 && !tuesday) || (i == 4 && !wednesday) ||
                    (i == 5 && !thursday) || (i == 6 && !friday) || (i == 7 && !saturday))
                continue;

            // Starts from the current time, so the candidate falls in the current week. Seconds
            // and millis are cleared.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, startMin);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.DAY_OF_WEEK, i);
            // A slot not later than inputDate moves one week ahead, so each candidate lies
            // within about a week after inputDate.
            if (calendar.getTimeInMillis() <= inputDate) {
                calendar.add(Calendar.DATE, 7);
            }
            list.add(calendar.getTimeInMillis());
        }
        if (list.size() == 0) {
            return 0L;
        }
        return Utils.getClosestLargerTime(inputDate, list);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GenericAlarm alarm = (GenericAlarm) o;

        // Identity is the id alone, so two alarms that both still hold DEFAULT_ID compare equal
        // and hash alike.
        return id == alarm.id;

    }

    @Override
    public int hashCode() {
        return id;
    }
}
