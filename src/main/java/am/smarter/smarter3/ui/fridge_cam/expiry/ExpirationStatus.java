/*
 * Works out how a product's expiry date relates to today and turns that into display text, a day
 * badge and a text colour. forProduct cuts the expiry time and today's time down to local
 * midnight, so every comparison counts whole calendar days. The snapshot is fixed at construction,
 * so the results do not change as the clock moves on. The text and colour methods build on
 * isExpired and isItemExpiring, and each returns an empty string when the product has no expiry
 * date.
 */
package am.smarter.smarter3.ui.fridge_cam.expiry;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ExpirationStatus {

    private final boolean hasExpiryDate;
    private final long expiryTimeInMillis;
    /**
     * Local midnight of the day the status was built; the base that every day count is measured
     * from.
     */
    private final long todayInMillis;
    /**
     * The moment of construction plus one day, not cut to midnight; only isItemExpiringTwoDays
     * reads it.
     */
    private final long tomorrowInMillis;

    /**
     * Reads the expiry millis even when the product has no expiry; hasExpiryDate is what later
     * stops those values from being shown.
     */
    public static ExpirationStatus forProduct(ProductInfo product) {
        Calendar expiryTimeCalendar = Calendar.getInstance();
        expiryTimeCalendar.setTimeInMillis(product.getExpiryDateInMillis());
        expiryTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        expiryTimeCalendar.set(Calendar.MINUTE, 0);
        expiryTimeCalendar.set(Calendar.SECOND, 0);
        expiryTimeCalendar.set(Calendar.MILLISECOND, 0);
        long expiryTimeInMillis = expiryTimeCalendar.getTimeInMillis();

        Calendar tomorrowCalendar = Calendar.getInstance();
        tomorrowCalendar.add(Calendar.DATE, 1);
        long tomorrowInMillis = tomorrowCalendar.getTimeInMillis();

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);
        long todayInMillis = todayCalendar.getTimeInMillis();

        return new ExpirationStatus(product.isHasExpiry(), expiryTimeInMillis, todayInMillis, tomorrowInMillis);
    }

    /**
     * Public so that callers can pass fixed reference times instead of reading the clock.
     */
    public ExpirationStatus(boolean hasExpiryDate, long expiryTimeInMillis, long todayInMillis, long tomorrowInMillis) {
        this.hasExpiryDate = hasExpiryDate;
        this.expiryTimeInMillis = expiryTimeInMillis;
        this.todayInMillis = todayInMillis;
        this.tomorrowInMillis = tomorrowInMillis;
    }

    public String getRelativeTimeSpanString(Context context) {
        // With DAY_IN_MILLIS granularity the text counts whole days between the two midnights, for
        // example "in 2 days" or "2 days ago". It is worked out before the expiry check even
        // though the no-expiry branch never uses it.
        String timeString = (String) DateUtils.getRelativeTimeSpanString(expiryTimeInMillis, todayInMillis, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
        if (hasExpiryDate()) {
            // Which string is used depends on isExpired. Both strings take the relative time
            // text.
            return context.getString((isExpired() ? R.string.fc_inventory_list_item_expired : R.string.fc_inventory_list_item_expiring), timeString);
        } else {
            return "";
        }
    }

    /**
     * Uses the same expired or expiring string choice as getRelativeTimeSpanString, but fills it
     * with an abbreviated absolute date instead of a relative one.
     */
    public String getDateString(Context context) {
        if (hasExpiryDate) {
            return context.getString((isExpired() ? R.string.fc_inventory_list_item_expired : R.string.fc_inventory_list_item_expiring), DateUtils.formatDateTime(context, expiryTimeInMillis, DateUtils.FORMAT_ABBREV_ALL));
        } else {
            return "";
        }
    }

    public boolean hasExpiryDate() {
        return hasExpiryDate;
    }

    /**
     * Get the expiry days as a string.
     * Shows the number of days if it fits in one digit, "9+" if it doesn't, and "E" once expired.
     */
    public String getDaysUntilExpiry() {
        if (!hasExpiryDate) {
            return "";
        }
        // Both values are midnights, so the difference is a whole number of days; for example,
        // expiry two days after today gives 172800000 ms, which converts to 2.
        long millisToExpiry = expiryTimeInMillis - todayInMillis;
        long dayDifference = TimeUnit.DAYS.convert(millisToExpiry, TimeUnit.MILLISECONDS);
        String dayText = String.valueOf(dayDifference);

        // Expiry yesterday gives -86400000 ms, which is -1 days, so the badge shows "E"; expiry
        // today gives 0 and shows "0".
        if (dayDifference < 0) {
            return "E";
        }

        // A single-character count covers 0 to 9; a count of 10 or more, such as "10", falls
        // through to "9+".
        if (dayText != null && dayText.length() <= 1) {
            return dayText;
        }
        return "9+";
    }

    public int getDisplayTextColour(Context context) {
        int redColor = ContextCompat.getColor(context, R.color.red);
        int defaultColor = ContextCompat.getColor(context, R.color.grey_2);
        // Red also covers items that are already expired, because isItemExpiring is true for any
        // negative difference.
        if (hasExpiryDate && isItemExpiring()) {
            return redColor;
        } else {
            return defaultColor;
        }
    }

    public boolean isItemExpiring() {
        // True when expiry falls today, tomorrow or the day after, or earlier; for example, 2 days
        // gives 172800000, which is less than 259200000, while 3 days is not.
        return (expiryTimeInMillis - todayInMillis) < TimeUnit.DAYS.toMillis(3);
    }

    public boolean isExpired() {
        // An item that expires today gives a difference of 0 and so counts as expiring, not
        // expired.
        return (expiryTimeInMillis - todayInMillis) < 0;
    }

    public boolean isItemExpiringTwoDays() {
        return (expiryTimeInMillis - tomorrowInMillis) < 3;
    }
}
