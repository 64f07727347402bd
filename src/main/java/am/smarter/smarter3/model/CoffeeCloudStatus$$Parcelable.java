/*
 * Wraps a CoffeeCloudStatus so it can travel through an Android Parcel, writing and reading its
 * fields in one fixed order. write gives each instance an identity key in an IdentityCollection:
 * an instance already recorded is written as its key alone, while a new one is written as its key
 * followed by every field. read mirrors this, returning the earlier object for a known key, or
 * else building a new status and filling it in the same order. writeToParcel and createFromParcel
 * each start a fresh IdentityCollection, so keys are only meaningful within one parcel.
 */
package am.smarter.smarter3.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel code for am.smarter.smarter3.model.CoffeeCloudStatus
 */
public class CoffeeCloudStatus$$Parcelable
    implements Parcelable, ParcelWrapper<CoffeeCloudStatus>
{

  /**
   * The instance given at construction and handed back by getParcel.
   */
  private CoffeeCloudStatus wrappedStatus;

  public CoffeeCloudStatus$$Parcelable(CoffeeCloudStatus status) {
    wrappedStatus = status;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new IdentityCollection per call means repeats are only detected within this one write.
    write(wrappedStatus, parcel, flags, new IdentityCollection());
  }

  public static void write(CoffeeCloudStatus status, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // A result of -1 means this instance has not been written yet in this parcel; any other value
    // is the key it was written under.
    int identity = identityCollection.getKey(status);
    if (identity != -1) {
      // A repeat reference is written as the key only, with no fields after it; read resolves it
      // to the object it already built.
      parcel.writeInt(identity);
    } else {
      // The key put returns is written before the fields so that read can register the new object
      // under it.
      parcel.writeInt(identityCollection.put(status));
      parcel.writeInt(status.keepWarmTime);
      // Booleans are stored as ints 1 or 0, and read treats only 1 as true.
      parcel.writeInt(status.descalingRequired ? 1 : 0);
      parcel.writeInt(status.preheatTime);
      parcel.writeInt(status.timeoutReceived ? 1 : 0);
      parcel.writeInt(status.keepWarmTimeRemaining);
      parcel.writeInt(status.coffeeStrong);
      parcel.writeInt(status.carafeIsPresent ? 1 : 0);
      parcel.writeInt(status.defaultGridEnabled ? 1 : 0);
      parcel.writeInt(status.defaultCoffeeStrengthSelected);
      parcel.writeInt(status.hotplateEnabled ? 1 : 0);
      parcel.writeInt(status.defaultPreheatTime);
      parcel.writeInt(status.defaultKeepWarmTime);
      parcel.writeInt(status.coffeeMedium);
      parcel.writeInt(status.defaultNumberOfCups);
      parcel.writeInt(status.nackReceived ? 1 : 0);
      parcel.writeInt(status.cupModeEnabled ? 1 : 0);
      parcel.writeInt(status.cups);
      CoffeeCloudState state = status.state;
      // The enum is written by name, and a null state becomes a null string that read turns back
      // into null.
      parcel.writeString(state == null ? null : state.name());
      parcel.writeInt(status.waterLevel);
      parcel.writeInt(status.coffeeStrengthSelected);
      parcel.writeInt(status.gridEnabled ? 1 : 0);
      // The order of these writes must match the reads in read exactly; swapping two lines would
      // silently shift every later field.
      parcel.writeInt(status.coffeeWeak);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public CoffeeCloudStatus getParcel() {
    return wrappedStatus;
  }

  /**
   * Android looks up this static CREATOR field to rebuild the wrapper from a Parcel.
   */
  public static final Parcelable.Creator<CoffeeCloudStatus$$Parcelable> CREATOR = new StatusCreator();
  public static CoffeeCloudStatus read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      // A key that has been reserved but not yet bound to a finished instance makes read throw
      // instead of returning it.
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (CoffeeCloudStatus) identityCollection.get(identity);
    } else {
      // The new object is registered under a reserved key before its fields are read.
      int key = identityCollection.reserve();
      CoffeeCloudStatus status = new CoffeeCloudStatus();
      identityCollection.put(key, status);
      status.keepWarmTime = parcel.readInt();
      // Any int other than 1, for example 0 or 2, reads as false.
      status.descalingRequired = parcel.readInt() == 1;
      status.preheatTime = parcel.readInt();
      status.timeoutReceived = parcel.readInt() == 1;
      status.keepWarmTimeRemaining = parcel.readInt();
      status.coffeeStrong = parcel.readInt();
      status.carafeIsPresent = parcel.readInt() == 1;
      status.defaultGridEnabled = parcel.readInt() == 1;
      status.defaultCoffeeStrengthSelected = parcel.readInt();
      status.hotplateEnabled = parcel.readInt() == 1;
      status.defaultPreheatTime = parcel.readInt();
      status.defaultKeepWarmTime = parcel.readInt();
      status.coffeeMedium = parcel.readInt();
      status.defaultNumberOfCups = parcel.readInt();
      status.nackReceived = parcel.readInt() == 1;
      status.cupModeEnabled = parcel.readInt() == 1;
      status.cups = parcel.readInt();
      String stateName = parcel.readString();
      // Enum.valueOf throws IllegalArgumentException if the name matches no CoffeeCloudState
      // constant.
      status.state = stateName == null ? null : Enum.valueOf(CoffeeCloudState.class, stateName);
      status.waterLevel = parcel.readInt();
      status.coffeeStrengthSelected = parcel.readInt();
      status.gridEnabled = parcel.readInt() == 1;
      status.coffeeWeak = parcel.readInt();
      // Stores the object under the key read from the parcel, so later occurrences of that key in
      // the same parcel return this same instance.
      identityCollection.put(identity, status);
      return status;
    }
  }

  private static class StatusCreator
      implements android.os.Parcelable.Creator<CoffeeCloudStatus$$Parcelable>
  {

    @Override
    public CoffeeCloudStatus$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read starts with an empty identity table, matching writeToParcel.
      return new CoffeeCloudStatus$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public CoffeeCloudStatus$$Parcelable[] newArray(int size) {
      // The returned array holds only nulls.
      return new CoffeeCloudStatus$$Parcelable[size];
    }

  }

}
