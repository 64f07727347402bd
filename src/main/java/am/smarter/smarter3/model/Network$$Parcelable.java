/*
 * Wraps a Network as an Android Parcelable using Parceler's IdentityCollection, so a Network and
 * its device list can pass through a Parcel. write and read mirror each other. Each handles an
 * identity int first. Only for an instance not yet seen does it then handle the device count, each
 * device through CloudDevice$$Parcelable, then name, id and currentDeviceIndex, in that fixed
 * order. writeToParcel and CREATOR each start a fresh IdentityCollection, so a shared reference is
 * only recognised within one top-level write or read. Changing the field order in one method
 * without the other shifts every later value.
 */
package am.smarter.smarter3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Network$$Parcelable
        implements Parcelable, ParcelWrapper<Network> {

    private Network network$$0;

    public Network$$Parcelable(Network network$$2) {
        network$$0 = network$$2;
    }
    @SuppressWarnings("unchecked")


    public static void write(Network network$$1, Parcel parcel$$0, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey yields -1 for an instance not yet written in this pass; a known instance is
        // written as its identity alone, and the reader hands back the object it already built.
        int identity$$0 = identityMap$$0.getKey(network$$1);
        if (identity$$0 != -1) {
            parcel$$0.writeInt(identity$$0);
        } else {
            identity$$0 = identityMap$$0.put(network$$1);
            parcel$$0.writeInt(identity$$0);
            if (network$$1.devices == null) {
                // -1 marks a null list, unlike an empty list, which writes 0; read turns any
                // negative count back into null.
                parcel$$0.writeInt(-1);
            } else {
                parcel$$0.writeInt(network$$1.devices.size());
                Iterator<CloudDevice> iterator$$0 = network$$1.devices.iterator();
                while (iterator$$0.hasNext()) {
                    CloudDevice$$Parcelable.write(iterator$$0.next(), parcel$$0, flags$$0, identityMap$$0);
                }
            }
            parcel$$0.writeString(network$$1.name);
            parcel$$0.writeString(network$$1.id);
            parcel$$0.writeInt(((int) network$$1.currentDeviceIndex));
        }
    }
    @SuppressWarnings("unchecked")


    public static Network read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        // A known identity means this Network was already read in this pass. One that is still
        // reserved means its construction looped back on itself, which cannot be resolved.
        if (identityMap$$1.containsKey(identity$$1)) {
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (Network) identityMap$$1.get(identity$$1);
            }
        } else {
            // The empty instance is registered before the nested device reads, so the map already
            // holds it while CloudDevice$$Parcelable.read runs.
            int key$$0 = identityMap$$1.reserve();
            Network network$$3 = new Network();
            identityMap$$1.put(key$$0, network$$3);
            ArrayList<CloudDevice> arrayList$$0;
            // Mirrors write: a count of -1 restores null, 0 gives an empty list, and n reads
            // exactly n devices.
            int length$$0 = parcel$$2.readInt();
            if (length$$0 < 0) {
                arrayList$$0 = null;
            } else {
                arrayList$$0 = new ArrayList<CloudDevice>(length$$0);
                for (int i$$0 = 0; i$$0 < length$$0; i$$0++) {
                    arrayList$$0.add(CloudDevice$$Parcelable.read(parcel$$2, identityMap$$1));
                }
            }
            network$$3.devices = arrayList$$0;
            network$$3.name = parcel$$2.readString();
            network$$3.id = parcel$$2.readString();
            network$$3.currentDeviceIndex = ((int) parcel$$2.readInt());
            // Records the finished object under the identity read from the parcel, which later
            // back-references look up.
            identityMap$$1.put(identity$$1, network$$3);
            return network$$3;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags$$1) {
        write(network$$0, parcel$$1, flags$$1, new IdentityCollection());
    }

    @Override
    public Network getParcel() {
        return network$$0;
    }

    public static final Parcelable.Creator<Network$$Parcelable> CREATOR = new Parcelable.Creator<Network$$Parcelable>() {
        public Network$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each top-level read gets its own identity map, matching writeToParcel.
            return new Network$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public Network$$Parcelable[] newArray(int size) {
            return new Network$$Parcelable[size];
        }
    };
}
