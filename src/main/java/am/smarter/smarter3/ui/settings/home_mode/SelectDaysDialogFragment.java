/*
 * Shows a cancelable MaterialDialog with seven day toggles, pre-checked from a GenericAlarm, and
 * reports back through SelectDaysDialogListener. Callers build it with Builder, which puts the
 * alarm and listener straight into fields. onCreate closes a fragment that lacks them,
 * onCreateDialog binds the views, and onItemClick flips one day. The OK button copies the seven
 * states into that same alarm object and then hands it to the listener. Cancelling reports a
 * dismissal instead.
 */
package am.smarter.smarter3.ui.settings.home_mode;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.GenericAlarm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * Dialog fragment that prompts the user for which days
 * the alarm should repeat
 */
public class SelectDaysDialogFragment extends DialogFragment {

    public static final String TAG = SelectDaysDialogFragment.class.getSimpleName();

    @BindView(R.id.tvSunday) CheckedTextView tvSunday;
    @BindView(R.id.tvMonday) CheckedTextView tvMonday;
    @BindView(R.id.tvTuesday) CheckedTextView tvTuesday;
    @BindView(R.id.tvWednesday) CheckedTextView tvWednesday;
    @BindView(R.id.tvThursday) CheckedTextView tvThursday;
    @BindView(R.id.tvFriday) CheckedTextView tvFriday;
    @BindView(R.id.tvSaturday) CheckedTextView tvSaturday;

    private SelectDaysDialogListener mSelectDaysDialogListener;

    /**
     * Shared with the caller: OK writes the chosen days into this object, not into a copy made
     * here.
     */
    private GenericAlarm mAlarmDays;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAlarmDays == null) {
            // A restored dialog has lost its alarm and listener, so it closes.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.customView(R.layout.fragment_dialog_select_days, false)
                .cancelable(true)
                .canceledOnTouchOutside(true);

        // The dialog is shown here so that its custom view exists before ButterKnife binds the day
        // fields into this fragment.
        MaterialDialog dialog = builder.show();
        ButterKnife.bind(this, dialog.getCustomView());
        TypefaceHelper.typeface(dialog.getCustomView());
        // Each toggle starts from the alarm's saved day; for example, an alarm set for Monday and
        // Friday shows only those two checked.
        tvSunday.setChecked(mAlarmDays.isSunday());
        tvMonday.setChecked(mAlarmDays.isMonday());
        tvTuesday.setChecked(mAlarmDays.isTuesday());
        tvWednesday.setChecked(mAlarmDays.isWednesday());
        tvThursday.setChecked(mAlarmDays.isThursday());
        tvFriday.setChecked(mAlarmDays.isFriday());
        tvSaturday.setChecked(mAlarmDays.isSaturday());

        return dialog;

    }

    @OnClick({R.id.tvSunday, R.id.tvMonday, R.id.tvTuesday, R.id.tvWednesday,
        R.id.tvThursday, R.id.tvFriday, R.id.tvSaturday})
    protected void onItemClick(View checkedTextView) {
        // Only the seven day ids route here, so the cast holds. A click flips the check mark and
        // leaves the alarm untouched until OK.
        CheckedTextView ctv = (CheckedTextView) checkedTextView;
        ctv.setChecked(!ctv.isChecked());
    }

    @OnClick(R.id.bConfirm)
    void onConfirmButtonClick() {
        // With no listener the choice is discarded, because the alarm is only updated when someone
        // will receive it.
        dismiss();
        if (mSelectDaysDialogListener != null) {
            mAlarmDays.setMonday(tvMonday.isChecked());
            mAlarmDays.setTuesday(tvTuesday.isChecked());
            mAlarmDays.setWednesday(tvWednesday.isChecked());
            mAlarmDays.setThursday(tvThursday.isChecked());
            mAlarmDays.setFriday(tvFriday.isChecked());
            mAlarmDays.setSaturday(tvSaturday.isChecked());
            mAlarmDays.setSunday(tvSunday.isChecked());

            mSelectDaysDialogListener.onSelectDaysDialogOkBtnClicked(mAlarmDays);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mSelectDaysDialogListener != null) {
            mSelectDaysDialogListener.onSelectDaysDialogDismissed();
        }
    }

    public interface SelectDaysDialogListener {
        void onSelectDaysDialogDismissed();
        void onSelectDaysDialogOkBtnClicked(GenericAlarm alarm);
    }

    public static class Builder {

        private SelectDaysDialogFragment instance;

        /**
         * Nothing is put in arguments, so the alarm and listener exist only in this instance and
         * are gone after recreation.
         */
        public Builder(GenericAlarm alarm, SelectDaysDialogListener selectDaysDialogListener) {
            instance = new SelectDaysDialogFragment();
            instance.mAlarmDays = alarm;
            instance.mSelectDaysDialogListener = selectDaysDialogListener;
        }

        /**
         * Hands over the built fragment and forgets it, so a second create() returns null.
         */
        public SelectDaysDialogFragment create() {
            SelectDaysDialogFragment dialog = instance;
            instance = null;
            return dialog;
        }
    }
}
