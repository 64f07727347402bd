/*
 * Cloud-side form of a kettle alarm: hour and minute in GMT, repetition as one string, and
 * snake_case names supplied through Gson's SerializedName for JSON mapping. Instances come from
 * Parceler or Gson through the no-argument constructor, from the full constructor that
 * KettleAlarm.getKettleCloudAlarm uses, or from constructAlarmWithHashMap, which reads a generic
 * key/value map. toLocalKettleAlarm turns the GMT time back into device local time and builds a
 * KettleAlarm through that class's parameter constructor.
 */
package am.smarter.smarter3.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.parceler.Parcel;

@Parcel
public class KettleCloudAlarm {

	String alarm;
	/**
	 * Defaults to true, so a map with no "active" entry yields an active alarm.
	 */
	boolean active = true;
	@SerializedName("auto_trigger")
	boolean autoTrigger = false;
	@SerializedName("boil_temperature")
	float boilTemperature;
	@SerializedName("formula_mode_enable")
	boolean formulaModeEnable;
	@SerializedName("formula_mode_temperature")
	float formulaModeTemperature;
	/**
	 * Hour and minute are held in GMT, matching what KettleAlarm.getKettleCloudAlarm passes in.
	 */
	int hour;
	@SerializedName("keep_warm_time")
	int keepWarmTime;
	int minute;
	String notify;
	String repeat;
	String tone;
	String user;
	String device;

	public KettleCloudAlarm() {
		super();
	}

	/**
	 * The parameter sequence hour, keepWarmTime, minute differs from KettleAlarm's constructor, so
	 * callers must keep the argument positions aligned.
	 */
	public KettleCloudAlarm(String alarm, boolean active, boolean autoTrigger, float boilTemperature, boolean formulaModeEnable, float formulaModeTemperature, int hour, int keepWarmTime, int minute, String notify, String repeat, String tone, String user, String device) {
		super();
		this.alarm = alarm;
		this.active = active;
		this.autoTrigger = autoTrigger;
		this.boilTemperature = boilTemperature;
		this.formulaModeEnable = formulaModeEnable;
		this.formulaModeTemperature = formulaModeTemperature;
		this.hour = hour;
		this.keepWarmTime = keepWarmTime;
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

	public float getBoilTemperature() {
		return boilTemperature;
	}

	public void setBoilTemperature(float boilTemperature) {
		this.boilTemperature = boilTemperature;
	}

	public boolean isFormulaModeEnable() {
		return formulaModeEnable;
	}

	public void setFormulaModeEnable(boolean formulaModeEnable) {
		this.formulaModeEnable = formulaModeEnable;
	}

	public float getFormulaModeTemperature() {
		return formulaModeTemperature;
	}

	public void setFormulaModeTemperature(float formulaModeTemperature) {
		this.formulaModeTemperature = formulaModeTemperature;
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
	 * turn {@link KettleCloudAlarm} object to {@link KettleAlarm} object
	 */
	public KettleAlarm toLocalKettleAlarm() {

		// The device zone is saved first, then the hour and minute are set while the Calendar is
		// in GMT. The logging gets fix the instant in GMT, and after the zone is restored the
		// later gets read it as local time. For example, 05:30 GMT on a UTC+2 device becomes
		// 07:30.
		Calendar c = Calendar.getInstance();
		TimeZone tz = c.getTimeZone();
		c.setTimeZone(TimeZone.getTimeZone("GMT"));
		c.set(Calendar.HOUR_OF_DAY, this.hour);
		c.set(Calendar.MINUTE, this.minute);

		Log.d("Time zone", "toLocalKettleAlarm hour before " + c.get(Calendar.HOUR_OF_DAY));
		Log.d("Time zone", "toLocalKettleAlarm min before " + c.get(Calendar.MINUTE));

		c.setTimeZone(tz);

		Log.d("Time zone", "toLocalKettleAlarm hour after " + c.get(Calendar.HOUR_OF_DAY));
		Log.d("Time zone", "toLocalKettleAlarm min after " + c.get(Calendar.MINUTE));

		// The KettleAlarm constructor switches on tone, so a null tone throws NullPointerException
		// there. Temperatures pass through without the 20–100 clamp.
		KettleAlarm kettleAlarm = new KettleAlarm(this.alarm, this.active, this.autoTrigger, this.boilTemperature, this.formulaModeEnable, this.formulaModeTemperature, this.keepWarmTime, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), this.repeat, this.tone, this.user, this.device);
		return kettleAlarm;
	}

	/**
	 * The argument must be a HashMap, or the cast throws ClassCastException. Each value is turned
	 * into its toString form and parsed, so a null value throws NullPointerException. Keys not
	 * listed are ignored, and missing keys keep the field defaults. Boolean.valueOf yields true
	 * only for "true" in any letter case. Integer.valueOf accepts "7" but throws
	 * NumberFormatException for "7.0".
	 */
	public static KettleCloudAlarm constructAlarmWithHashMap(Object cloudAlarm) {
		Iterator entries = ((HashMap) cloudAlarm).entrySet().iterator();
		KettleCloudAlarm kettleCloudAlarm = new KettleCloudAlarm();
		while (entries.hasNext()) {
			Map.Entry thisEntry = (Map.Entry) entries.next();
			String key = (String) thisEntry.getKey();

			// Switching on a null key throws NullPointerException, which HashMap permits as a key.
			switch (key) {
				case "alarm":
					kettleCloudAlarm.setAlarm(thisEntry.getValue().toString());
					break;
				case "active":
					kettleCloudAlarm.setActive(Boolean.valueOf(thisEntry.getValue().toString()));
					break;
				case "auto_trigger":
					kettleCloudAlarm.setAutoTrigger(Boolean.valueOf(thisEntry.getValue().toString()));
					break;
				case "boil_temperature":
					kettleCloudAlarm.setBoilTemperature(Float.valueOf(thisEntry.getValue().toString()));
					break;
				case "formula_mode_enable":
					kettleCloudAlarm.setFormulaModeEnable(Boolean.valueOf(thisEntry.getValue().toString()));
					break;
				case "formula_mode_temperature":
					kettleCloudAlarm.setFormulaModeTemperature(Float.valueOf(thisEntry.getValue().toString()));
					break;
				case "hour":
					// hour and minute are taken as GMT values, just as stored, and are only
					// converted later by toLocalKettleAlarm.
					kettleCloudAlarm.setHour(Integer.valueOf(thisEntry.getValue().toString()));
					break;
				case "keep_warm_time":
					kettleCloudAlarm.setKeepWarmTime(Integer.valueOf(thisEntry.getValue().toString()));
					break;
				case "minute":
					kettleCloudAlarm.setMinute(Integer.valueOf(thisEntry.getValue().toString()));
					break;
				case "notify":
					kettleCloudAlarm.setNotify(thisEntry.getValue().toString());
					break;
				case "repeat":
					kettleCloudAlarm.setRepeat(thisEntry.getValue().toString());
					break;
				case "tone":
					kettleCloudAlarm.setTone(thisEntry.getValue().toString());
					break;
				case "user":
					kettleCloudAlarm.setUser(thisEntry.getValue().toString());
					break;
				case "device":
					kettleCloudAlarm.setDevice(thisEntry.getValue().toString());
					break;

			}
		}
		return kettleCloudAlarm;
	}

}
