/*
 * Holds one dashboard row view. bind looks up the text view on every call and shows the item's
 * title exactly as given.
 */
package am.smarter.smarter3.ui.dashboard

import am.smarter.smarter3.R

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * One water level row of the dashboard: the level written in the row's unit. The selected-unit
 * icon is set by DashboardKettleAdapter.
 */
class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: Item) {
        itemView.findViewById<TextView>(R.id.textWaterLevel).text = item.title
    }
}
