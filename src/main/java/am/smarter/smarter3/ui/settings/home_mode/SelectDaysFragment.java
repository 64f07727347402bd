/*
 * Day picker shown as a fragment with a toolbar, whose navigation icon is set to the back
 * drawable, and seven day toggles; it returns the choice to a target fragment. Builder stores the
 * alarm both in a field and, wrapped with Parceler, in the arguments, so onCreateView can recover
 * it after recreation. setAlarmDays keeps the field and the arguments in step. There is no confirm
 * button: onDetach writes the toggles into the alarm and always calls the target's
 * onActivityResult with RESULT_OK.
 */
package am.smarter.smarter3.ui.settings.home_mode;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.GenericAlarm;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

import org.parceler.Parcels;

/**
 * Fragment that prompts the user for which days
 * the alarm should repeat
 */
public class SelectDaysFragment extends BaseFragment {

    public static final String EXTRA_ALARMS = "ExtraAlarms";

    @BindView(R.id.tvSunday) CheckedTextView tvSunday;
    @BindView(R.id.tvMonday) CheckedTextView tvMonday;
    @BindView(R.id.tvTuesday) CheckedTextView tvTuesday;
    @BindView(R.id.tvWednesday) CheckedTextView tvWednesday;
    @BindView(R.id.tvThursday) CheckedTextView tvThursday;
    @BindView(R.id.tvFriday) CheckedTextView tvFriday;
    @BindView(R.id.tvSaturday) CheckedTextView tvSaturday;
    @BindView(R.id.scrollView) ScrollView scrollView;

    /**
     * Null after recreation until onCreateView unwraps the copy from the arguments. It must be
     * non-null by then, because the day toggles read it.
     */
    private GenericAlarm mAlarmDays;
    private int mTitleStringResId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_select_days, container, false);
        ButterKnife.bind(this, rootView);
        setUpToolbarWithHomeAsUp(rootView);
        mToolbar.setNavigationIcon(R.drawable.back);
        TypefaceHelper.typeface(rootView);
        // The field wins over the arguments, so an instance that kept its alarm uses that object
        // rather than an unwrapped copy.
        if (mAlarmDays == null && getArguments() != null) {
            mAlarmDays = Parcels.unwrap(getArguments().getParcelable(EXTRA_ALARMS));
        }
        tvSunday.setChecked(mAlarmDays.isSunday());
        tvMonday.setChecked(mAlarmDays.isMonday());
        tvTuesday.setChecked(mAlarmDays.isTuesday());
        tvWednesday.setChecked(mAlarmDays.isWednesday());
        tvThursday.setChecked(mAlarmDays.isThursday());
        tvFriday.setChecked(mAlarmDays.isFriday());
        tvSaturday.setChecked(mAlarmDays.isSaturday());

        return rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reads the last check states from the day views into the alarm; for example, Sunday and
        // Saturday checked become a weekend-only alarm.
        mAlarmDays.setMonday(tvMonday.isChecked());
        mAlarmDays.setTuesday(tvTuesday.isChecked());
        mAlarmDays.setWednesday(tvWednesday.isChecked());
        mAlarmDays.setThursday(tvThursday.isChecked());
        mAlarmDays.setFriday(tvFriday.isChecked());
        mAlarmDays.setSaturday(tvSaturday.isChecked());
        mAlarmDays.setSunday(tvSunday.isChecked());

        // The result travels in the host activity's own intent, which gains the EXTRA_ALARMS
        // extra. The target fragment and request code come from the Builder.
        getTargetFragment().onActivityResult(getTargetRequestCode(),
                Activity.RESULT_OK,
                getActivity().getIntent().putExtra(EXTRA_ALARMS, Parcels.wrap(mAlarmDays)));
    }

    @OnClick({R.id.tvSunday, R.id.tvMonday, R.id.tvTuesday, R.id.tvWednesday,
            R.id.tvThursday, R.id.tvFriday, R.id.tvSaturday})
    protected void onItemClick(View checkedTextView) {
        // A tap only flips the check mark; the alarm itself changes in onDetach.
        CheckedTextView ctv = (CheckedTextView) checkedTextView;
        ctv.setChecked(!ctv.isChecked());
    }

    public void setAlarmDays(GenericAlarm alarmDays) {
        mAlarmDays = alarmDays;
        // Re-wrapping into the arguments lets a recreated fragment restore this newer alarm.
        // Without arguments, the change lives only in the field.
        if (getArguments() != null) {
            getArguments().putParcelable(EXTRA_ALARMS, Parcels.wrap(alarmDays));
        }
    }

    public static class Builder {
        private SelectDaysFragment instance;

        public Builder(GenericAlarm alarm, Fragment targetFragment, int requestCode, int titleStringResId) {
            instance = new SelectDaysFragment();
            // The target and request code set here are what onDetach reports to.
            instance.setTargetFragment(targetFragment, requestCode);
            instance.mAlarmDays = alarm;
            Bundle args = new Bundle();
            args.putParcelable(EXTRA_ALARMS, Parcels.wrap(alarm));
            instance.setArguments(args);
            instance.mTitleStringResId = titleStringResId;
        }

        /**
         * Returns the fragment once and then forgets it, so a second call yields null.
         */
        public SelectDaysFragment create() {
            SelectDaysFragment fragment = instance;
            instance = null;
            return fragment;
        }
    }
}
