/*
 * Converts a GenericAlarm to and from an Android Parcel field by field, keeping object identity
 * through an IdentityCollection. writeToParcel and CREATOR each start a fresh collection and hand
 * off to the static write and read, which must handle the fields in exactly the same order and
 * with the same types. Every alarm in the stream is preceded by an int key, and a key that was
 * already seen stands alone as a back-reference with no fields after it.
 */
package am.smarter.smarter3.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GenericAlarm$$Parcelable
    implements Parcelable, ParcelWrapper<am.smarter.smarter3.model.GenericAlarm>
{

    /**
     * The wrapped alarm, handed back by getParcel and serialized by writeToParcel.
     */
    private am.smarter.smarter3.model.GenericAlarm genericAlarm$$0;
    public final static Parcelable.Creator<GenericAlarm$$Parcelable> CREATOR = new Creator<GenericAlarm$$Parcelable>() {


        @Override
        public GenericAlarm$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection per top-level read means keys only refer to objects within
            // this one parcel.
            return new GenericAlarm$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GenericAlarm$$Parcelable[] newArray(int size) {
            return new GenericAlarm$$Parcelable[size] ;
        }

    }
    ;

    public GenericAlarm$$Parcelable(am.smarter.smarter3.model.GenericAlarm genericAlarm$$2) {
        genericAlarm$$0 = genericAlarm$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(genericAlarm$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(am.smarter.smarter3.model.GenericAlarm genericAlarm$$1, Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
        // getKey gives -1 for an alarm not yet written through this collection; otherwise only its
        // key is written, so an alarm reached twice is stored once.
        int identity$$0 = identityMap$$0 .getKey(genericAlarm$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // put assigns the key that read will later find at the head of this record.
            identity$$0 = identityMap$$0 .put(genericAlarm$$1);
            parcel$$1 .writeInt(identity$$0);
            // Booleans are stored as 1 or 0 and read treats only 1 as true; this sequence must
            // match read exactly, since swapping two writes without swapping the reads shifts
            // every later field.
            parcel$$1 .writeInt(genericAlarm$$1 .saturday? 1 : 0 );
            parcel$$1 .writeInt(genericAlarm$$1 .userOutOfArea? 1 : 0 );
            parcel$$1 .writeDouble(genericAlarm$$1 .latitude);
            parcel$$1 .writeString(genericAlarm$$1 .ringtoneName);
            parcel$$1 .writeInt(genericAlarm$$1 .thursday? 1 : 0 );
            parcel$$1 .writeInt(genericAlarm$$1 .startMin);
            parcel$$1 .writeDouble(genericAlarm$$1 .userStartLongitude);
            parcel$$1 .writeString(genericAlarm$$1 .userId);
            parcel$$1 .writeInt(genericAlarm$$1 .enabled? 1 : 0 );
            parcel$$1 .writeInt(genericAlarm$$1 .sunday? 1 : 0 );
            parcel$$1 .writeString(genericAlarm$$1 .firebaseAlarmId);
            parcel$$1 .writeInt(genericAlarm$$1 .tuesday? 1 : 0 );
            parcel$$1 .writeInt(genericAlarm$$1 .startHour);
            parcel$$1 .writeInt(genericAlarm$$1 .stopHour);
            parcel$$1 .writeInt(genericAlarm$$1 .wednesday? 1 : 0 );
            parcel$$1 .writeInt(genericAlarm$$1 .friday? 1 : 0 );
            parcel$$1 .writeString(genericAlarm$$1 .ringtoneUri);
            parcel$$1 .writeInt(genericAlarm$$1 .id);
            parcel$$1 .writeString(genericAlarm$$1 .device);
            // Written as a long, so read must use readLong here or the remaining fields misalign.
            parcel$$1 .writeLong(genericAlarm$$1 .lastShownDate);
            parcel$$1 .writeInt(genericAlarm$$1 .stopMin);
            parcel$$1 .writeInt(genericAlarm$$1 .monday? 1 : 0 );
            parcel$$1 .writeDouble(genericAlarm$$1 .userStartLatitude);
            parcel$$1 .writeDouble(genericAlarm$$1 .longitude);
        }
    }

    @Override
    public GenericAlarm getParcel() {
        return genericAlarm$$0;
    }

    public static am.smarter.smarter3.model.GenericAlarm read(Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$1) {
        am.smarter.smarter3.model.GenericAlarm genericAlarm$$3;
        int identity$$1 = parcel$$2 .readInt();
        // A key seen before returns the instance already built instead of consuming any fields.
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved key marks an alarm still being filled in, so handing it out would expose
            // a half-built object.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            genericAlarm$$3 = ((am.smarter.smarter3.model.GenericAlarm) identityMap$$1 .get(identity$$1));
        } else {
            // The slot is reserved and filled before the fields are read, so a nested reference
            // back to this key resolves to this instance.
            int reservation$$0 = identityMap$$1 .reserve();
            genericAlarm$$3 = new am.smarter.smarter3.model.GenericAlarm();
            identityMap$$1 .put(reservation$$0, genericAlarm$$3);
            genericAlarm$$3 .saturday = (parcel$$2 .readInt() == 1);
            genericAlarm$$3 .userOutOfArea = (parcel$$2 .readInt() == 1);
            genericAlarm$$3 .latitude = parcel$$2 .readDouble();
            genericAlarm$$3 .ringtoneName = parcel$$2 .readString();
            genericAlarm$$3 .thursday = (parcel$$2 .readInt() == 1);
            genericAlarm$$3 .startMin = parcel$$2 .readInt();
            genericAlarm$$3 .userStartLongitude = parcel$$2 .readDouble();
            genericAlarm$$3 .userId = parcel$$2 .readString();
            genericAlarm$$3 .enabled = (parcel$$2 .readInt() == 1);
            genericAlarm$$3 .sunday = (parcel$$2 .readInt() == 1);
            genericAlarm$$3 .firebaseAlarmId = parcel$$2 .readString();
            genericAlarm$$3 .tuesday = (parcel$$2 .readInt() == 1);
            genericAlarm$$3 .startHour = parcel$$2 .readInt();
            genericAlarm$$3 .stopHour = parcel$$2 .readInt();
            genericAlarm$$3 .wednesday = (parcel$$2 .readInt() == 1);
            genericAlarm$$3 .friday = (parcel$$2 .readInt() == 1);
            genericAlarm$$3 .ringtoneUri = parcel$$2 .readString();
            genericAlarm$$3 .id = parcel$$2 .readInt();
            genericAlarm$$3 .device = parcel$$2 .readString();
            genericAlarm$$3 .lastShownDate = parcel$$2 .readLong();
            genericAlarm$$3 .stopMin = parcel$$2 .readInt();
            genericAlarm$$3 .monday = (parcel$$2 .readInt() == 1);
            genericAlarm$$3 .userStartLatitude = parcel$$2 .readDouble();
            genericAlarm$$3 .longitude = parcel$$2 .readDouble();
            // The alarm is also registered under the key taken from the parcel, which need not
            // equal the reservation, so later back-references in the stream find it.
            identityMap$$1 .put(identity$$1, genericAlarm$$3);
        }
        return genericAlarm$$3;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return  0;
    }

}
