/*
 * Carries a KettleCloudAlarm through an Android Parcel. The static write and read pair move
 * fourteen values in one fixed sequence, starting with autoTrigger and ending with device. A fresh
 * IdentityCollection is shared between each pair of calls, so an instance met again is written and
 * read as its key alone. read registers a reserved slot before filling fields and fails with
 * ParcelerRuntimeException if a key still reserved is met again. Any field added to
 * KettleCloudAlarm needs matching lines at the same position in both write and read.
 */
package am.smarter.smarter3.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class KettleCloudAlarm$$Parcelable implements Parcelable, ParcelWrapper<KettleCloudAlarm> {

	/**
	 * Android finds this field by name to rebuild the wrapper, and each rebuild starts with an
	 * empty identity map.
	 */
	public static final Parcelable.Creator<KettleCloudAlarm$$Parcelable> CREATOR = new Creator<KettleCloudAlarm$$Parcelable>() {
		@Override
		public KettleCloudAlarm$$Parcelable createFromParcel(Parcel parcel) {
			return new KettleCloudAlarm$$Parcelable(KettleCloudAlarm$$Parcelable.read(parcel, new IdentityCollection()));
		}

		@Override
		public KettleCloudAlarm$$Parcelable[] newArray(int size) {
			return new KettleCloudAlarm$$Parcelable[size];
		}
	};

	private KettleCloudAlarm kettleCloudAlarm$$0;

	public KettleCloudAlarm$$Parcelable(KettleCloudAlarm kettleCloudAlarm) {
		kettleCloudAlarm$$0 = kettleCloudAlarm;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(kettleCloudAlarm$$0, parcel, flags, new IdentityCollection());
	}

	public static void write(KettleCloudAlarm kettleCloudAlarm, Parcel parcel, int flags, IdentityCollection identityMap) {
		// The value -1 means the instance is not yet in the map. Any other key is written on its
		// own as a back-reference.
		int identity = identityMap.getKey(kettleCloudAlarm);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			// The key goes first, followed by the field values.
			parcel.writeInt(identityMap.put(kettleCloudAlarm));
			// Stored as 1 or 0; read maps only 1 back to true.
			parcel.writeInt(kettleCloudAlarm.autoTrigger ? 1 : 0);
			parcel.writeInt(kettleCloudAlarm.keepWarmTime);
			parcel.writeString(kettleCloudAlarm.tone);
			parcel.writeInt(kettleCloudAlarm.active ? 1 : 0);
			parcel.writeFloat(kettleCloudAlarm.boilTemperature);
			parcel.writeString(kettleCloudAlarm.notify);
			parcel.writeInt(kettleCloudAlarm.minute);
			parcel.writeInt(kettleCloudAlarm.hour);
			// repeat, alarm, notify, user and device may be null; writeString and readString keep
			// null as null.
			parcel.writeString(kettleCloudAlarm.repeat);
			parcel.writeString(kettleCloudAlarm.alarm);
			parcel.writeInt(kettleCloudAlarm.formulaModeEnable ? 1 : 0);
			parcel.writeFloat(kettleCloudAlarm.formulaModeTemperature);
			parcel.writeString(kettleCloudAlarm.user);
			parcel.writeString(kettleCloudAlarm.device);
		}
	}

	@Override
	public KettleCloudAlarm getParcel() {
		return kettleCloudAlarm$$0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static KettleCloudAlarm read(Parcel parcel, IdentityCollection identityMap) {
		// This key decides between returning a known instance and reading a new one.
		int identity = parcel.readInt();
		if (identityMap.containsKey(identity)) {
			// A reserved key means a reference back to an object still being filled.
			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (KettleCloudAlarm) identityMap.get(identity);
		} else {
			int reserve = identityMap.reserve();
			KettleCloudAlarm kettleCloudAlarm = new KettleCloudAlarm();
			// The bare instance is stored under the reserved slot before any field is read.
			identityMap.put(reserve, kettleCloudAlarm);
			kettleCloudAlarm.autoTrigger = parcel.readInt() == 1;
			kettleCloudAlarm.keepWarmTime = parcel.readInt();
			kettleCloudAlarm.tone = parcel.readString();
			kettleCloudAlarm.active = parcel.readInt() == 1;
			kettleCloudAlarm.boilTemperature = parcel.readFloat();
			kettleCloudAlarm.notify = parcel.readString();
			kettleCloudAlarm.minute = parcel.readInt();
			kettleCloudAlarm.hour = parcel.readInt();
			kettleCloudAlarm.repeat = parcel.readString();
			kettleCloudAlarm.alarm = parcel.readString();
			kettleCloudAlarm.formulaModeEnable = parcel.readInt() == 1;
			kettleCloudAlarm.formulaModeTemperature = parcel.readFloat();
			kettleCloudAlarm.user = parcel.readString();
			kettleCloudAlarm.device = parcel.readString();
			// The instance is stored under the parcel's own key so later back-references resolve
			// to it.
			identityMap.put(identity, kettleCloudAlarm);
			return kettleCloudAlarm;
		}
	}
}
