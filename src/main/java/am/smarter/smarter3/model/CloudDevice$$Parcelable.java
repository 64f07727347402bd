/*
 * Carries a CloudDevice across a Parcel using the Parceler runtime. Each instance is written as an
 * int identity from an IdentityCollection. Its four fields follow only the first time that
 * instance is seen, so a shared reference is written once and read back as one object.
 * writeToParcel and CREATOR each start a fresh IdentityCollection for the top-level object.
 */
package am.smarter.smarter3.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes fields in a fixed order, and read must take them in exactly the same order. Reordering or
 * adding a field needs the same change on both sides.
 */
public class CloudDevice$$Parcelable
    implements Parcelable, ParcelWrapper<CloudDevice>
{

    private CloudDevice cloudDevice$$0;
    public static final Parcelable.Creator<CloudDevice$$Parcelable> CREATOR = new Creator<CloudDevice$$Parcelable>() {
        public CloudDevice$$Parcelable createFromParcel(Parcel parcel$$3) {
            // The wrapper holds the instance that read rebuilds, and getParcel returns it.
            return new CloudDevice$$Parcelable(CloudDevice$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        public CloudDevice$$Parcelable[] newArray(int size) {
            return new CloudDevice$$Parcelable[size];
        }

    }
    ;

    public CloudDevice$$Parcelable(CloudDevice cloudDevice$$2) {
        cloudDevice$$0 = cloudDevice$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(cloudDevice$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(CloudDevice cloudDevice$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // A result of -1 means the instance has not been written in this collection yet.
        int identity$$0 = identityMap$$0 .getKey(cloudDevice$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // The new identity is written before the fields. Writing the same instance again in
            // this collection then writes only that int.
            parcel$$1 .writeInt(identityMap$$0 .put(cloudDevice$$1));
            parcel$$1 .writeString(cloudDevice$$1 .name);
            // The order is name, model, id, then type, and read consumes them in exactly that
            // order.
            parcel$$1 .writeString(cloudDevice$$1 .model);
            parcel$$1 .writeString(cloudDevice$$1 .id);
            // The type travels by constant name, with null kept as null.
            parcel$$1 .writeString((cloudDevice$$1 .type == null)?null:cloudDevice$$1 .type.name());
        }
    }

    public int describeContents() {
        return 0;
    }

    public CloudDevice getParcel() {
        return cloudDevice$$0;
    }

    public static CloudDevice read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved identity is still being built, so reaching it again would mean a cycle.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((CloudDevice) identityMap$$1 .get(identity$$1));
        } else {
            // The key is reserved before the object is filled in, so a nested reference to it
            // would be caught as a loop above.
            int key$$1 = identityMap$$1 .reserve();
            CloudDevice cloudDevice$$3 = new CloudDevice();
            identityMap$$1 .put(key$$1, cloudDevice$$3);
            cloudDevice$$3 .name = parcel$$2 .readString();
            cloudDevice$$3 .model = parcel$$2 .readString();
            cloudDevice$$3 .id = parcel$$2 .readString();
            String enumValue$$0 = parcel$$2 .readString();
            // Enum.valueOf throws IllegalArgumentException for a name that DeviceType does not
            // define.
            cloudDevice$$3 .type = (enumValue$$0 == null)?null:Enum.valueOf(DeviceType.class, enumValue$$0);
            // Registering under the identity from the parcel lets later ints in the same parcel
            // resolve to this instance.
            identityMap$$1 .put(identity$$1, cloudDevice$$3);
            return cloudDevice$$3;
        }
    }

}
