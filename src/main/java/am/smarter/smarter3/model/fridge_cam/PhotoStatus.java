/*
 * Wraps a photo state string: from turns null into an empty string, doorClosedQuick matches
 * "door_closed_too_quickly" ignoring case, and equals and hashCode compare the exact string.
 */
package am.smarter.smarter3.model.fridge_cam;

public class PhotoStatus {
    private final String photoState;

    public static PhotoStatus from(Object value) {
        if (value == null) {
            return new PhotoStatus("");
        }
        return new PhotoStatus((String) value);
    }

    /**
     * Pass a non-null string: equals and hashCode dereference it.
     */
    public PhotoStatus(String photoStatus) {
        this.photoState = photoStatus;
    }

    public boolean doorClosedQuick() {
        return "door_closed_too_quickly".equalsIgnoreCase(photoState);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhotoStatus that = (PhotoStatus) o;

        return photoState.equals(that.photoState);
    }

    @Override
    public int hashCode() {
        return photoState.hashCode();
    }
}
