/*
 * Lets a KettleCloudStatus travel inside an Android Parcel through the Parceler runtime. write and
 * read handle the same fields in the same order with the same types, so a change to one must be
 * mirrored in the other. IdentityCollection tracks instances already handled: a repeated reference
 * is written as its key alone, and read returns the object already built for a known key.
 */
package am.smarter.smarter3.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class KettleCloudStatus$$Parcelable
    implements Parcelable, ParcelWrapper<KettleCloudStatus>
{

    private KettleCloudStatus kettleCloudStatus$$0;
    /**
     * Android uses CREATOR to rebuild the wrapper, starting a fresh identity map for each
     * top-level read.
     */
    public static final Parcelable.Creator<KettleCloudStatus$$Parcelable> CREATOR = new Creator<KettleCloudStatus$$Parcelable>() {
        public KettleCloudStatus$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new KettleCloudStatus$$Parcelable(KettleCloudStatus$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        public KettleCloudStatus$$Parcelable[] newArray(int size) {
            return new KettleCloudStatus$$Parcelable[size];
        }

    }
    ;

    public KettleCloudStatus$$Parcelable(KettleCloudStatus kettleCloudStatus$$2) {
        kettleCloudStatus$$0 = kettleCloudStatus$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(kettleCloudStatus$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(KettleCloudStatus kettleCloudStatus$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // getKey gives -1 for an instance not yet written; a known instance is written as its key
        // only, with no fields.
        int identity$$0 = identityMap$$0 .getKey(kettleCloudStatus$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // put assigns a new key, written before the fields so read can register the object
            // under it.
            parcel$$1 .writeInt(identityMap$$0 .put(kettleCloudStatus$$1));
            parcel$$1 .writeInt(kettleCloudStatus$$1 .keepWarmTime);
            parcel$$1 .writeFloat(kettleCloudStatus$$1 .manualFormulaModeTemperature);
            parcel$$1 .writeFloat(kettleCloudStatus$$1 .manualBoilTemperature);
            // Booleans go out as 1 or 0; read treats only 1 as true.
            parcel$$1 .writeInt((kettleCloudStatus$$1 .timeoutReceived)?1:0);
            parcel$$1 .writeInt((kettleCloudStatus$$1 .formulaModeTemperatureReached)?1:0);
            parcel$$1 .writeInt(kettleCloudStatus$$1 .keepWarmTimeRemaining);
            parcel$$1 .writeFloat(kettleCloudStatus$$1 .waterTemperature);
            parcel$$1 .writeFloat(kettleCloudStatus$$1 .boilTemperature);
            parcel$$1 .writeInt((kettleCloudStatus$$1 .kettleIsPresent)?1:0);
            parcel$$1 .writeInt((kettleCloudStatus$$1 .formulaModeEnabled)?1:0);
            parcel$$1 .writeFloat(kettleCloudStatus$$1 .targetTemperature);
            parcel$$1 .writeInt((kettleCloudStatus$$1 .handleRightSide)?1:0);
            parcel$$1 .writeInt((kettleCloudStatus$$1 .nackReceived)?1:0);
            // The state is stored by constant name, with null kept as a null string; read resolves
            // it by the same name.
            parcel$$1 .writeString((kettleCloudStatus$$1 .state == null)?null:kettleCloudStatus$$1 .state.name());
            parcel$$1 .writeInt(kettleCloudStatus$$1 .waterLevel);
            parcel$$1 .writeFloat(kettleCloudStatus$$1 .formulaModeTemperature);
            parcel$$1 .writeInt((kettleCloudStatus$$1 .manualFormulaModeEnabled)?1:0);
            parcel$$1 .writeInt(kettleCloudStatus$$1 .manualKeepWarmTime);
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public KettleCloudStatus getParcel() {
        return kettleCloudStatus$$0;
    }

    public static KettleCloudStatus read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved key belongs to an object still being built, so meeting it again means a
            // reference loop.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((KettleCloudStatus) identityMap$$1 .get(identity$$1));
        } else {
            // The key is reserved before construction so nested reads can detect the in-progress
            // object. The object is then stored under both this key and the identity read from the
            // parcel.
            int key$$1 = identityMap$$1 .reserve();
            KettleCloudStatus kettleCloudStatus$$3 = new KettleCloudStatus();
            identityMap$$1 .put(key$$1, kettleCloudStatus$$3);
            // Field reads follow exactly the order and types used in write.
            kettleCloudStatus$$3 .keepWarmTime = parcel$$2 .readInt();
            kettleCloudStatus$$3 .manualFormulaModeTemperature = parcel$$2 .readFloat();
            kettleCloudStatus$$3 .manualBoilTemperature = parcel$$2 .readFloat();
            kettleCloudStatus$$3 .timeoutReceived = (parcel$$2 .readInt()==1);
            kettleCloudStatus$$3 .formulaModeTemperatureReached = (parcel$$2 .readInt()==1);
            kettleCloudStatus$$3 .keepWarmTimeRemaining = parcel$$2 .readInt();
            kettleCloudStatus$$3 .waterTemperature = parcel$$2 .readFloat();
            kettleCloudStatus$$3 .boilTemperature = parcel$$2 .readFloat();
            kettleCloudStatus$$3 .kettleIsPresent = (parcel$$2 .readInt()==1);
            kettleCloudStatus$$3 .formulaModeEnabled = (parcel$$2 .readInt()==1);
            kettleCloudStatus$$3 .targetTemperature = parcel$$2 .readFloat();
            kettleCloudStatus$$3 .handleRightSide = (parcel$$2 .readInt()==1);
            kettleCloudStatus$$3 .nackReceived = (parcel$$2 .readInt()==1);
            String enumValue$$0 = parcel$$2 .readString();
            kettleCloudStatus$$3 .state = (enumValue$$0 == null)?null:Enum.valueOf(KettleCloudState.class, enumValue$$0);
            kettleCloudStatus$$3 .waterLevel = parcel$$2 .readInt();
            kettleCloudStatus$$3 .formulaModeTemperature = parcel$$2 .readFloat();
            kettleCloudStatus$$3 .manualFormulaModeEnabled = (parcel$$2 .readInt()==1);
            kettleCloudStatus$$3 .manualKeepWarmTime = parcel$$2 .readInt();
            identityMap$$1 .put(identity$$1, kettleCloudStatus$$3);
            return kettleCloudStatus$$3;
        }
    }

}
