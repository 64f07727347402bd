/*
 * Lets a CoffeeAlarm travel through an Android Parcel by writing and reading each of its fields in
 * one fixed order. writeToParcel and CREATOR.createFromParcel each start a fresh
 * IdentityCollection and pass it to the static write and read, which can also be called with a
 * shared collection. An alarm already recorded in that collection is written as its identity int
 * alone, and read returns the instance built earlier for that id. The parcel carries no field
 * names, so read must consume values in exactly the order write emits them.
 */
package am.smarter.smarter3.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class CoffeeAlarm$$Parcelable
        implements Parcelable, ParcelWrapper<am.smarter.smarter3.model.CoffeeAlarm>
{

    /**
     * The wrapped alarm. getParcel returns this same reference, and writeToParcel serializes it.
     */
    private am.smarter.smarter3.model.CoffeeAlarm coffeeAlarm$$0;

    public CoffeeAlarm$$Parcelable(am.smarter.smarter3.model.CoffeeAlarm coffeeAlarm$$2) {
        coffeeAlarm$$0 = coffeeAlarm$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A new IdentityCollection per top-level call means identities are shared only within this
        // one write.
        write(coffeeAlarm$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Emits an identity int and then, for an alarm not seen before, every field. Booleans become 1
     * or 0 ints, while doubles, longs and strings use their own parcel methods. A field added here
     * must be read at the same position in read, or every later value shifts.
     */
    public static void write(am.smarter.smarter3.model.CoffeeAlarm coffeeAlarm$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(coffeeAlarm$$1);
        // getKey gives -1 for an alarm not yet in the collection, so any other value means the
        // alarm was already written and only its id is needed.
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // put records the alarm and returns its new id, which is written ahead of the field
            // values.
            parcel$$1 .writeInt(identityMap$$0 .put(coffeeAlarm$$1));
            parcel$$1 .writeInt(coffeeAlarm$$1.preheat);
            parcel$$1 .writeInt(coffeeAlarm$$1.grind ? 1 : 0);
            parcel$$1 .writeInt(coffeeAlarm$$1.keepWarm);
            parcel$$1 .writeInt(coffeeAlarm$$1.autoBrew ? 1 : 0);
            parcel$$1 .writeInt(coffeeAlarm$$1.coffeeStrength);
            parcel$$1 .writeInt(coffeeAlarm$$1.cups);
            parcel$$1 .writeInt(coffeeAlarm$$1.saturday ? 1 : 0);
            parcel$$1 .writeInt(coffeeAlarm$$1.userOutOfArea ? 1 : 0);
            parcel$$1 .writeDouble(coffeeAlarm$$1.latitude);
            parcel$$1 .writeString(coffeeAlarm$$1.ringtoneName);
            parcel$$1 .writeInt(coffeeAlarm$$1.thursday ? 1 : 0);
            parcel$$1 .writeInt(coffeeAlarm$$1.startMin);
            parcel$$1 .writeDouble(coffeeAlarm$$1.userStartLongitude);
            parcel$$1 .writeString(coffeeAlarm$$1.userId);
            parcel$$1 .writeInt(coffeeAlarm$$1.enabled ? 1 : 0);
            parcel$$1 .writeInt(coffeeAlarm$$1.sunday ? 1 : 0);
            parcel$$1 .writeString(coffeeAlarm$$1.firebaseAlarmId);
            parcel$$1 .writeInt(coffeeAlarm$$1.tuesday ? 1 : 0);
            parcel$$1 .writeInt(coffeeAlarm$$1.startHour);
            parcel$$1 .writeInt(coffeeAlarm$$1.stopHour);
            parcel$$1 .writeInt(coffeeAlarm$$1.wednesday ? 1 : 0);
            parcel$$1 .writeInt(coffeeAlarm$$1.friday ? 1 : 0);
            parcel$$1 .writeString(coffeeAlarm$$1.ringtoneUri);
            parcel$$1 .writeInt(coffeeAlarm$$1.id);
            parcel$$1 .writeString(coffeeAlarm$$1.device);
            parcel$$1 .writeLong(coffeeAlarm$$1.lastShownDate);
            parcel$$1 .writeInt(coffeeAlarm$$1.stopMin);
            parcel$$1 .writeInt(coffeeAlarm$$1.monday ? 1 : 0);
            parcel$$1 .writeDouble(coffeeAlarm$$1.userStartLatitude);
            parcel$$1 .writeDouble(coffeeAlarm$$1.longitude);
        }
    }

    @Override
    public CoffeeAlarm getParcel() {
        return coffeeAlarm$$0;
    }

    /**
     * Android requires this static CREATOR to rebuild the wrapper. createFromParcel reads the
     * alarm with a fresh IdentityCollection and wraps it.
     */
    public static final Parcelable.Creator<am .smarter.smarter3.model.CoffeeAlarm$$Parcelable> CREATOR = new Parcelable.Creator<am.smarter.smarter3.model.CoffeeAlarm$$Parcelable>() {


        public am.smarter.smarter3.model.CoffeeAlarm$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new am.smarter.smarter3.model.CoffeeAlarm$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public am.smarter.smarter3.model.CoffeeAlarm$$Parcelable[] newArray(int size) {
            return new am.smarter.smarter3.model.CoffeeAlarm$$Parcelable[size];
        }

    }
    ;

    /**
     * Reads the identity int first. A known, fully built id returns the stored alarm without
     * consuming more data, while an unknown id builds a new alarm from the values that follow.
     */
    public static am.smarter.smarter3.model.CoffeeAlarm read(Parcel parcel$$4, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$4 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // Meeting a reserved entry again means building this alarm led back to itself, so
            // reading stops with ParcelerRuntimeException.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((am.smarter.smarter3.model.CoffeeAlarm) identityMap$$1 .get(identity$$1));
        } else {
            // The empty alarm is registered under a reserved key before its fields are filled, so
            // a repeat of that entry during the same read is caught.
            int key$$0 = identityMap$$1 .reserve();
            am.smarter.smarter3.model.CoffeeAlarm coffeeAlarm$$3 = new am.smarter.smarter3.model.CoffeeAlarm();
            identityMap$$1 .put(key$$0, coffeeAlarm$$3);
            coffeeAlarm$$3.preheat = parcel$$4 .readInt();
            // Only exactly 1 decodes to true. A 0 or any other int gives false.
            coffeeAlarm$$3.grind = parcel$$4 .readInt() == 1;
            coffeeAlarm$$3.keepWarm = parcel$$4 .readInt();
            coffeeAlarm$$3.autoBrew = parcel$$4 .readInt() == 1;
            coffeeAlarm$$3.coffeeStrength = parcel$$4 .readInt();
            coffeeAlarm$$3.cups = parcel$$4 .readInt();
            coffeeAlarm$$3.saturday = parcel$$4 .readInt() == 1;
            coffeeAlarm$$3.userOutOfArea = parcel$$4 .readInt() == 1;
            coffeeAlarm$$3.latitude = parcel$$4 .readDouble();
            coffeeAlarm$$3.ringtoneName = parcel$$4 .readString();
            coffeeAlarm$$3.thursday = parcel$$4 .readInt() == 1;
            coffeeAlarm$$3.startMin = parcel$$4 .readInt();
            coffeeAlarm$$3.userStartLongitude = parcel$$4 .readDouble();
            coffeeAlarm$$3.userId = parcel$$4 .readString();
            coffeeAlarm$$3.enabled = parcel$$4 .readInt() == 1;
            coffeeAlarm$$3.sunday = parcel$$4 .readInt() == 1;
            coffeeAlarm$$3.firebaseAlarmId = parcel$$4 .readString();
            coffeeAlarm$$3.tuesday = parcel$$4 .readInt() == 1;
            coffeeAlarm$$3.startHour = parcel$$4 .readInt();
            coffeeAlarm$$3.stopHour = parcel$$4 .readInt();
            coffeeAlarm$$3.wednesday = parcel$$4 .readInt() == 1;
            coffeeAlarm$$3.friday = parcel$$4 .readInt() == 1;
            coffeeAlarm$$3.ringtoneUri = parcel$$4 .readString();
            coffeeAlarm$$3.id = parcel$$4 .readInt();
            coffeeAlarm$$3.device = parcel$$4 .readString();
            coffeeAlarm$$3.lastShownDate = parcel$$4 .readLong();
            coffeeAlarm$$3.stopMin = parcel$$4 .readInt();
            coffeeAlarm$$3.monday = parcel$$4 .readInt() == 1;
            coffeeAlarm$$3.userStartLatitude = parcel$$4 .readDouble();
            coffeeAlarm$$3.longitude = parcel$$4 .readDouble();
            // Filing the alarm under the id taken from the parcel lets a later read of that same
            // id in this collection return this instance.
            identityMap$$1 .put(identity$$1, coffeeAlarm$$3);
            return coffeeAlarm$$3;
        }
    }

    /**
     * Zero tells Android the contents hold no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

}
