/*
 * Holds the five kettle notification switches as a database-mapped object. PropertyName ties each
 * field to its snake_case key, and IgnoreExtraProperties drops unknown keys on read. allEnabled
 * switches all five on through the four-argument constructor, and equals and hashCode use all five
 * fields.
 */
package am.smarter.smarter3.model;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

@IgnoreExtraProperties
public class KettleCloudNotifications implements NotificationSettings
{
	@PropertyName("boiling_finished") public boolean boilingFinished;
	@PropertyName("cooling_finished") public boolean coolingFinished;
	@PropertyName("keep_warm_finished") public boolean keepWarmFinished;
	@PropertyName("boiled_keeping_warm") public boolean boiledKeepingWarm;
	@PropertyName("cooled_keeping_warm") public boolean cooledKeepingWarm;

	/**
	 * The no-argument constructor lets Firebase build the object before filling fields.
	 */
	public KettleCloudNotifications() { }

	public KettleCloudNotifications(boolean boiledDone, boolean boiledWarmingDone, boolean warmDone, boolean cooldDone)
	{
		boilingFinished = boiledDone;
		coolingFinished = cooldDone;
		keepWarmFinished = warmDone;
		boiledKeepingWarm = boiledWarmingDone;
		// cooledKeepingWarm copies boiledKeepingWarm, set just above, so (true, false, true, true)
		// leaves both keep-warm flags false.
		cooledKeepingWarm = boiledKeepingWarm;
	}

	public static KettleCloudNotifications allEnabled()
	{
		return new KettleCloudNotifications(true, true, true, true);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		KettleCloudNotifications that = (KettleCloudNotifications) o;

		if (boilingFinished != that.boilingFinished) return false;
		if (boiledKeepingWarm != that.boiledKeepingWarm) return false;
		if (coolingFinished != that.coolingFinished) return false;
		if (cooledKeepingWarm != that.cooledKeepingWarm) return false;
		return keepWarmFinished == that.keepWarmFinished;

	}

	@Override
	public int hashCode()
	{
		// Standard 31-multiplier hash over the five flags as 0 or 1; with all true it gives 1, 32,
		// 993, 30784, then 954305.
		int result = (boilingFinished ? 1 : 0);
		result = 31 * result + (boiledKeepingWarm ? 1 : 0);
		result = 31 * result + (coolingFinished ? 1 : 0);
		result = 31 * result + (cooledKeepingWarm ? 1 : 0);
		result = 31 * result + (keepWarmFinished ? 1 : 0);
		return result;
	}
}
