/*
 * Read-only holder for item IDs, a fridge image URL and user, camera and group IDs. It has no
 * setters, so the constructor fixes every value.
 */
package am.smarter.smarter3.model.fridge_cam.farming;

public class User {
    private String[] itemsID;
    private String fridgeImageDownloadUrl;
    private String userID;
    private String cameraID;
    private String groupID;

    // constructor

    public User(String[] itemsID, String fridgeImageDownloadUrl, String userID, String cameraID, String groupID) {
        this.itemsID = itemsID;
        this.fridgeImageDownloadUrl = fridgeImageDownloadUrl;
        this.userID = userID;
        this.cameraID = cameraID;
        this.groupID = groupID;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this object.
     */
    public String[] getItems() {
        return itemsID;
    }

    public String getFridgeImageDownloadUrl() {
        return fridgeImageDownloadUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getCameraID() {
        return cameraID;
    }

}
