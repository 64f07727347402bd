/*
 * Kettle-specific alarm settings (boil temperature, keep-warm time, formula-mode cool-to
 * temperature, auto brew) kept alongside the schedule, ringtone and identity fields inherited from
 * GenericAlarm. The outward paths, getKettleCloudAlarm and getKettleCloudAlarmInHM, both move the
 * local start hour and minute into GMT before building a KettleCloudAlarm or a key/value map. The
 * parameter constructor is the inward path that KettleCloudAlarm.toLocalKettleAlarm calls.
 * isDifferent compares two versions field by field.
 */
package am.smarter.smarter3.model;

import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.parceler.Parcel;

@Parcel
public class KettleAlarm extends GenericAlarm {

	/**
	 * These defaults hold only for instances built with the no-argument constructor whose fields
	 * are never set afterwards.
	 */
	float temperature = 100f;
	int keepWarmTime = 5;
	boolean formulaMode = false;
	float coolTo = 75f;
	boolean autoBrew = false;

	public KettleAlarm() {
		super();
	}

	/**
	 * keepWarmTime comes before hour and min here, while KettleCloudAlarm's constructor takes
	 * hour, keepWarmTime, minute. The temperatures are assigned directly, so the 20–100 clamp in
	 * the setters does not apply.
	 */
	public KettleAlarm(String alarm, boolean active, boolean autoTrigger, float boilTemperature, boolean formulaModeEnable, float forumulaModeTemperature, int keepWarmTime, int hour, int min, String repeat, String tone, String user, String device) {

		this.firebaseAlarmId = alarm;
		this.enabled = active;
		this.autoBrew = autoTrigger;
		this.temperature = boilTemperature;
		this.formulaMode = formulaModeEnable;
		this.coolTo = forumulaModeTemperature;
		this.keepWarmTime = keepWarmTime;
		this.startHour = hour;
		this.startMin = min;
		this.ringtoneName = tone;
		// Switching on the tone string throws NullPointerException when tone is null. A name not
		// listed leaves ringtoneUri at whatever value it already had.
		switch (this.ringtoneName) {
			case "Buzzer":
				this.ringtoneUri = "buzzer";
				break;
			case "NewTechnologies":
				this.ringtoneUri = "new_technologies";
				break;
			case "Smarter":
				this.ringtoneUri = "sunday";
				break;
			case "Silent":
				this.ringtoneUri = "silent";
				break;
		}
		this.userId = user;
		this.device = device;
		generateLocalRepetitionData(repeat);

		this.setLastShownDate(0);

	}

	public float getTemperature() {
		return temperature;
	}

	public void setTemperature(float temperature) {
		// The value is clamped to the range 20–100, so 105 is stored as 100 and 10 is stored as
		// 20.
		if (temperature > 100f) temperature = 100f;
		if (temperature < 20f) temperature = 20f;
		this.temperature = temperature;
	}

	public int getKeepWarmTime() {
		return keepWarmTime;
	}

	public void setKeepWarmTime(int keepWarmTime) {
		this.keepWarmTime = keepWarmTime;
	}

	public boolean isFormulaMode() {
		return formulaMode;
	}

	public void setFormulaMode(boolean formulaMode) {
		this.formulaMode = formulaMode;
	}

	public float getCoolTo() {
		return coolTo;
	}

	public void setCoolTo(float coolTo) {
		// Uses the same 20–100 clamp as setTemperature, so 15 is stored as 20.
		if (coolTo > 100f) coolTo = 100f;
		if (coolTo < 20f) coolTo = 20f;
		this.coolTo = coolTo;
	}

	public boolean isAutoBrew() {
		return autoBrew;
	}

	public void setAutoBrew(boolean autoBrew) {
		this.autoBrew = autoBrew;
	}

