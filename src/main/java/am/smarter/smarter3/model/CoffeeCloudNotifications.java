/*
 * Holds a coffee device's three on/off notification choices, mapped to snake_case database keys by
 * PropertyName, with unknown keys skipped when reading; equals and hashCode compare all three
 * flags so two settings objects can be compared by value.
 */
package am.smarter.smarter3.model;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

@IgnoreExtraProperties
public class CoffeeCloudNotifications implements NotificationSettings {
    @PropertyName("brewing_finished")
    public boolean brewingFinished;
    @PropertyName("brewed_keeping_warm")
    public boolean brewedKeepingWarm;
    @PropertyName("keep_warm_finished")
    public boolean keepWarmFinished;
    
    /**
     * Default settings with every notification turned on.
     */
    public static CoffeeCloudNotifications allEnabled() {
        return new CoffeeCloudNotifications(true, true, true);
    }
    
    /**
     * Leaves all three flags false until the database reader assigns them.
     */
    public CoffeeCloudNotifications() {
    } // needed for decoding
    
    public CoffeeCloudNotifications(boolean brewingFinished, boolean brewedKeepingWarm, boolean keepWarmFinished) {
        this.brewingFinished = brewingFinished;
        this.brewedKeepingWarm = brewedKeepingWarm;
        this.keepWarmFinished = keepWarmFinished;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        
        final CoffeeCloudNotifications that = (CoffeeCloudNotifications) o;
        
        if (brewingFinished != that.brewingFinished) return false;
        if (brewedKeepingWarm != that.brewedKeepingWarm) return false;
        return keepWarmFinished == that.keepWarmFinished;
        
    }
    
    @Override
    public int hashCode() {
        // Folds the flags with factor 31, matching equals; e.g. all true gives 1, then 31*1+1 =
        // 32, then 31*32+1 = 993.
        int result = (brewingFinished ? 1 : 0);
        result = 31 * result + (brewedKeepingWarm ? 1 : 0);
        result = 31 * result + (keepWarmFinished ? 1 : 0);
        return result;
    }
}
