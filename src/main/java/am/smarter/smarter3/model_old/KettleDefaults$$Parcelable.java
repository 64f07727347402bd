/*
 * Converts a KettleDefaults to and from an Android Parcel as three ints, with identity tracking so
 * one instance written twice in the same parcel is read back as one object. write always writes an
 * identity int first. For an instance already seen, that int is its existing id; for a new
 * instance, a fresh id is followed by keepWarmTime, babyModeTemperature and temperature, in that
 * order. read must consume the fields in that exact order.
 */
package am.smarter.smarter3.model_old;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class KettleDefaults$$Parcelable implements Parcelable, ParcelWrapper<KettleDefaults> {

    private KettleDefaults kettleDefaults$$0;

    public KettleDefaults$$Parcelable(KettleDefaults kettleDefaults$$2) {
        kettleDefaults$$0 = kettleDefaults$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(kettleDefaults$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(KettleDefaults kettleDefaults$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey yields -1 for an instance not yet written in this parcel.
        int identity = identityMap$$0.getKey(kettleDefaults$$1);
        if (identity != -1) {
            parcel$$1.writeInt(identity);
        } else {
            parcel$$1.writeInt(identityMap$$0.put(kettleDefaults$$1));
            parcel$$1.writeInt(kettleDefaults$$1.keepWarmTime);
            parcel$$1.writeInt(kettleDefaults$$1.babyModeTemperature);
            parcel$$1.writeInt(kettleDefaults$$1.temperature);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public KettleDefaults getParcel() {
        return kettleDefaults$$0;
    }

    /**
     * Each unparcel starts a new IdentityCollection, so identity sharing applies only within one
     * parcel.
     */
    public static final Parcelable.Creator<KettleDefaults$$Parcelable> CREATOR = new Parcelable.Creator<KettleDefaults$$Parcelable>() {
        @Override
        public KettleDefaults$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new KettleDefaults$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public KettleDefaults$$Parcelable[] newArray(int size) {
            return new KettleDefaults$$Parcelable[size];
        }
    };

    /**
     * A known id returns the object already built. Otherwise a slot is reserved and the new entry
     * placed in it before its fields are read, so meeting a reserved id again signals a
     * construction loop. The entry is then stored under the written id so later references resolve
     * to this object.
     */
    public static KettleDefaults read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$0 = parcel$$3.readInt();
        if (identityMap$$1.containsKey(identity$$0)) {
            if (identityMap$$1.isReserved(identity$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (KettleDefaults) identityMap$$1.get(identity$$0);
        }
        int realIdentity$$0 = identityMap$$1.reserve();
        KettleDefaults entry$$1 = new KettleDefaults();
        identityMap$$1.put(realIdentity$$0, entry$$1);
        entry$$1.keepWarmTime = parcel$$3.readInt();
        entry$$1.babyModeTemperature = parcel$$3.readInt();
        entry$$1.temperature = parcel$$3.readInt();
        identityMap$$1.put(identity$$0, entry$$1);
        return entry$$1;
    }
}
