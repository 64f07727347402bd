/*
 * Shows a single-choice dialog of three bundled alarm tones, previews the tapped tone, and writes
 * the choice into the given alarm. The Builder injects the alarm and listener directly into a new
 * fragment. onCreateDialog inflates the custom view, binds it and checks the row matching the
 * alarm's stored key. Each row tap stops any running preview and starts the new one. OK reports
 * the alarm to the listener, while cancelling reports only a dismissal.
 */
package am.smarter.smarter3.ui.settings.home_mode;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.GenericAlarm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class SelectAlarmToneDialogFragment extends DialogFragment {
    public static final String TAG = SelectAlarmToneDialogFragment.class.getSimpleName();

    /**
     * Callback pair: the OK callback receives the alarm that was edited in place, and the
     * dismissal callback carries nothing.
     */
    public interface SelectAlarmToneDialogListener {
        void onSelectAlarmToneDialogDismissed();

        void onSelectAlarmToneDialogOkBtnClicked(GenericAlarm genericAlarm);
    }

    public static class Builder {

        private SelectAlarmToneDialogFragment instance;

        /**
         * The alarm and listener are set on private fields rather than in fragment arguments, so
         * they do not survive the fragment being recreated.
         */
        public Builder(final GenericAlarm alarm, final SelectAlarmToneDialogListener selectAlarmToneDialogListener) {
            instance = new SelectAlarmToneDialogFragment();
            instance.mAlarm = alarm;
            instance.mSelectAlarmToneDialogListener = selectAlarmToneDialogListener;
        }

        /**
         * Hands over the instance and forgets it, so a second create on the same Builder returns
         * null.
         */
        public SelectAlarmToneDialogFragment create() {
            SelectAlarmToneDialogFragment tmp = instance;
            instance = null;
            return tmp;
        }

    }

    /**
     * The same object the caller passed in, not a copy, so every setter call below changes the
     * caller's alarm.
     */
    private GenericAlarm mAlarm;
    private SelectAlarmToneDialogListener mSelectAlarmToneDialogListener;

    @BindView(R.id.tvBuzzer) CheckedTextView tvBuzzer;
    @BindView(R.id.tvNewTechnologies) CheckedTextView tvNewTechnologies;
    @BindView(R.id.tvSmarter) CheckedTextView tvSmarter;

    /**
     * The preview currently playing, if any. It is replaced on every row tap.
     */
    private Ringtone mRingtone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAlarm == null) {
            // A restored dialog has lost its alarm and listener, so it closes.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        builder.customView(R.layout.fragment_dialog_select_alarm_tone, false)
                .cancelable(true)
                .canceledOnTouchOutside(true);

        // show both builds and displays the dialog. Its custom view already exists when binding
        // runs next.
        final MaterialDialog dialog = builder.show();
        // Bind ButterKnife.
        ButterKnife.bind(this, dialog.getCustomView());
        TypefaceHelper.typeface(dialog.getCustomView());

        // Check the currently selected tone
        if (mAlarm.getRingtoneUri() != null) {
            // The stored key, not the display name, picks the row; for example "sunday" checks
            // tvSmarter. An unknown key leaves every row unchecked. The null test is needed
            // because switching on a null String throws.
            switch (mAlarm.getRingtoneUri()) {
                case "buzzer":
                    tvBuzzer.setChecked(true);
                    break;
                case "new_technologies":
                    tvNewTechnologies.setChecked(true);
                    break;
                case "sunday":
                    tvSmarter.setChecked(true);
                    break;
            }
        }

        return dialog;
    }

    @OnClick({
            R.id.tvBuzzer,
            R.id.tvNewTechnologies,
            R.id.tvSmarter
    })
    protected void onItemClick(View v) {
        // Clearing all three rows and then checking the tapped one keeps at most one row checked.
        tvBuzzer.setChecked(false);
        tvNewTechnologies.setChecked(false);
        tvSmarter.setChecked(false);

        ((CheckedTextView) v).setChecked(true);

        // uri keeps null only for an id outside the three bound in the annotation.
        Uri uri = null;
        final String PACKAGE_NAME = getActivity().getPackageName();
        switch (v.getId()) {
            case R.id.tvBuzzer:
                uri = getRingtone(R.raw.buzzer, PACKAGE_NAME);
                // The key and display name are written immediately. The caller's alarm shows the
                // choice even if the dialog is later cancelled.
                mAlarm.setRingtoneUri("buzzer");
                mAlarm.setRingtoneName("Buzzer");
                break;
            case R.id.tvNewTechnologies:
                uri = getRingtone(R.raw.new_technologies, PACKAGE_NAME);
                mAlarm.setRingtoneUri("new_technologies");
                mAlarm.setRingtoneName("NewTechnologies");
                break;
            case R.id.tvSmarter:
                uri = getRingtone(R.raw.sunday, PACKAGE_NAME);
                mAlarm.setRingtoneUri("sunday");
                mAlarm.setRingtoneName("Smarter");
                break;
        }

        // The old preview must stop before its reference is replaced, otherwise it would keep
        // playing with nothing left to stop it.
        stopPlaying();
        mRingtone = RingtoneManager.getRingtone(v.getContext(), uri);
        mRingtone.play();
    }

    private void stopPlaying() {
        // Does nothing when no preview was ever started or the last one already finished.
        if (mRingtone != null && mRingtone.isPlaying()) {
            mRingtone.stop();
        }
    }

    private Uri getRingtone(int resource, final String PACKAGE_NAME) {
        return Uri.parse("android.resource://" + PACKAGE_NAME + "/" + resource);
    }

    @OnClick(R.id.okBtn)
    void onConfirmButtonClick() {
        // dismiss does not trigger onCancel, so confirming sends only the OK callback and never
        // the dismissal one.
        stopPlaying();
        dismiss();
        if (mSelectAlarmToneDialogListener != null) {
            mSelectAlarmToneDialogListener.onSelectAlarmToneDialogOkBtnClicked(mAlarm);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        stopPlaying();
        if (mSelectAlarmToneDialogListener != null) {
            mSelectAlarmToneDialogListener.onSelectAlarmToneDialogDismissed();
        }
    }
}
