/*
 * Holds three kettle default values with getters and setters. The Parceler annotation lets
 * KettleDefaults$$Parcelable read and write the package-private fields directly and build
 * instances through the no-argument constructor.
 */
package am.smarter.smarter3.model_old;

import org.parceler.Parcel;

@Parcel
public class KettleDefaults {

	int babyModeTemperature;
	int temperature;
	int keepWarmTime;

	public KettleDefaults(){
	}

	public int getBabyModeTemperature() {
		return babyModeTemperature;
	}

	public void setBabyModeTemperature(int babyModeTemperature) {
		this.babyModeTemperature = babyModeTemperature;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getKeepWarmTime() {
		return keepWarmTime;
	}

	public void setKeepWarmTime(int keepWarmTime) {
		this.keepWarmTime = keepWarmTime;
	}
}
