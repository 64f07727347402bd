/*
 * Static helpers for an Android UI: screen and system-bar measurements that feed margin setters,
 * dp and pixel conversions, text-field error display, temperature and time formatting, keyboard
 * control and fragment transactions. getNavBarHeight compares the usable display size from
 * getAppUsableScreenSize with the full size from getRealScreenSize. Both setNavBarMargin
 * overloads, the toolbar setter and the top-margin setter write pixel values into a view's layout
 * params and set them back. Every fragment helper builds one transaction and hands it to
 * safeCommit. No field holds state between calls apart from the log tag.
 */
package am.smarter.smarter3.util;

import am.smarter.smarter3.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * Returns the gap in pixels between the full display height and the height the app can use; a
     * real height of 1920 and a usable height of 1794 give 126. Returns 0 when there is no gap,
     * including when getRealScreenSize leaves its height at 0 on older platforms.
     */
    public static int getNavBarHeight(Context c) {
        int result = 0;
        Point p = getAppUsableScreenSize(c);
        Point p_real = getRealScreenSize(c);
        if (p.y < p_real.y)
            result = p_real.y - p.y;
        return result;
    }

    /**
     * @param context  Context
     * @param dipValue size of dp
     * @return size of px
     */
    public static int dpToPx(Context context, int dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi / 160 is the scale factor, so at 480 dpi a value of 16 dp becomes round(16 *
        // 3.0) = 48 px.
        int pixel = Math.round((float) dipValue * ((float) metrics.densityDpi / 160f));
        return pixel;
    }

    /**
     * Divides by the density scale and rounds to a whole dp, but returns it as a float; 48 px at
     * 480 dpi gives 16.0.
     */
    public static float convertPixelsToDp(Context context, float px) {
        // Reads the system-wide display metrics, so the context argument plays no part in the
        // density used.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float dp = px / ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(dp);
    }

    /**
     * Convert a dp value to pixels, truncated to a whole pixel.
     *
     * @param context Context
     * @param dp      size in dp
     * @return size in pixels
     */
    public static float convertDpToPixel(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension scales by metrics.density and the int cast truncates, so 10.5 dp at a
        // density of 3.0 gives 31 px rather than 31.5.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    /**
     * Display.getSize reports the area available to the app, which can be smaller than the
     * physical screen.
     */
    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Returns the full physical display size. JELLY_BEAN_MR1 and later use getRealSize,
     * ICE_CREAM_SANDWICH up to that level call getRawWidth and getRawHeight by reflection, and
     * older levels return (0, 0).
     */
    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                // If reflection fails, the error is logged and any field not yet set stays 0, so
                // callers get a zero or partial size.
                Log.e(TAG, "Couldn't invoke method via reflection", e);
            }
        }

        return size;
    }

    /**
     * Sets the view's bottom margin to getNavBarHeight. The layout params must be LinearLayout,
     * RelativeLayout or FrameLayout params, or else RecyclerView params, because any other type is
     * cast to RecyclerView.LayoutParams.
     */
    public static void setNavBarMargin(Context context, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp;
            layoutParams.bottomMargin = getNavBarHeight(context);
        } else if(lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
            layoutParams.bottomMargin = getNavBarHeight(context);
        } else if(lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
            layoutParams.bottomMargin = getNavBarHeight(context);
        } else{
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lp;
            layoutParams.bottomMargin = getNavBarHeight(context);
        }
        // Setting the params back makes the view request a new layout with the changed margin.
        view.setLayoutParams(lp);
    }

    /**
     * Works like the other overload but takes a caller-supplied height in pixels. Any params that
     * are not LinearLayout or RelativeLayout params are cast to FrameLayout.LayoutParams.
     */
    public static void setNavBarMargin(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp;
            layoutParams.bottomMargin = height;
        } else if(lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
            layoutParams.bottomMargin = height;
        } else{
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
            layoutParams.bottomMargin = height;
        }
        view.setLayoutParams(lp);
    }

    /**
     * Looks up the platform dimen status_bar_height. getIdentifier returns 0 when that dimen is
     * absent, and the method then returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * On KITKAT and later, pushes the toolbar down by the status bar height. The toolbar must sit
     * in a RelativeLayout, since its params are cast to RelativeLayout.LayoutParams.
     */
    public static void setToolbarMargin(Context context, Toolbar toolbar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight(context);
            toolbar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only below KITKAT, gives the view a fixed top margin of 20 dp. Its params must then be
     * LinearLayout.LayoutParams.
     */
    public static void setViewTopMargin(Context context, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = (int) Utils.convertDpToPixel(20, context);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Unlike the (Context, float) overload, this keeps the fraction: 20 dp at 420 dpi gives 20 *
     * 2.625 = 52.5.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    /**
     * Shows the string resource message on the layout when text is shorter than minChars and
     * clears the error otherwise. Returns true when in error. text must not be null.
     */
    public static boolean checkForLength(Context context, String text, TextInputLayout layout, int message, int minChars) {
        return setError(text.length() < minChars, layout, context.getString(message));
    }

    /**
     * Disabling the error when inError is false also hides any earlier message; the text is set
     * only in the error case. Returning inError lets callers chain several checks.
     */
    public static boolean setError(boolean inError, TextInputLayout layout, String text) {
        layout.setErrorEnabled(inError);
        if (inError)
            layout.setError(text);
        return inError;
    }

    /**
     * Logs, at error level, a lowercase hex SHA-1 digest of each signing certificate of the named
     * package. Lookup or digest failures are printed and otherwise ignored.
     */
    public static void getSignKeySignature(AppCompatActivity activity, String pkgName) {
        PackageInfo info;
        try {
            info = activity.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String something = byteArrayToHex(md.digest());
                Log.e("MY KEY HASH: ", something);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a) {
            // Masking with 0xff stops sign extension, so byte -1 prints as ff instead of a
            // negative value. Each byte yields exactly two characters, which matches the builder's
            // capacity.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Converts Celsius to Fahrenheit and rounds: 21.5 C gives 21.5 * 1.8 + 32 = 70.7, returned as
     * 71.
     */
    public static int getTempInFahrenheit(float celsius) {
        return Math.round(celsius * 1.8f + 32);
    }

    /**
     * The input is always Celsius; the flag only chooses whether it is rounded as it is or
     * converted first.
     */
    public static int getTemperatureToShow(float celsius, boolean isCelsiusScale) {
        return isCelsiusScale ? Math.round(celsius) : getTempInFahrenheit(celsius);
    }

    /**
     * When shown_fahrenheit is true, the input is treated as Celsius and returned in Fahrenheit.
     * When false, it is treated as Fahrenheit and returned in Celsius, so 71 gives 21.67, rounded
     * to 22.
     */
    public static int swapTemperatureScale(float temperature, boolean shown_fahrenheit) {
        return (shown_fahrenheit) ? getTempInFahrenheit(temperature) : Math.round(getTempInCelsius(temperature));
    }

    /**
     * Only rounds. Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
     */
    public static int getTemperatureToShow(float time) {
            return Math.round(time);
    }

    /**
     * The result is not rounded: 71 F gives 39 * 5/9 = 21.67.
     */
    public static float getTempInCelsius(float temperature) {
        return (temperature - 32) * (5f/9f);
    }

    /**
     * Maps a stored sound name to its display string; unknown names fall back to the same string
     * as Smarter. A null name throws NullPointerException from the String switch.
     */
    public static String getRingtoneName(Context c, String smarterAlarmSound) {
        switch (smarterAlarmSound) {
            case "Buzzer":
                return c.getString(R.string.buzzer);
            case "NewTechnologies":
                return c.getString(R.string.new_technologies);
            case "Smarter":
                return c.getString(R.string.smarter);
        }
        return c.getString(R.string.smarter);
    }

    /**
     * Returns the smallest time strictly after currentMills, so a time equal to currentMills is
     * skipped. Long.MAX_VALUE signals no match, including for an empty list. With currentMills 100
     * and [50, 150, 120], the result is 120.
     */
    public static Long getClosestLargerTime(long currentMills, List<Long> timings) {
        Long closestTime = Long.MAX_VALUE;
        for (Long time : timings) {
            if (time < closestTime && time > currentMills) {
                closestTime = time;
            }
        }

        return closestTime;
    }

    /**
     * Resolve the time format pattern from the device's 12/24-hour setting.
     *
     * @param c Context
     * @return the String representation of Time Format
     */
    public static String resolveTimeFormat(Context c) {
        String TIME_FORMAT;
        if (!DateFormat.is24HourFormat(c)) { // 12h time format
            // aaa renders the AM/PM marker. hh is the 1-12 hour, and HH in the else branch is the
            // 0-23 hour.
            TIME_FORMAT = "hh:mm aaa";
        } else
            TIME_FORMAT = "HH:mm";
        return TIME_FORMAT;
    }

    /**
     * Resolve the date format pattern from the device's 12/24-hour setting.
     *
     * @param c Context
     * @return the String representation of Date Format
     */
    public static String resolveDateFormat(Context c) {
        String DATE_FORMAT;
        if (!DateFormat.is24HourFormat(c)) { // 12h time format
            // Both branches share the same date prefix; only the time part follows the 12/24-hour
            // setting.
            DATE_FORMAT = "dd MMM yyyy, hh:mm aaa";
        } else
            DATE_FORMAT = "dd MMM yyyy, HH:mm";
        return DATE_FORMAT;
    }

    /**
     * Integer division truncates toward zero, so 95 becomes 3, and changeValueForDiagramValue maps
     * that back to 90, not 95.
     */
    public static int changeValueForRepresentativeValue(int value) {
        return value / 30;
    }

    public static int changeValueForDiagramValue(int value) {
        return value * 30;
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public static void hideSoftKeyboard(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && act.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Focus is requested first so that this view is the one the keyboard is shown for.
     */
    public static void requestFocusToShowKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Replaces whatever fragments are in the container layoutId with fragment.
     */
    public static void replaceFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int layoutId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(layoutId, fragment);
        safeCommit(fragmentManager, fragmentTransaction);
    }

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int layoutId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(layoutId, fragment);
        safeCommit(fragmentManager, fragmentTransaction);
    }

    public static void addFragmentToActivityAnimation(FragmentManager fragmentManager, Fragment fragment, int layoutId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Custom animations apply only to operations added after this call, so it has to come
        // before add.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        fragmentTransaction.add(layoutId, fragment);
        safeCommit(fragmentManager, fragmentTransaction);
    }

    public static void replaceFragmentToActivityAnimation(FragmentManager fragmentManager, Fragment fragment, int layoutId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        fragmentTransaction.replace(layoutId, fragment);
        safeCommit(fragmentManager, fragmentTransaction);
    }

    public static void removeFragmentFromActivity(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        safeCommit(fragmentManager, fragmentTransaction);
    }

    public static void removeFragmentFromActivityWithAnimation(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Uses the mirror-image animation pair of the add and replace helpers.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.remove(fragment);
        safeCommit(fragmentManager, fragmentTransaction);
    }

    /**
     * If state has been saved, we commit allowing state loss.
     *
     * @param fragmentManager   current FragmentManager
     * @param fragmentTransaction the current FragmentTransaction
     */
    private static void safeCommit(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction) {
        // commit() throws IllegalStateException once the manager's state is saved. Committing with
        // state loss avoids that, but the change can be lost if the activity is later restored
        // from that saved state.
        if (fragmentManager.isStateSaved())
            fragmentTransaction.commitAllowingStateLoss();
        else fragmentTransaction.commit();
    }

    /**
     * A null view is ignored; otherwise the keyboard is hidden for that view's window.
     */
    public static void closeKeyboard(View v, Activity a) {
        if (v == null) return;
        InputMethodManager inputManager = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Opens Keyboard a.k.a Shows Soft Input
     * @param a Fragment Activity
     */
    public static void openKeyboard(Activity a) {
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles rather than shows, so the result depends on the keyboard's current state.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

}
