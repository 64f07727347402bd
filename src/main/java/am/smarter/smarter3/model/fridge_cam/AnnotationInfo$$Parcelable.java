/*
 * Wraps an AnnotationInfo as an Android Parcelable through Parceler's IdentityCollection. For an
 * instance not seen before in the same pass, write emits an identity int and then the four strings
 * guid, description, fridgeID and barcode. read consumes them in exactly that order and fills a
 * new AnnotationInfo through its public fields. A repeated instance is written as its identity
 * alone and read back as the object already built. writeToParcel and CREATOR each start a fresh
 * identity map, so sharing is only detected within one top-level call.
 */
package am.smarter.smarter3.model.fridge_cam;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AnnotationInfo$$Parcelable
implements Parcelable, ParcelWrapper<AnnotationInfo> {

private AnnotationInfo annotationInfo$$0;

public AnnotationInfo$$Parcelable(AnnotationInfo annotationInfo$$2) {
    annotationInfo$$0 = annotationInfo$$2;
    }
    @SuppressWarnings("unused")


    public static void write(AnnotationInfo annotationInfo$$1, Parcel parcel$$0, int flags$$0, IdentityCollection identityMap$$0) {
        // -1 means this instance has not been written yet in this pass.
        int identity$$0 = identityMap$$0.getKey(annotationInfo$$1);
        if (identity$$0 != -1) {
        parcel$$0.writeInt(identity$$0);
        } else {
        identity$$0 = identityMap$$0.put(annotationInfo$$1);
        parcel$$0.writeInt(identity$$0);
        parcel$$0.writeString(annotationInfo$$1.guid);
        parcel$$0.writeString(annotationInfo$$1.description);
        parcel$$0.writeString(annotationInfo$$1.fridgeID);
        parcel$$0.writeString(annotationInfo$$1.barcode);
        }
        }
        @SuppressWarnings("unused")


        public static AnnotationInfo read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
        // A reserved identity means the object is referenced again while it is still being built,
        // so deserialization stops.
        if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        } else {
        return (AnnotationInfo) identityMap$$1.get(identity$$1);
        }
        } else {
        // The empty object is registered under a reserved key before its fields are filled.
        int key$$0 = identityMap$$1.reserve();
        AnnotationInfo annotationInfo$$3 = new AnnotationInfo();
        identityMap$$1.put(key$$0, annotationInfo$$3);
        annotationInfo$$3.guid = parcel$$2.readString();
        annotationInfo$$3.description = parcel$$2.readString();
        annotationInfo$$3.fridgeID = parcel$$2.readString();
        annotationInfo$$3.barcode = parcel$$2.readString();
        // Stores the finished object under the parcel's identity so later back-references resolve
        // to it.
        identityMap$$1.put(identity$$1, annotationInfo$$3);
        return annotationInfo$$3;
        }
        }

@Override
public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
        }

@Override
public void writeToParcel(Parcel parcel$$1, int flags$$1) {
        write(annotationInfo$$0, parcel$$1, flags$$1, new IdentityCollection());
        }

@Override
public AnnotationInfo getParcel() {
        return annotationInfo$$0;
        }

public static final Parcelable.Creator<AnnotationInfo$$Parcelable> CREATOR = new Parcelable.Creator<AnnotationInfo$$Parcelable>() {
@Override
public AnnotationInfo$$Parcelable createFromParcel(Parcel parcel$$3) {
        return new AnnotationInfo$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

@Override
public AnnotationInfo$$Parcelable[] newArray(int size) {
        return new AnnotationInfo$$Parcelable[size];
        }
        };
        }
