/*
 * Turns a product's expiry date into list text, a badge value, a text colour and expiry checks,
 * all measured against the start of the current day. forProduct reads the clock once and stores
 * both the expiry and today's date. Every later method only compares those stored values, so a
 * status keeps the day it was built on. Day counts come from TimeUnit conversion, which drops any
 * partial day.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.expiry;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ExpirationStatus {
    private final boolean hasExpiryDate;

    private final long expiryTimeInMillis;
    private final long todayInMillis;
    private final long tomorrowInMillis;

    /**
     * Both the expiry and today are cut back to local midnight, so their difference is a count of
     * whole days. For example, an item expiring at 18:00 three days ahead, checked at 09:00 today,
     * gives 3 days.
     */
    public static ExpirationStatus forProduct(ProductInfo inventoryItem) {
        // strip out time from expiry date
        final Calendar expiringCal = Calendar.getInstance();
        expiringCal.setTimeInMillis(inventoryItem.getExpiryDateInMillis());
        expiringCal.set(Calendar.HOUR_OF_DAY, 0);
        expiringCal.set(Calendar.MINUTE, 0);
        expiringCal.set(Calendar.SECOND, 0);
        expiringCal.set(Calendar.MILLISECOND, 0);

        final long expiringItemTime = expiringCal.getTimeInMillis();

        final Calendar tomorrowCal = Calendar.getInstance();
        tomorrowCal.add(Calendar.DAY_OF_MONTH, 1);

        final long tomorrowInMillis = tomorrowCal.getTimeInMillis();

        // strip out time from current time
        final Calendar todayCal = Calendar.getInstance();
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MILLISECOND, 0);

        final long todayInMillis = todayCal.getTimeInMillis();

        return new ExpirationStatus(inventoryItem.isHasExpiry(), expiringItemTime, todayInMillis, tomorrowInMillis);
    }

    public ExpirationStatus(boolean hasExpiryDate, long expiryTimeInMillis, long todayInMillis, long tomorrowInMillis) {
        this.hasExpiryDate = hasExpiryDate;
        this.expiryTimeInMillis = expiryTimeInMillis;
        this.todayInMillis = todayInMillis;
        this.tomorrowInMillis = tomorrowInMillis;
    }

    /**
     * Formats the expiry relative to today in whole-day steps and puts it into the expired or
     * expiring string resource. Products without an expiry date get the no-data text, though the
     * span is still formatted first.
     */
    public String getRelativeTimeSpanString(Context context) {
        String relativeDate = (String) DateUtils.getRelativeTimeSpanString(
                expiryTimeInMillis,
                todayInMillis,
                DateUtils.DAY_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE
        );

        // Only an exact match on this English text is replaced; any other wording passes through
        // unchanged.
        if (relativeDate.equals("Tomorrow")) {
            relativeDate = "in 1 day";
        }

        if (hasExpiryDate()) {
            return context.getString(
                    isExpired() ? R.string.fc_inventory_list_item_expired : R.string.fc_inventory_list_item_expiring,
                    relativeDate
            );
        } else {
            return context.getString(R.string.fc_inventory_no_expiry_data);
        }
    }

    public String getDateString(Context context) {
        if (hasExpiryDate) {
            return context.getString(
                    isExpired() ? R.string.fc_inventory_list_item_expired : R.string.fc_inventory_list_item_expiring,
                    DateUtils.formatDateTime(context, expiryTimeInMillis, DateUtils.FORMAT_ABBREV_ALL));
        } else {
            return context.getString(R.string.fc_inventory_no_expiry_data);
        }
    }

    public boolean hasExpiryDate() {
        return hasExpiryDate;
    }

    /**
     * Returns an empty string when there is no expiry date. It returns "E" for 0 or fewer days,
     * meaning today or earlier. Otherwise it returns the day count while it has at most two
     * digits, else "+99". For example, 5 days gives "5" and 150 days gives "+99".
     */
    public String getDaysUntilExpiry() {
        if (!hasExpiryDate) {
            return "";
        }
        long diffInMs = expiryTimeInMillis - todayInMillis;
        long diffInDays = TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS);
        String days = String.valueOf(diffInDays);
        if (diffInDays < 1 ) {
            // item either expired today or already expired
            return "E";
        } else {
            return days != null && days.length() <= 2 ? days : "+99";
        }
    }

    /**
     * Red when an expiry date exists and fewer than four whole days remain, past dates included: 3
     * days left is red, 4 days is not.
     */
    public int getDisplayTextColour(Context context) {
        int red = ContextCompat.getColor(context, R.color.red);
        int dialogTitle = ContextCompat.getColor(context, R.color.dialog_title);

        return (hasExpiryDate) && isLessThanThreeDays() ? red : dialogTitle;
    }

    private boolean isLessThanThreeDays() {
        long diffInMs = expiryTimeInMillis - todayInMillis;
        long diffInDays = TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS);

        return diffInDays < 4;
    }

    /**
     * Uses a limit of 3 rather than 4, so 3 days left is not expiring here; hasExpiryDate is not
     * checked.
     */
    public boolean isItemExpiring() {
        long diffInMs = expiryTimeInMillis - todayInMillis;
        long diffInDays = TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS);

        return diffInDays < 3;
    }

    /**
     * Compares raw milliseconds. Both values sit at midnight, so an expiry of today is not
     * expired, but yesterday or earlier is.
     */
    public boolean isExpired() {
        long diffInMs = expiryTimeInMillis - todayInMillis;
        long diffInDays = diffInMs;

        return diffInDays < 0;
    }

    public boolean isItemExpiringTwoDays() {
        long diffInMs = expiryTimeInMillis - tomorrowInMillis;
        long diffInDays = diffInMs;

        return diffInDays < 3;
    }
}
