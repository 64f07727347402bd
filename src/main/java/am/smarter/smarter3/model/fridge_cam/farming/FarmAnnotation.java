/*
 * Mutable holder for four string values: an action, an ID, an image URL and a location. The
 * constructor sets all four, and each has a getter and a setter that replaces it. Nothing is
 * validated, so null or empty strings pass through unchanged.
 */
package am.smarter.smarter3.model.fridge_cam.farming;

public class FarmAnnotation {
    private String annotationAction;
    private String annotationID;
    private String annotationImageURL;
    private String annotationLocation;

    /**
     * All four parameters are Strings, so passing them in the wrong order compiles without error;
     * the order is action, ID, image URL, location.
     */
    public FarmAnnotation(String annotationAction, String annotationID, String annotationImageURL, String annotationLocation){
        this.annotationAction = annotationAction;
        this.annotationID = annotationID;
        this.annotationImageURL = annotationImageURL;
        this.annotationLocation = annotationLocation;
    }

    public String getAnnotationAction() {
        return annotationAction;
    }

    public void setAnnotationAction(String annotationAction) {
        this.annotationAction = annotationAction;
    }

    public String getAnnotationID() {
        return annotationID;
    }

    public void setAnnotationID(String annotationID) {
        this.annotationID = annotationID;
    }

    public String getAnnotationImageURL() {
        return annotationImageURL;
    }

    public void setAnnotationImageURL(String annotationImageURL) {
        this.annotationImageURL = annotationImageURL;
    }

    public String getAnnotationLocation() {
        return annotationLocation;
    }

    public void setAnnotationLocation(String annotationLocation) {
        this.annotationLocation = annotationLocation;
    }
}
