/*
 * Holds one product entry of the fridge inventory in three forms: a Firebase Realtime Database
 * record keyed by @PropertyName, a hand-written Parcelable, and a Parceler-annotated class that
 * ProductInfo$$Parcelable wraps. Times are stored as seconds since the epoch in doubles, computed
 * from Calendar milliseconds divided by 1000, and converted back by getExpiryDateInMillis. The
 * expiry helpers always stamp dateAdded with the current time as well. equals and hashCode look
 * only at barcode, name, expireDate, hasExpiry and imageURL.
 */
package am.smarter.smarter3.model.fridge_cam;

import android.graphics.PointF;
import android.os.Parcelable;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.Calendar;
import java.util.UUID;

import org.parceler.Parcel;

/**
 * Database keys that have no matching field are ignored when this class is read.
 */
@IgnoreExtraProperties
@Parcel
public class ProductInfo implements Parcelable {
    /**
     * Firebase reaches the private fields through their getters and setters, and
     * ProductInfo$$Parcelable sets them by name through reflection.
     */
    @PropertyName("farmingStatus") private String farmingStatus;
    @PropertyName("fridgeID") private String fridgeID;
    @PropertyName("guid") private String guid;
    @PropertyName("barcode") private String barcode;
    @PropertyName("name") public String name;
    /**
     * Seconds since the epoch as a double, so milliseconds survive as a fraction; for example,
     * 1500 ms is stored as 1.5.
     */
    @PropertyName("dateAdded") public double dateAdded;
    /**
     * Same units as dateAdded, and set to 0 by setNoExpiry and deleteExpiryDate.
     */
    @PropertyName("expireDate") public double expireDate;
    @PropertyName("hasExpiry") public boolean hasExpiry;
    @PropertyName("imageURL") private String imageURL;
    /**
     * hasKnownPosition only tests for -1, so it reports this default of (-2, -2) as known.
     */
    @PropertyName("position") public PointF position = new PointF(-2, -2);

