/*
 * Holds one kettle status report. The map constructor reads the database's snake_case keys,
 * converting values through Caster and the state through KettleCloudState.fromString. The @Parcel
 * annotation lets the Parcelable wrapper in this package read and write the fields directly.
 * nackReceived and timeoutReceived are not read from the map; KettleCloudDevice sets them on its
 * current status when a nack or timeout arrives.
 */
package am.smarter.smarter3.model;

import am.smarter.smarter3.model.fridge_cam.Caster;

import java.util.HashMap;

import org.parceler.Parcel;

@Parcel
public class KettleCloudStatus
{
	/**
	 * Fields stay package-private because the Parcelable wrapper assigns them directly rather than
	 * through setters.
	 */
	boolean formulaModeEnabled;
	float formulaModeTemperature;
	boolean formulaModeTemperatureReached;
	boolean handleRightSide;
	int keepWarmTime;
	int keepWarmTimeRemaining;
	boolean kettleIsPresent;
	float manualBoilTemperature;
	boolean manualFormulaModeEnabled;
	float manualFormulaModeTemperature;
	int manualKeepWarmTime;
	KettleCloudState state;
	float boilTemperature;
	int waterLevel;
	float waterTemperature;
	float targetTemperature;
	/**
	 * A new status object is built for every snapshot, so both flags start false again on each
	 * update.
	 */
	boolean nackReceived;
	boolean timeoutReceived;

	/**
	 * The parcel reader uses this constructor and then fills every field itself; state stays null
	 * until assigned.
	 */
	public KettleCloudStatus()
	{
	}

	public KettleCloudStatus(HashMap<String, Object> snapshotHashMap)
	{
		// A null map leaves all fields at their defaults: false, 0 and a null state.
		if (snapshotHashMap != null)
		{
			setFormulaModeEnabled(Caster.castBool(snapshotHashMap.get("formula_mode_enable")));
			setFormulaModeTemperature(Caster.castFloat(snapshotHashMap.get("formula_mode_temperature")));
			setFormulaModeTemperatureReached(Caster.castBool(snapshotHashMap.get("formula_mode_temperature_reached")));
			setHandleRightSide(Caster.castBool(snapshotHashMap.get("handle_right_side")));
			setKeepWarmTime(Caster.castInt(snapshotHashMap.get("keep_warm_time")));
			setKeepWarmTimeRemaining(Caster.castInt(snapshotHashMap.get("keep_warm_time_remaining")));
			setKettleIsPresent(Caster.castBool(snapshotHashMap.get("kettle_is_present")));
			setManualBoilTemperature(Caster.castFloat(snapshotHashMap.get("manual_boil_temperature")));
			setManualFormulaModeEnabled(Caster.castBool(snapshotHashMap.get("manual_formula_mode_enable")));
			setManualFormulaModeTemperature(Caster.castFloat(snapshotHashMap.get("manual_formula_mode_temperature")));
			setManualKeepWarmTime(Caster.castInt(snapshotHashMap.get("manual_keep_warm_time")));
			// The value must be a String or absent; a missing key gives null, which fromString
			// turns into UNKNOWN.
			setState(KettleCloudState.fromString((String) snapshotHashMap.get("state")));
			setBoilTemperature(Caster.castFloat(snapshotHashMap.get("boil_temperature")));
			setTargetTemperature(Caster.castFloat(snapshotHashMap.get("target_temperature")));
			setWaterLevel(Caster.castInt(snapshotHashMap.get("water_level")));
			setWaterTemperature(Caster.castInt(snapshotHashMap.get("water_temperature")));
		}
	}

	public boolean isFormulaModeEnabled()
	{
		return formulaModeEnabled;
	}

	public void setFormulaModeEnabled(boolean formulaModeEnabled)
	{
		this.formulaModeEnabled = formulaModeEnabled;
	}

	public float getFormulaModeTemperature()
	{
		return formulaModeTemperature;
	}

	public void setFormulaModeTemperature(float formulaModeTemperature)
	{
		this.formulaModeTemperature = formulaModeTemperature;
	}

	public boolean isFormulaModeTemperatureReached()
	{
		return formulaModeTemperatureReached;
	}

	public void setFormulaModeTemperatureReached(boolean formulaModeTemperatureReached)
	{
		this.formulaModeTemperatureReached = formulaModeTemperatureReached;
	}

