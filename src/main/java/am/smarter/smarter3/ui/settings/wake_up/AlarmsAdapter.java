/*
 * Feeds a caller-owned list of kettle and coffee alarms into a RecyclerView, one row per alarm,
 * showing its start time, its days and an on/off switch. The constructor builds one Calendar and
 * one time formatter that every row reuses when it binds. Flipping a switch writes the enabled
 * flag back into the list item and hands it to the owning fragment's updateAlarm, and tapping a
 * row opens the matching edit screen. setData swaps the list without notifying, and removeItem
 * only signals a removal.
 */
package am.smarter.smarter3.ui.settings.wake_up;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.CoffeeAlarm;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.KettleAlarm;
import am.smarter.smarter3.ui.settings.home_mode.HomeModeKettleFragment;
import am.smarter.smarter3.util.NavigationUtils;
import am.smarter.smarter3.util.Utils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AlarmsAdapter extends RecyclerView.Adapter<AlarmsAdapter.AlarmViewHolder>{

    private Calendar mCalendar;
    private SimpleDateFormat mFormat;

    private ArrayList<GenericAlarm> mAlarms;
    private WakeUpModeFragment mFragment;

    public AlarmsAdapter(ArrayList<GenericAlarm> alarms, WakeUpModeFragment fragment) {
        mAlarms = alarms;
        mFragment = fragment;

        if (mAlarms != null) {
            notifyDataSetChanged();
        }

        mCalendar = Calendar.getInstance();
        // The time pattern is taken from Utils.resolveTimeFormat for the fragment's activity, and
        // the formatter uses the default locale.
        mFormat = new SimpleDateFormat(Utils.resolveTimeFormat(mFragment.getActivity()));
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(AlarmViewHolder holder, int position) {
        // Binds only when the list has entries; the position indexes mAlarms directly.
        if (mAlarms != null && mAlarms.size() > 0) {
            final GenericAlarm alarm = mAlarms.get(position);
            holder.bindTo(alarm);
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the alarm's own id rather than from its position.
        return mAlarms.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return mAlarms.size();
    }

    /**
     * Only notifies the RecyclerView, so the caller must already have removed the alarm from the
     * shared list or the item count and the removal disagree.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
    }

    /**
     * Replaces the backing list without any notify call, so the caller must trigger a refresh
     * afterwards.
     */
    public void setData(ArrayList<GenericAlarm> alarms) {
        mAlarms = alarms;
    }

    class AlarmViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvHour)
        TextView tvHour;
        @BindView(R.id.tvDays)
        TextView tvDays;
        @BindView(R.id.switchAlarm)
        SwitchCompat switchAlarm;

        AlarmViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bindTo(final GenericAlarm alarm) {
            switchAlarm.setChecked(alarm.isEnabled());
            // The shared calendar is reused for every row and only hour and minute are
            // overwritten; for example startHour 7 and startMin 5 set it to 07:05 before
            // formatting.
            mCalendar.set(Calendar.HOUR_OF_DAY, alarm.getStartHour());
            mCalendar.set(Calendar.MINUTE, alarm.getStartMin());
            tvHour.setText(mFormat.format(mCalendar.getTime()));
            // The day text is built by HomeModeKettleFragment.getAlarmDays and shown in upper case
            // for the default locale.
            tvDays.setText(HomeModeKettleFragment.getAlarmDays(mFragment.getContext(), alarm)
                    .toUpperCase(Locale.getDefault()));

            // The listener looks up the alarm at getAdapterPosition when the switch changes, not
            // the alarm captured at bind time, so it follows the row if it has moved.
            switchAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    GenericAlarm alarm = mAlarms.get(getAdapterPosition());
                    alarm.setEnabled(isChecked);

                    mFragment.updateAlarm(alarm);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any alarm that is not a KettleAlarm is cast to CoffeeAlarm, so the list must
                    // hold only those two kinds; both edit screens receive true as their second
                    // argument.
                    if (alarm instanceof KettleAlarm) {
                        WakeUpModeKettleFragment fragment = WakeUpModeKettleFragment.getInstance((KettleAlarm) alarm, true);
                        // The row's context is cast to FragmentActivity, so the list must sit
                        // inside one.
                        NavigationUtils.navigateToWithAnimation((FragmentActivity) v.getContext(), fragment);
                    } else {
                        WakeUpModeCoffeeFragment fragment = WakeUpModeCoffeeFragment.getInstance((CoffeeAlarm) alarm, true);
                        NavigationUtils.navigateToWithAnimation((FragmentActivity) v.getContext(), fragment);
                    }
                }
            });
        }
    }
}
