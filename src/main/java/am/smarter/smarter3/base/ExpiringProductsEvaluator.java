/*
 * Decides whether a product counts as expiring, for use as a Func filter over ProductInfo. It
 * takes the whole days from a fixed reference time to the product's expiry timestamp and flags
 * anything under three days, including products already past expiry. forToday uses local midnight
 * of the current day as that reference.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.model.fridge_cam.ProductInfo;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ExpiringProductsEvaluator implements Func<ProductInfo> {

    private static final int EXPIRING_MAX_DAYS = 3;

    public static Func<ProductInfo> forToday() {
        final Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        return new ExpiringProductsEvaluator(today.getTimeInMillis());
    }

    private final long todayInMillis;

    public ExpiringProductsEvaluator(long todayInMillis) {
        this.todayInMillis = todayInMillis;
    }

    @Override
    public boolean evalute(final ProductInfo productInfo) {
        return isExpiring(productInfo.getExpiryDateInMillis(), todayInMillis);
    }

    private boolean isExpiring(long expiringDateInMillis, long todayInMillis) {
        // toDays truncates toward zero: an expiry 2.9 days after midnight gives 2, which is below
        // 3 and so expiring, while 3.1 days gives 3, which is not; past dates give 0 or a negative
        // number.
        int diff = (int) TimeUnit.MILLISECONDS.toDays(expiringDateInMillis - todayInMillis);
        return diff < EXPIRING_MAX_DAYS;
    }
}
