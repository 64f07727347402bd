/*
 * Shows kettle or coffee alarms as swipeable RecyclerView rows, each with a time, a days label and
 * an enable switch. One Calendar and one formatter are shared by every view holder, so each bind
 * overwrites the calendar's hour and minute before formatting. Flipping the switch writes the new
 * state into the alarm at the row's current position and passes it to the fragment. Tapping the
 * row opens an edit screen chosen by the alarm's class. Tapping delete animates the row out and
 * asks the fragment to remove the alarm.
 */
package am.smarter.smarter3.ui.settings.wake_up

import am.smarter.smarter3.R
import am.smarter.smarter3.model.CoffeeAlarm
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.model.GenericAlarm
import am.smarter.smarter3.model.KettleAlarm
import am.smarter.smarter3.ui.settings.home_mode.HomeModeKettleFragment
import am.smarter.smarter3.util.NavigationUtils
import am.smarter.smarter3.util.QRegularTextView
import am.smarter.smarter3.util.Utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AlarmAdapter(var alarms: ArrayList<GenericAlarm>,
                   var fragment: WakeUpModeFragment,
                   var type: DeviceType)
    : RecyclerSwipeAdapter<AlarmAdapter.WakeUpModeKettleViewHolder>() {

    /**
     * Only the hour and minute are ever set, so the date part keeps the moment the adapter was
     * created and plays no part in the shown time.
     */
    var calendar: Calendar = Calendar.getInstance()
    /**
     * Built once from the pattern that Utils.resolveTimeFormat picks for the fragment's activity.
     */
    var format: SimpleDateFormat = SimpleDateFormat(Utils.resolveTimeFormat(fragment.activity))

    /**
     * Holds the list it was given when created, so a later setData does not reach holders that
     * already exist.
     */
    class WakeUpModeKettleViewHolder(private val view: View, var calendar: Calendar, var format: SimpleDateFormat, var alarms: ArrayList<GenericAlarm>, var fragment: WakeUpModeFragment) : RecyclerView.ViewHolder(view) {
        fun bind(alarm: GenericAlarm) {
            view.findViewById<SwitchCompat>(R.id.switchAlarm)!!.isChecked = alarm.isEnabled

            // For startHour 19 and startMin 30 with an HH:mm pattern, the row shows 19:30.
            calendar.set(Calendar.HOUR_OF_DAY, alarm.startHour)
            calendar.set(Calendar.MINUTE, alarm.startMin)

            view.findViewById<QRegularTextView>(R.id.tvHour)!!.text = format.format(calendar.time)
            view.findViewById<QRegularTextView>(R.id.tvDays)!!.text = HomeModeKettleFragment.getAlarmDays(fragment.context, alarm).uppercase(Locale.getDefault())

            view.findViewById<SwitchCompat>(R.id.switchAlarm)!!.setOnCheckedChangeListener { _, selected ->
                val currentAlarm = alarms[adapterPosition]
                currentAlarm.isEnabled = selected
                fragment.updateAlarm(currentAlarm)
            }

            // Kettle alarms open the kettle wake-up screen; any other alarm is cast to
            // CoffeeAlarm.
            itemView.findViewById<ConstraintLayout>(R.id.swipe_foreground).setOnClickListener {
                if (alarm is KettleAlarm) {
                    val fragment = WakeUpModeKettleFragment.getInstance(alarm, true)
                    // This requires the row's context to be a FragmentActivity.
                    NavigationUtils.navigateToWithAnimation(it.context as FragmentActivity, fragment)
                } else {
                    val fragment = WakeUpModeCoffeeFragment.getInstance(alarm as CoffeeAlarm, true)
                    NavigationUtils.navigateToWithAnimation(it.context as FragmentActivity, fragment)
                }
            }
            itemView.findViewById<SwipeLayout>(R.id.swipe).showMode = SwipeLayout.ShowMode.PullOut
            // Swiping to the left pulls out the bottom wrapper holding the delete action
            itemView.findViewById<SwipeLayout>(R.id.swipe).addDrag(SwipeLayout.DragEdge.Right, view.findViewById<SwipeLayout>(R.id.swipe).findViewById<View>(R.id.item_list_bottom_wrapper))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WakeUpModeKettleViewHolder {

        // The three kettle device types use the kettle row layout and every other type uses the
        // coffee layout. Both layouts must contain the ids that bind looks up.
        val wakeUpModeView = if (type == DeviceType.KETTLE || type == DeviceType.KETTLE_CLOUD || type == DeviceType.KETTLE_CLOUD_GOLD) {
            LayoutInflater.from(parent.context).inflate(R.layout.k_item_alarm, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.c_item_alarm, parent, false)
        }

        return WakeUpModeKettleViewHolder(wakeUpModeView, calendar, format, alarms, fragment)

    }


    /**
     * The row id comes from the alarm's own id.
     */
    override fun getItemId(position: Int): Long {
        return alarms[position].id.toLong()
    }

    override fun getItemCount(): Int {
        return alarms.size
    }

    /**
     * Every row uses the same SwipeLayout id, which the library's item manager uses to track open
     * rows.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    fun removeItem(position: Int) {
        notifyItemRemoved(position)
    }

    /**
     * This only swaps the reference and calls no notify method, so the caller must refresh the
     * list.
     */
    fun setData(data: ArrayList<GenericAlarm>) {
        alarms = data
    }

    override fun onBindViewHolder(viewHolder: WakeUpModeKettleViewHolder, position: Int) {
        if (alarms.size > 0) {
            viewHolder.bind(alarms[position])
        }
        // Restores this row's open or closed swipe state when the view is recycled.
        mItemManger.bindView(viewHolder.itemView, position)
        viewHolder.itemView.findViewById<TextView>(R.id.swipe_item_list_delete_text_view).setOnClickListener {
            // The row's position is read at tap time, as an earlier delete moves the rows below
            // it. notifyItemRemoved leaves alarms unchanged, so alarms[current] on the next line
            // is still the tapped alarm.
            val current = viewHolder.adapterPosition
            removeItem(current)
            fragment.removeAlarm(alarms[current])
        }
    }
}
