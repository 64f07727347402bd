/*
 * Describes one annotated item for a fridge: a guid, the fridge id, a barcode and a description.
 * In Firebase, description is stored under the productName key, and unknown keys are ignored when
 * reading. Parceler copies the public fields through AnnotationInfo$$Parcelable.
 */
package am.smarter.smarter3.model.fridge_cam;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.UUID;

import org.parceler.Parcel;

@IgnoreExtraProperties
@Parcel
public class AnnotationInfo{

    public String guid;
    public String fridgeID;
    public String barcode;

    @PropertyName("productName")
    public String description;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public AnnotationInfo() {
    }

    public AnnotationInfo(String fridgeID, String barcode, String pictureUrl, String description) {
        // Gives each new annotation a random UUID string as its guid.
        this(fridgeID,barcode,pictureUrl, description,UUID.randomUUID().toString());
    }

    public AnnotationInfo(String fridgeID, String barcode, String pictureUrl, String description, String guid) {
        this.fridgeID = fridgeID;
        this.barcode = barcode;
        this.description = description;
        this.guid = guid;
    }

    //todo check equals if needed
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnnotationInfo that = (AnnotationInfo) o;

        // Equality uses only barcode and description, so two annotations with different guid or
        // fridgeID but the same barcode and description are equal.
        if (barcode != null ? !barcode.equals(that.barcode) : that.barcode != null) return false;
        return !(description != null ? !description.equals(that.description) : that.description != null);

    }

    @Override
    public int hashCode() {
        // A null field counts as 0. Example: a null barcode with description "x" hashes to 31*0 +
        // "x".hashCode().
        int result = barcode != null ? barcode.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }
}
