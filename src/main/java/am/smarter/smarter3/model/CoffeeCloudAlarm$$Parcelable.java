/*
 * Moves a CoffeeCloudAlarm through an Android Parcel field by field. The static write and read use
 * an IdentityCollection passed in by the caller, and writeToParcel and CREATOR.createFromParcel
 * each supply a new one. Each alarm is prefixed by an identity int, and an alarm already in the
 * collection is written as that int alone. The order of values in write must match read exactly,
 * since nothing else marks where a field begins.
 */
package am.smarter.smarter3.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class CoffeeCloudAlarm$$Parcelable
        implements Parcelable, ParcelWrapper<am.smarter.smarter3.model.CoffeeCloudAlarm>
{

    /**
     * The wrapped instance that getParcel hands back.
     */
    private am.smarter.smarter3.model.CoffeeCloudAlarm coffeeCloudAlarm$$0;

    public CoffeeCloudAlarm$$Parcelable(am.smarter.smarter3.model.CoffeeCloudAlarm coffeeCloudAlarm$$2) {
        coffeeCloudAlarm$$0 = coffeeCloudAlarm$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(coffeeCloudAlarm$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * For an alarm not yet recorded, writes its new id and then fifteen values, with booleans as 1
     * or 0. An alarm already recorded costs a single int.
     */
    public static void write(am.smarter.smarter3.model.CoffeeCloudAlarm coffeeCloudAlarm$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(coffeeCloudAlarm$$1);
        // A -1 from getKey means the collection has not seen this alarm.
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(coffeeCloudAlarm$$1));
            parcel$$1 .writeInt(coffeeCloudAlarm$$1.autoTrigger ? 1 : 0);
            parcel$$1 .writeInt(coffeeCloudAlarm$$1.keepWarmTime);
            parcel$$1 .writeInt(coffeeCloudAlarm$$1.preheatTime);
            // writeString accepts null, so unset string fields such as notify round-trip as null.
            parcel$$1 .writeString(coffeeCloudAlarm$$1.tone);
            parcel$$1 .writeInt(coffeeCloudAlarm$$1.active ? 1 : 0);
            parcel$$1 .writeInt(coffeeCloudAlarm$$1.numberOfCups);
            parcel$$1 .writeString(coffeeCloudAlarm$$1.notify);
            parcel$$1 .writeInt(coffeeCloudAlarm$$1.minute);
            parcel$$1 .writeInt(coffeeCloudAlarm$$1.hour);
            parcel$$1 .writeString(coffeeCloudAlarm$$1.repeat);
            parcel$$1 .writeString(coffeeCloudAlarm$$1.alarm);
            parcel$$1 .writeInt(coffeeCloudAlarm$$1.coffeeStrength);
            parcel$$1 .writeInt(coffeeCloudAlarm$$1.grindEnabled ? 1 : 0);
            parcel$$1 .writeString(coffeeCloudAlarm$$1.user);
            parcel$$1 .writeString(coffeeCloudAlarm$$1.device);
        }
    }

    @Override
    public CoffeeCloudAlarm getParcel() {
        return coffeeCloudAlarm$$0;
    }

    /**
     * The static CREATOR that Android uses to rebuild the wrapper, reading with a fresh
     * IdentityCollection.
     */
    public static final Parcelable.Creator<am .smarter.smarter3.model.CoffeeCloudAlarm$$Parcelable> CREATOR = new Parcelable.Creator<am.smarter.smarter3.model.CoffeeCloudAlarm$$Parcelable>() {


        public am.smarter.smarter3.model.CoffeeCloudAlarm$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new am.smarter.smarter3.model.CoffeeCloudAlarm$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public am.smarter.smarter3.model.CoffeeCloudAlarm$$Parcelable[] newArray(int size) {
            return new am.smarter.smarter3.model.CoffeeCloudAlarm$$Parcelable[size];
        }

    }
    ;

    /**
     * Returns the stored alarm for an id that is already complete and throws for one still
     * reserved. Otherwise it builds a new alarm from the next fifteen values.
     */
    public static am.smarter.smarter3.model.CoffeeCloudAlarm read(Parcel parcel$$4, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$4 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((am.smarter.smarter3.model.CoffeeCloudAlarm) identityMap$$1 .get(identity$$1));
        } else {
            // Reserving the key and storing the empty alarm before reading its fields lets a
            // repeat of this id during the same read be detected.
            int key$$0 = identityMap$$1 .reserve();
            am.smarter.smarter3.model.CoffeeCloudAlarm coffeeCloudAlarm$$3 = new am.smarter.smarter3.model.CoffeeCloudAlarm();
            identityMap$$1 .put(key$$0, coffeeCloudAlarm$$3);
            // Any int other than 1 decodes as false.
            coffeeCloudAlarm$$3.autoTrigger = parcel$$4 .readInt() == 1;
            coffeeCloudAlarm$$3.keepWarmTime = parcel$$4 .readInt();
            coffeeCloudAlarm$$3.preheatTime = parcel$$4 .readInt();
            coffeeCloudAlarm$$3.tone = parcel$$4 .readString();
            coffeeCloudAlarm$$3.active = parcel$$4 .readInt() == 1;
            coffeeCloudAlarm$$3.numberOfCups = parcel$$4 .readInt();
            coffeeCloudAlarm$$3.notify = parcel$$4 .readString();
            coffeeCloudAlarm$$3.minute = parcel$$4 .readInt();
            coffeeCloudAlarm$$3.hour = parcel$$4 .readInt();
            coffeeCloudAlarm$$3.repeat = parcel$$4 .readString();
            coffeeCloudAlarm$$3.alarm = parcel$$4 .readString();
            coffeeCloudAlarm$$3.coffeeStrength = parcel$$4 .readInt();
            coffeeCloudAlarm$$3.grindEnabled = parcel$$4 .readInt() == 1;
            coffeeCloudAlarm$$3.user = parcel$$4 .readString();
            coffeeCloudAlarm$$3.device = parcel$$4 .readString();
            // The alarm is then filed under the id read from the parcel, for later lookups in this
            // collection.
            identityMap$$1 .put(identity$$1, coffeeCloudAlarm$$3);
            return coffeeCloudAlarm$$3;
        }
    }

    /**
     * The contents hold no file descriptors, so this returns zero.
     */
    public int describeContents() {
        return 0;
    }

}