	public boolean isHandleRightSide()
	{
		return handleRightSide;
	}

	public void setHandleRightSide(boolean handleRightSide)
	{
		this.handleRightSide = handleRightSide;
	}

	public int getKeepWarmTime()
	{
		return keepWarmTime;
	}

	public void setKeepWarmTime(int keepWarmTime)
	{
		this.keepWarmTime = keepWarmTime;
	}

	public int getKeepWarmTimeRemaining()
	{
		return keepWarmTimeRemaining;
	}

	public void setKeepWarmTimeRemaining(int keepWarmTimeRemaining)
	{
		this.keepWarmTimeRemaining = keepWarmTimeRemaining;
	}

	public boolean isKettlePresent()
	{
		return kettleIsPresent;
	}

	public void setKettleIsPresent(boolean kettleIsPresent)
	{
		this.kettleIsPresent = kettleIsPresent;
	}

	public float getManualBoilTemperature()
	{
		return manualBoilTemperature;
	}

	public void setManualBoilTemperature(float manualBoilTemperature)
	{
		this.manualBoilTemperature = manualBoilTemperature;
	}

	public boolean isManualFormulaModeEnabled()
	{
		return manualFormulaModeEnabled;
	}

	public void setManualFormulaModeEnabled(boolean manualFormulaModeEnabled)
	{
		this.manualFormulaModeEnabled = manualFormulaModeEnabled;
	}

	public float getManualFormulaModeTemperature()
	{
		return manualFormulaModeTemperature;
	}

	public void setManualFormulaModeTemperature(float manualFormulaModeTemperature)
	{
		this.manualFormulaModeTemperature = manualFormulaModeTemperature;
	}

	public int getManualKeepWarmTime()
	{
		return manualKeepWarmTime;
	}

	public void setManualKeepWarmTime(int manualKeepWarmTime)
	{
		this.manualKeepWarmTime = manualKeepWarmTime;
	}

	public KettleCloudState getState()
	{
		return state;
	}

	public void setState(KettleCloudState state)
	{
		this.state = state;
	}

	public float getBoilTemperature()
	{
		return boilTemperature;
	}

	public void setBoilTemperature(float boilTemperature)
	{
		this.boilTemperature = boilTemperature;
	}

	public int getWaterLevel()
	{
		return waterLevel;
	}

	public void setWaterLevel(int waterLevel)
	{
		this.waterLevel = waterLevel;
	}

	public float getWaterTemperature()
	{
		return waterTemperature;
	}

	public void setWaterTemperature(float waterTemperature)
	{
		this.waterTemperature = waterTemperature;
	}

	/**
	 * Calls state.toString(), so state must be non-null; the map constructor always sets it, but
	 * the no-argument constructor does not. The nack and timeout flags are left out.
	 */
	@Override
	public String toString()
	{
		return "Status: " +
		              "formula: " + formulaModeEnabled +
		              ", formula temp: " + formulaModeTemperature +
		              ", formula reached: " + formulaModeTemperatureReached +
		              ", handle " + handleRightSide +
		              ", warm time: " + keepWarmTime +
		              ", remaining: " + keepWarmTimeRemaining +
		              ", kettle present: " + kettleIsPresent +
		              ", manual temp: " + manualBoilTemperature +
		              ", manual formula " + manualFormulaModeEnabled +
		              ", manual form temp: " + manualFormulaModeTemperature +
		              ", manual keep warm: " + manualKeepWarmTime +
		              ", state: " + state.toString() +
		              ", boil temp: " + boilTemperature +
		              ", targetTemp:" + targetTemperature +
		              ", water: " + waterLevel +
		              ", water temp: " + waterTemperature;
	}

	public float getTargetTemperature()
	{
		return targetTemperature;
	}

	public void setTargetTemperature(float targetTemperature)
	{
		this.targetTemperature = targetTemperature;
	}

	public boolean isNackReceived()
	{
		return nackReceived;
	}

	public void setNackReceived(boolean nackReceived)
	{
		this.nackReceived = nackReceived;
	}

	public boolean isTimeoutReceived()
	{
		return timeoutReceived;
	}

	public void setTimeoutReceived(boolean timeoutReceived)
	{
		this.timeoutReceived = timeoutReceived;
	}
}
