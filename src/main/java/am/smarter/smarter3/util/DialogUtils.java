/*
 * Shows common dialogs: alert dialogs with an OK button, a material time picker, and
 * DialogFragments that replace any earlier one with the same tag. Overloads that take a string
 * resource resolve it and delegate to the String versions.
 */
package am.smarter.smarter3.util;

import am.smarter.smarter3.R;

import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.util.Calendar;

public class DialogUtils {
    public static void showDialog(Context context, @StringRes int resId) {
        showDialog(context, context.getString(resId));
    }

    public static void showDialog(Context context, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        alertDialog.setMessage(message);
        // With a null listener, the OK button only dismisses the dialog.
        alertDialog.setPositiveButton(R.string.ok, null);
        alertDialog.show();
    }
    public static void showDialog(Context context, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.ok, null);
        alertDialog.show();
    }

    public static void showDialog(Context context, @StringRes int resId, DialogInterface.OnClickListener listener) {
        showDialog(context, context.getString(resId), listener);
    }

    public static void showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.ok, listener);
        alertDialog.show();
    }

    public static void showTimeDialog(Context context, TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        Calendar calendar = Calendar.getInstance();
        // Defaults the picker to the current local hour (0–23) and minute.
        showTimeDialog(context, onTimeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public static void showTimeDialog(Context context, TimePickerDialog.OnTimeSetListener onTimeSetListener, int hour, int minute) {
        showTimeDialog(context, onTimeSetListener, hour, minute, null);
    }

    public static void showTimeDialog(Context context, TimePickerDialog.OnTimeSetListener onTimeSetListener, int hour, int minute, Timepoint minTime) {
        // Shows 12 or 24 hour format following the device setting; when minTime is given, earlier
        // times cannot be picked.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(onTimeSetListener, hour, minute, DateFormat.is24HourFormat(context));
        timePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.aqua_marine));
        if (minTime != null) {
            timePickerDialog.setMinTime(minTime);
        }
        // The context must be an AppCompatActivity, since the picker is shown through its support
        // fragment manager; any other context throws ClassCastException here.
        timePickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "TimePickerDialog");
    }

    public static void showDialogFragment(Fragment fragment, String tag, DialogFragment dialogFragment) {
        FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();

        // Any fragment already shown under this tag is removed in the same transaction that adds
        // the new dialog, so repeated calls leave one dialog instead of stacking copies.
        Fragment prev = fragment.getChildFragmentManager().findFragmentByTag(tag);

        if (prev != null) {
            ft.remove(prev);
        }

        dialogFragment.show(ft, tag);
        // show commits the transaction; running pending transactions at once makes the dialog
        // findable by tag as soon as this method returns.
        fragment.getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Same as the fragment version, but it uses the activity's manager, so the dialog is not tied
     * to a child fragment's lifecycle.
     */
    public static void showDialogFragment(AppCompatActivity activity, String tag, DialogFragment dialogFragment) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(tag);

        if (prev != null) {
            ft.remove(prev);
        }

        dialogFragment.show(ft, tag);
        activity.getSupportFragmentManager().executePendingTransactions();
    }
}
