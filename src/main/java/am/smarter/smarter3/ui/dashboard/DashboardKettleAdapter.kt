/*
 * Lists water level entries, giving the first row the selected icon and every other row a grey
 * one. Tapping a row hands that row's unit string to itemClick. Items are replaced all at once
 * through setItems, which rebinds every row.
 */
package am.smarter.smarter3.ui.dashboard

import am.smarter.smarter3.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class DashboardKettleAdapter(val itemClick: (String) -> Unit) : RecyclerView.Adapter<MyViewHolder>() {

    private var items = listOf<Item>()

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(items[position])

        if (position == 0) {
            holder.itemView.findViewById<ImageView>(R.id.imageWaterLevel).setImageResource(R.drawable.ic_selected)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imageWaterLevel).setImageResource(R.drawable.ic_selected_grey)
        }

        // The position is captured at bind time; setItems triggers a full rebind, so these
        // listeners are replaced along with the list.
        holder.itemView.setOnClickListener { itemClick(items[position].unit) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflatedView: View = LayoutInflater.from(parent.context).inflate(R.layout.k_water_level_item, parent, false)
        return MyViewHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Keeps the given list itself, not a copy, so later changes by the caller show up on the next
     * bind.
     */
    fun setItems(newItems: List<Item>) {
        items = newItems
        notifyDataSetChanged()
    }
}
