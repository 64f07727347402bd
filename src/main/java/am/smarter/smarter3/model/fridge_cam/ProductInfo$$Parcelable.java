/*
 * Wraps a ProductInfo so it can be sent through an Android Parcel with the Parceler runtime. The
 * wrapper writes and reads the product's fields in one fixed order. write and read each take an
 * IdentityCollection that maps every instance to an integer identity, so an instance seen earlier
 * in the same pass travels as its identity alone and is read back as the same object. Public
 * fields are accessed directly, and private ones through InjectionUtil by field name. This format
 * starts with an identity int and uses a different field order from ProductInfo's own
 * writeToParcel, so bytes from one cannot be read by the other.
 */
package am.smarter.smarter3.model.fridge_cam;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class ProductInfo$$Parcelable
    implements android.os.Parcelable, org.parceler.ParcelWrapper<am.smarter.smarter3.model.fridge_cam.ProductInfo>
{

  /**
   * The wrapped instance: writeToParcel sends it and getParcel hands it back after unwrapping.
   */
  private am.smarter.smarter3.model.fridge_cam.ProductInfo productInfo$$0;

  public static final Parcelable.Creator<ProductInfo$$Parcelable> CREATOR = new Parcelable.Creator<ProductInfo$$Parcelable>() {


    @Override
    public ProductInfo$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read starts with an empty IdentityCollection, matching the empty one
      // writeToParcel starts with, so identities line up between writer and reader.
      return new ProductInfo$$Parcelable(ProductInfo$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public ProductInfo$$Parcelable[] newArray(int size) {
      return new ProductInfo$$Parcelable[size];
    }
  };

  public ProductInfo$$Parcelable(am.smarter.smarter3.model.fridge_cam.ProductInfo productInfo) {
    this.productInfo$$0 = productInfo;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A fresh identity map per top-level write means identities are only shared between objects
    // written within this one call.
    ProductInfo$$Parcelable.write(productInfo$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(am.smarter.smarter3.model.fridge_cam.ProductInfo productInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey yields -1 when this instance has not been written yet in this pass.
    int identity = identityMap.getKey(productInfo);
    if (identity != -1) {
      // Already written: only the identity goes out, and read looks the object up in its own map
      // instead of reading fields.
      parcel.writeInt(identity);
    } else {
      // put registers the instance and returns its new identity, which is written first because
      // read needs it before any field.
      parcel.writeInt(identityMap.put(productInfo));
      // The boolean is written as an int, 1 or 0; read treats only 1 as true.
      parcel.writeInt(productInfo.hasExpiry ? 1 : 0);
      // Private fields are fetched by name at runtime, so renaming farmingStatus, imageURL, guid,
      // fridgeID or barcode in ProductInfo breaks this without a compile error.
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, am.smarter.smarter3.model.fridge_cam.ProductInfo.class, productInfo, "farmingStatus"));
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, am.smarter.smarter3.model.fridge_cam.ProductInfo.class, productInfo, "imageURL"));
      parcel.writeString(productInfo.name);
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, am.smarter.smarter3.model.fridge_cam.ProductInfo.class, productInfo, "guid"));
      parcel.writeDouble(productInfo.expireDate);
      // position goes out as a nested Parcelable, and read must restore it with a class loader
      // that can resolve its class.
      parcel.writeParcelable(productInfo.position, flags);
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, am.smarter.smarter3.model.fridge_cam.ProductInfo.class, productInfo, "fridgeID"));
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, am.smarter.smarter3.model.fridge_cam.ProductInfo.class, productInfo, "barcode"));
      parcel.writeDouble(productInfo.dateAdded);
    }
  }

  @Override
  public am.smarter.smarter3.model.fridge_cam.ProductInfo getParcel() {
    return productInfo$$0;
  }

  public static am.smarter.smarter3.model.fridge_cam.ProductInfo read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // The identity was read earlier in this pass, so the existing object is returned instead of a
    // new one.
    if (identityMap.containsKey(identity)) {
      // A reserved identity whose object is still being built means the data refers back to itself
      // before construction ended, so reading stops with an exception.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (am.smarter.smarter3.model.fridge_cam.ProductInfo) identityMap.get(identity);
    } else {
      // The slot is reserved before any field is read, so nested reads of the same object can
      // detect the loop checked above.
      int key = identityMap.reserve();
      am.smarter.smarter3.model.fridge_cam.ProductInfo productInfo = new am.smarter.smarter3.model.fridge_cam.ProductInfo();
      identityMap.put(key, productInfo);
      // Field reads must follow exactly the order used in write: hasExpiry, farmingStatus,
      // imageURL, name, guid, expireDate, position, fridgeID, barcode, dateAdded.
      productInfo.hasExpiry = parcel.readInt() == 1 ? true : false;
      org.parceler.InjectionUtil.setField(am.smarter.smarter3.model.fridge_cam.ProductInfo.class, productInfo, "farmingStatus", parcel.readString());
      org.parceler.InjectionUtil.setField(am.smarter.smarter3.model.fridge_cam.ProductInfo.class, productInfo, "imageURL", parcel.readString());
      productInfo.name = parcel.readString();
      org.parceler.InjectionUtil.setField(am.smarter.smarter3.model.fridge_cam.ProductInfo.class, productInfo, "guid", parcel.readString());
      productInfo.expireDate = parcel.readDouble();
      productInfo.position = (android.graphics.PointF)parcel.readParcelable(ProductInfo$$Parcelable.class.getClassLoader());
      org.parceler.InjectionUtil.setField(am.smarter.smarter3.model.fridge_cam.ProductInfo.class, productInfo, "fridgeID", parcel.readString());
      org.parceler.InjectionUtil.setField(am.smarter.smarter3.model.fridge_cam.ProductInfo.class, productInfo, "barcode", parcel.readString());
      productInfo.dateAdded = parcel.readDouble();
      // Stores the finished object under the identity read from the parcel, so later
      // back-references in the same pass resolve to it.
      identityMap.put(identity, productInfo);
      return productInfo;
    }
  }

  @Override
  public int describeContents() {
    // Zero means the parcel holds no file descriptors.
    return 0;
  }
}