    /**
     * Firebase needs the no-argument constructor to build instances, and
     * ProductInfo$$Parcelable.read calls it too.
     */
    public ProductInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: guid, farmingStatus, fridgeID, barcode,
     * name, dateAdded, expireDate, hasExpiry, imageURL, position.
     */
    protected ProductInfo(android.os.Parcel in) {
        guid = in.readString();
        farmingStatus = in.readString();
        fridgeID = in.readString();
        barcode = in.readString();
        name = in.readString();
        dateAdded = in.readDouble();
        expireDate = in.readDouble();
        // hasExpiry travels as a single byte, and any non-zero value reads as true.
        hasExpiry = in.readByte() != 0;
        imageURL = in.readString();
        position = in.readParcelable(PointF.class.getClassLoader());
    }

    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(android.os.Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    public String getFarmingStatus() {
        return farmingStatus;
    }

    public void setFarmingStatus(String farmingStatus) {
        this.farmingStatus = farmingStatus;
    }

    public String getFridgeID() {
        return fridgeID;
    }

    public void setFridgeID(String fridgeID) {
        this.fridgeID = fridgeID;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getName() {
        return name;
    }

    public double getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(double dateAdded) {
        this.dateAdded = dateAdded;
    }

    public double getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(double expireDate) {
        this.expireDate = expireDate;
    }

    public boolean isHasExpiry() {
        return hasExpiry;
    }

    public void setHasExpiry(boolean hasExpiry) {
        this.hasExpiry = hasExpiry;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public PointF getPosition() {
        return position;
    }

    public void setPosition(PointF position) {
        this.position = position;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * guid stays null and both dates stay 0 here; the caller's position replaces the default.
     */
    public ProductInfo(String fridgeID, String barcode, String imageURL, String name, PointF position, String farmingStatus) {
        this.fridgeID = fridgeID;
        this.barcode = barcode;
        this.imageURL = imageURL;
        this.name = name;
        this.position = position;
        this.farmingStatus = farmingStatus;
    }

    public ProductInfo(String fridgeID, String barcode, String imageURL, String name, String guid, PointF position, String farmingStatus) {
        this.fridgeID = fridgeID;
        this.barcode = barcode;
        this.imageURL = imageURL;
        this.name = name;
        this.guid = guid;
        this.hasExpiry = false;
        this.position = position;
        this.farmingStatus = farmingStatus;
    }

    /**
     * position keeps its default of (-2, -2).
     */
    public ProductInfo(String fridgeID, String barcode, String imageURL, String name, String guid, String farmingStatus) {
        this.fridgeID = fridgeID;
        this.barcode = barcode;
        this.imageURL = imageURL;
        this.name = name;
        this.guid = guid;
        this.hasExpiry = false;
        this.farmingStatus = farmingStatus;
    }

    public ProductInfo(String fridgeID, String barcode, String imageURL, String name, String farmingStatus) {
        // Each call makes a new random guid, so two products built from the same arguments differ
        // in guid, although equals ignores guid.
        this(fridgeID, barcode, imageURL, name, UUID.randomUUID().toString(), farmingStatus);
    }

    /**
     * a new random guid and no farming status
     */
    public ProductInfo(String fridgeID, String barcode, String imageURL, String name) {
        this(fridgeID, barcode, imageURL, name, UUID.randomUUID().toString(), (String) null);
    }

    @Exclude
    public void setExpiryDate(int year, int month, int date) {
        // dateAdded is set to the current time, so this call also marks the product as added now.
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        dateAdded = now / 1000.;

        // Month follows Calendar's zero-based numbering. The expiry is midnight local time at the
        // start of that day.
        calendar.set(year, month, date, 0, 0, 0);
        // set with six fields keeps the current milliseconds, so they are cleared to get an exact
        // second.
        calendar.set(Calendar.MILLISECOND, 0);
        long expirationDate = calendar.getTimeInMillis();
        this.expireDate = expirationDate / 1000.;
        this.hasExpiry = true;
    }

    @Exclude
    public void setNoExpiry() {
        // Like deleteExpiryDate, this also resets dateAdded to now.
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        dateAdded = now / 1000.;
        expireDate = 0;
        hasExpiry = false;
    }

    @Exclude
    public void deleteExpiryDate() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        dateAdded = now / 1000.;
        expireDate = 0;
        // clear only resets the local Calendar, so this method leaves the fields exactly as
        // setNoExpiry does.
        calendar.clear();
        hasExpiry = false;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Exclude
    public long getExpiryDateInMillis() {
        // Turns seconds back into milliseconds and drops any fraction; it gives 0 when there is no
        // expiry.
        return (long) (expireDate * 1000.);
    }

    @Exclude
    public String getFileName() {
        // String concatenation turns null fields into the text "null", so a product with barcode
        // "123" and no name yields "123_null".
        return barcode + "_" + name;
    }

    @Exclude
    public boolean hasKnownPosition() {
        // A position is unknown only when either axis is exactly -1.
        return position.x != -1.0f && position.y != -1.0f;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProductInfo that = (ProductInfo) o;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0. guid,
        // fridgeID, farmingStatus, dateAdded and position are never compared.
        if (Double.compare(that.expireDate, expireDate) != 0) return false;
        if (hasExpiry != that.hasExpiry) return false;
        if (barcode != null ? !barcode.equals(that.barcode) : that.barcode != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return imageURL != null ? imageURL.equals(that.imageURL) : that.imageURL == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = barcode != null ? barcode.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        temp = Double.doubleToLongBits(expireDate);
        // Folds the 64 bits of the double into an int, the same way Double.hashCode does.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (hasExpiry ? 1 : 0);
        result = 31 * result + (imageURL != null ? imageURL.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The write order must match the protected Parcel constructor field for field.
        dest.writeString(guid);
        dest.writeString(farmingStatus);
        dest.writeString(fridgeID);
        dest.writeString(barcode);
        dest.writeString(name);
        dest.writeDouble(dateAdded);
        dest.writeDouble(expireDate);
        dest.writeByte((byte) (hasExpiry ? 1 : 0));
        dest.writeString(imageURL);
        dest.writeParcelable(position, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
