/*
 * Carries a KettleAlarm through an Android Parcel by writing and reading its fields one by one in
 * a fixed sequence. writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to
 * the static write and read, which share it to track instances already handled in that pass. An
 * instance seen before is written as its identity key alone, and read returns the instance it
 * already built for that key. Because read consumes values in exactly the sequence write produced
 * them, a field added to KettleAlarm must go in at the same position in both methods, or every
 * later field is read from the wrong bytes.
 */
package am.smarter.smarter3.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class KettleAlarm$$Parcelable implements Parcelable, ParcelWrapper<KettleAlarm> {

	/**
	 * Android looks up this static field to rebuild the wrapper. Each rebuild uses a new identity
	 * map, so no identities carry over between parcels.
	 */
	public static final Parcelable.Creator<KettleAlarm$$Parcelable> CREATOR = new Creator<KettleAlarm$$Parcelable>() {
		@Override
		public KettleAlarm$$Parcelable createFromParcel(Parcel parcel) {
			return new KettleAlarm$$Parcelable(KettleAlarm$$Parcelable.read(parcel, new IdentityCollection()));
		}

		@Override
		public KettleAlarm$$Parcelable[] newArray(int size) {
			return new KettleAlarm$$Parcelable[size];
		}
	};

	private KettleAlarm kettleAlarm$$0;

	public KettleAlarm$$Parcelable(KettleAlarm kettleAlarm) {
		kettleAlarm$$0 = kettleAlarm;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(kettleAlarm$$0, parcel, flags, new IdentityCollection());
	}

	public static void write(KettleAlarm kettleAlarm, Parcel parcel, int flags, IdentityCollection identityMap) {
		// getKey gives -1 when this alarm has not been written in the current pass. Otherwise only
		// its existing key is written, and read resolves that key from its own map.
		int identity = identityMap.getKey(kettleAlarm);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			// The newly assigned key goes first so that read can register the instance before it
			// reads any fields.
			parcel.writeInt(identityMap.put(kettleAlarm));
			parcel.writeInt(kettleAlarm.keepWarmTime);
			parcel.writeFloat(kettleAlarm.coolTo);
			parcel.writeFloat(kettleAlarm.temperature);
			// Booleans travel as ints; read treats only 1 as true and any other value as false.
			parcel.writeInt(kettleAlarm.autoBrew ? 1 : 0);
			parcel.writeInt(kettleAlarm.formulaMode ? 1 : 0);
			parcel.writeInt(kettleAlarm.saturday ? 1 : 0);
			parcel.writeInt(kettleAlarm.userOutOfArea ? 1 : 0);
			parcel.writeDouble(kettleAlarm.latitude);
			// writeString accepts null and readString returns it as null, so null strings survive
			// the round trip.
			parcel.writeString(kettleAlarm.ringtoneName);
			parcel.writeInt(kettleAlarm.thursday ? 1 : 0);
			parcel.writeInt(kettleAlarm.startMin);
			parcel.writeDouble(kettleAlarm.userStartLongitude);
			parcel.writeString(kettleAlarm.userId);
			parcel.writeInt(kettleAlarm.enabled ? 1 : 0);
			parcel.writeInt(kettleAlarm.sunday ? 1 : 0);
			parcel.writeString(kettleAlarm.firebaseAlarmId);
			parcel.writeInt(kettleAlarm.tuesday ? 1 : 0);
			parcel.writeInt(kettleAlarm.startHour);
			parcel.writeInt(kettleAlarm.stopHour);
			parcel.writeInt(kettleAlarm.wednesday ? 1 : 0);
			parcel.writeInt(kettleAlarm.friday ? 1 : 0);
			parcel.writeString(kettleAlarm.ringtoneUri);
			parcel.writeInt(kettleAlarm.id);
			parcel.writeString(kettleAlarm.device);
			parcel.writeLong(kettleAlarm.lastShownDate);
			parcel.writeInt(kettleAlarm.stopMin);
			parcel.writeInt(kettleAlarm.monday ? 1 : 0);
			parcel.writeDouble(kettleAlarm.userStartLatitude);
			parcel.writeDouble(kettleAlarm.longitude);
		}
	}

	@Override
	public KettleAlarm getParcel() {
		return kettleAlarm$$0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static KettleAlarm read(Parcel parcel, IdentityCollection identityMap) {
		// The first int is always the identity key written by write.
		int identity = parcel.readInt();
		if (identityMap.containsKey(identity)) {
			// A key that is reserved but not yet filled points back to an object still being
			// built, so deserialization stops here.
			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (KettleAlarm) identityMap.get(identity);
		} else {
			// The slot is reserved and the bare instance stored before its fields are read, so any
			// nested lookup during the reads finds it.
			int reserve = identityMap.reserve();
			KettleAlarm kettleAlarm = new KettleAlarm();
			identityMap.put(reserve, kettleAlarm);
			kettleAlarm.keepWarmTime = parcel.readInt();
			kettleAlarm.coolTo = parcel.readFloat();
			kettleAlarm.temperature = parcel.readFloat();
			kettleAlarm.autoBrew = parcel.readInt() == 1;
			kettleAlarm.formulaMode = parcel.readInt() == 1;
			kettleAlarm.saturday = parcel.readInt() == 1;
			kettleAlarm.userOutOfArea = parcel.readInt() == 1;
			kettleAlarm.latitude = parcel.readDouble();
			kettleAlarm.ringtoneName = parcel.readString();
			kettleAlarm.thursday = parcel.readInt() == 1;
			kettleAlarm.startMin = parcel.readInt();
			kettleAlarm.userStartLongitude = parcel.readDouble();
			kettleAlarm.userId = parcel.readString();
			kettleAlarm.enabled = parcel.readInt() == 1;
			kettleAlarm.sunday = parcel.readInt() == 1;
			kettleAlarm.firebaseAlarmId = parcel.readString();
			kettleAlarm.tuesday = parcel.readInt() == 1;
			kettleAlarm.startHour = parcel.readInt();
			kettleAlarm.stopHour = parcel.readInt();
			kettleAlarm.wednesday = parcel.readInt() == 1;
			kettleAlarm.friday = parcel.readInt() == 1;
			kettleAlarm.ringtoneUri = parcel.readString();
			kettleAlarm.id = parcel.readInt();
			kettleAlarm.device = parcel.readString();
			kettleAlarm.lastShownDate = parcel.readLong();
			kettleAlarm.stopMin = parcel.readInt();
			kettleAlarm.monday = parcel.readInt() == 1;
			kettleAlarm.userStartLatitude = parcel.readDouble();
			kettleAlarm.longitude = parcel.readDouble();
			// The finished instance is stored under the key taken from the parcel, so later
			// references with that key return this same object.
			identityMap.put(identity, kettleAlarm);
			return kettleAlarm;
		}
	}
}
