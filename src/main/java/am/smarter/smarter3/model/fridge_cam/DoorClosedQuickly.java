/*
 * Wraps a door event value. closedQuick is true only for the string "1"; a null input becomes an
 * empty string that answers false.
 */
package am.smarter.smarter3.model.fridge_cam;

public class DoorClosedQuickly {
    private final String doorClosedQuick;

    public static DoorClosedQuickly from(Object o) {
        if (o == null) return new DoorClosedQuickly("");
        else return new DoorClosedQuickly((String)o);
    }

    public DoorClosedQuickly(String doorClosedQuick) {
        this.doorClosedQuick = doorClosedQuick;
    }

    public boolean closedQuick() {
        return "1".equalsIgnoreCase(doorClosedQuick);
    }
}