	public KettleCloudAlarm getKettleCloudAlarm(String user) {

		// The get calls in the logging force Calendar to fix the instant in the device zone before
		// setTimeZone, and the later gets then read that instant in GMT. For example, local 07:30
		// on a UTC+2 device gives 05:30.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, startHour);
		c.set(Calendar.MINUTE, startMin);

		Log.d("Time zone", "getKettleCloudAlarm hour before " + c.get(Calendar.HOUR_OF_DAY));
		Log.d("Time zone", "getKettleCloudAlarm min before " + c.get(Calendar.MINUTE));

		c.setTimeZone(TimeZone.getTimeZone("GMT"));

		Log.d("Time zone", "getKettleCloudAlarm hour after " + c.get(Calendar.HOUR_OF_DAY));
		Log.d("Time zone", "getKettleCloudAlarm min after " + c.get(Calendar.MINUTE));

		// Only the GMT hour and minute are passed on, and notify is sent as an empty string.
		KettleCloudAlarm kettleCloudAlarm = new KettleCloudAlarm(firebaseAlarmId, enabled, autoBrew, temperature, formulaMode, coolTo, c.get(Calendar.HOUR_OF_DAY), keepWarmTime, c.get(Calendar.MINUTE), "", generateWakeUpCloudAlarmRepetitionTime(), ringtoneName, user, device);
		return kettleCloudAlarm;
	}

	public HashMap<String, Object> getKettleCloudAlarmInHM(String user) {

		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, startHour);
		c.set(Calendar.MINUTE, startMin);

		Log.d("Time zone", "getKettleCloudAlarmInHM hour before " + c.get(Calendar.HOUR_OF_DAY));
		Log.d("Time zone", "getKettleCloudAlarmInHM min before " + c.get(Calendar.MINUTE));

		c.setTimeZone(TimeZone.getTimeZone("GMT"));

		Log.d("Time zone", "getKettleCloudAlarmInHM hour after " + c.get(Calendar.HOUR_OF_DAY));
		Log.d("Time zone", "getKettleCloudAlarmInHM min after " + c.get(Calendar.MINUTE));

		HashMap<String, Object> val = new HashMap<>();

		// The "alarm" id is omitted when it is null or empty.
		if (!TextUtils.isEmpty(firebaseAlarmId)) {
			val.put("alarm", firebaseAlarmId);
		}
		val.put("active", enabled);
		val.put("auto_trigger", autoBrew);
		val.put("boil_temperature", temperature);
		val.put("formula_mode_enable", formulaMode);
		// With formula mode off, the integer 100 is sent instead of coolTo.
		if (formulaMode) {
			val.put("formula_mode_temperature", coolTo);
		} else {
			val.put("formula_mode_temperature", 100);
		}
		val.put("hour", c.get(Calendar.HOUR_OF_DAY));
		val.put("keep_warm_time", keepWarmTime);
		val.put("minute", c.get(Calendar.MINUTE));
		val.put("notify", "");
		val.put("repeat", generateWakeUpCloudAlarmRepetitionTime());
		val.put("tone", ringtoneName);
		val.put("user", user);
		// The "device" key is left out when device is null or empty.
		if (!TextUtils.isEmpty(device)) {
			val.put("device", device);
		}

		return val;
	}

	/**
	 * Returns true at the first field that differs. keepWarmTime and device are not compared.
	 * ringtoneName, userId and firebaseAlarmId must be non-null on this object, or equals throws
	 * NullPointerException.
	 */
	public boolean isDifferent(KettleAlarm ka) {
		if (enabled != ka.enabled) {
			return true;
		}

		if (autoBrew != ka.autoBrew) {
			return true;
		}

		// Temperatures are compared as exact floats, so 99.9f and 100f count as different.
		if (temperature != ka.temperature) {
			return true;
		}

		if (formulaMode != ka.formulaMode) {
			return true;
		}

		if (coolTo != ka.coolTo) {
			return true;
		}

		if (startHour != ka.startHour) {
			return true;
		}

		if (startMin != ka.startMin) {
			return true;
		}

		// Repetition is compared through its cloud string form, not field by field.
		if (!generateWakeUpCloudAlarmRepetitionTime().equals(ka.generateWakeUpCloudAlarmRepetitionTime())) {
			return true;
		}

		if (!ringtoneName.equals(ka.ringtoneName)) {
			return true;
		}

		if (!userId.equals(ka.userId)) {
			return true;
		}

		if (!firebaseAlarmId.equals(ka.firebaseAlarmId)) {
			return true;
		}

		return false;
	}
}
