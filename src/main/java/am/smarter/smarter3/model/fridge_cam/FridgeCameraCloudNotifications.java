/*
 * Holds one on/off switch per fridge camera notification kind. Firebase stores each switch under
 * the snake_case key given by @PropertyName and ignores unknown keys when reading. The class
 * implements the NotificationSettings marker so it can be passed wherever that type is expected.
 * Instances come from Firebase through the no-argument constructor, from the fourteen-flag
 * constructor, or from allEnabled. equals and hashCode let two settings objects be compared by
 * their flag values.
 */
package am.smarter.smarter3.model.fridge_cam;

import am.smarter.smarter3.model.NotificationSettings;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

@IgnoreExtraProperties
public class FridgeCameraCloudNotifications implements NotificationSettings{

    @PropertyName("temperature_alerts")
    public boolean temperatureAlerts;

    @PropertyName("door_left_open")
    public boolean doorOpen;

    @PropertyName("battery_low")
    public boolean batteryLow;

    @PropertyName("battery_charging")
    public boolean batteryCharging;

    @PropertyName("item_expire")
    public boolean itemExpiring;

    @PropertyName("item_removed")
    public boolean itemRemoved;

    @PropertyName("item_found")
    public boolean itemFound;

    @PropertyName("new_recipe")
    public boolean newRecipe;
    @PropertyName("imp_updated")
    public boolean imp_updated;

    /**
     * The Java name differs from the stored key: code reads wait_for_repo while Firebase uses
     * needs_reposition.
     */
    @PropertyName("needs_reposition")
    public boolean wait_for_repo;
    @PropertyName("battery_critical")
    public boolean batteryCritical;
    @PropertyName("no_activity")
    public boolean noActivity;
    @PropertyName("farming_task_completed")
    public boolean farming_task_completed;
    @PropertyName("image_uploaded")
    public boolean image_uploaded;

    @PropertyName("image_not_uploaded")
    public boolean image_not_uploaded;

    /**
     * Arguments are positional and must line up with the fourteen constructor parameters. Adding a
     * parameter needs another true here. wait_for_repo has no parameter and is set here.
     */
    public static FridgeCameraCloudNotifications allEnabled() {
        FridgeCameraCloudNotifications all = new FridgeCameraCloudNotifications(true,true,true,
                true,true,true,true,true,true,true, true, true,true,true);
        all.wait_for_repo = true;
        return all;
    }

    /**
     * Firebase needs this public no-argument constructor to build instances from stored data; any
     * flag absent from that data stays false.
     */
    public FridgeCameraCloudNotifications() {
    }

    /**
     * Assigns the fourteen flags in parameter order. Because every parameter is a boolean, a
     * swapped argument compiles and silently enables the wrong notification.
     */
    public FridgeCameraCloudNotifications(boolean temperatureAlerts,
                                          boolean doorOpen,
                                          boolean batteryLow,
                                          boolean batteryCharging,
                                          boolean itemExpiring,
                                          boolean itemRemoved,
                                          boolean itemFound,
                                          boolean newRecipe,
                                          boolean imp_updated,
                                          boolean batteryCritical,
                                          boolean noActivity,
                                          boolean farming_task_completed,
                                          boolean image_uploaded,
                                          boolean image_not_uploaded) {
        this.temperatureAlerts = temperatureAlerts;
        this.doorOpen = doorOpen;
        this.batteryLow = batteryLow;
        this.batteryCharging = batteryCharging;
        this.itemExpiring = itemExpiring;
        this.itemRemoved = itemRemoved;
        this.itemFound = itemFound;
        this.newRecipe = newRecipe;
        this.imp_updated = imp_updated;
        this.batteryCritical = batteryCritical;
        this.noActivity = noActivity;
        this.farming_task_completed = farming_task_completed;
        this.image_uploaded = image_uploaded;
        this.image_not_uploaded = image_not_uploaded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FridgeCameraCloudNotifications that = (FridgeCameraCloudNotifications) o;

        // Compares the fourteen constructor flags one by one and returns false at the first
        // difference.
        if (temperatureAlerts != that.temperatureAlerts) return false;
        if (doorOpen != that.doorOpen) return false;
        if (batteryLow != that.batteryLow) return false;
        if (batteryCharging != that.batteryCharging) return false;
        if (itemExpiring != that.itemExpiring) return false;
        if (itemRemoved != that.itemRemoved) return false;
        if (itemFound != that.itemFound) return false;
        if (imp_updated != that.imp_updated) return false;
        if (batteryCritical != that.batteryCritical) return false;
        if (noActivity != that.noActivity) return false;
        if (farming_task_completed != that.farming_task_completed) return false;
        if (image_uploaded != that.image_uploaded) return false;
        if (image_not_uploaded != that.image_not_uploaded) return false;
        return newRecipe == that.newRecipe;

    }

    @Override
    public int hashCode() {
        // Folds each flag in as 1 or 0 with the usual multiply-by-31 step. Example: only
        // image_not_uploaded true gives 1, only image_uploaded true gives 31, and all false gives
        // 0. Every flag folded here is also compared in equals, so equal objects get equal hashes.
        int result = (temperatureAlerts ? 1 : 0);
        result = 31 * result + (doorOpen ? 1 : 0);
        result = 31 * result + (batteryLow ? 1 : 0);
        result = 31 * result + (batteryCharging ? 1 : 0);
        result = 31 * result + (itemExpiring ? 1 : 0);
        result = 31 * result + (itemRemoved ? 1 : 0);
        result = 31 * result + (itemFound ? 1 : 0);
        result = 31 * result + (newRecipe ? 1 : 0);
        result = 31 * result + (imp_updated ? 1 : 0);
        result = 31 * result + (noActivity ? 1 : 0);
        result = 31 * result + (batteryCritical ? 1 : 0);
        result = 31 * result + (farming_task_completed ? 1 : 0);
        result = 31 * result + (image_uploaded ? 1 : 0);
        result = 31 * result + (image_not_uploaded ? 1 : 0);
        return result;
    }
}
