/*
 * Shows a list of title-and-icon items as swipeable rows, where dragging from the right edge
 * reveals a delete control and tapping the row or its text sends the row position to listener. The
 * last row can never be swiped, and a tap on its delete control is ignored, so that item stays in
 * the list. update(position) removes one item and redraws every row.
 */
package am.smarter.smarter3.ui.networks.detail

import am.smarter.smarter3.R
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

class DeviceAdapter(
    var items: MutableList<TitleWithIconItem>,
    val context: Context,
    val deleteListener: (position: Int) -> Unit,
    val listener: (position: Int) -> Unit
) : RecyclerSwipeAdapter<DeviceAdapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceAdapterViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.network_detail_product_item, parent, false)
        return DeviceAdapterViewHolder(itemView)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Click handlers capture position at bind time. They stay correct because both update methods
     * call notifyDataSetChanged, which rebinds every row with its new position.
     */
    override fun onBindViewHolder(holder: DeviceAdapterViewHolder, position: Int) {
        holder.textView?.text = items[position].title
        holder.image.setImageResource(items[position].icon)
        holder.swipe.showMode = SwipeLayout.ShowMode.LayDown
        holder.swipe.showMode = SwipeLayout.ShowMode.PullOut
        // The last item cannot be swiped away
        if (position != (items.size - 1)) {
            holder.swipe.isSwipeEnabled = true
            holder.swipe.addDrag(SwipeLayout.DragEdge.Right, holder.wrapper)
        } else {
            holder.swipe.isSwipeEnabled = false
        }
        // A recycled row may still be open from its previous item, so it is closed here before it
        // shows new data.
        holder.swipe.close(true)
        // Registers the row with the base adapter's item manager, which tracks the open state of
        // each swipe layout.
        mItemManger.bindView(holder.itemView, position)
        // Click on Swipe
        holder.swipe.setOnClickListener {
            listener(position)
        }
        holder.textView.setOnClickListener {
            listener(position)
        }

        holder.delete.setOnClickListener {
            // Checked again at tap time, because the last row's delete control is still bound even
            // though its swipe is turned off.
            if (position != (items.size - 1)) {
                deleteListener(position)
            }

        }

    }

    /**
     * removeAt throws for a position outside the list.
     */
    fun update(position: Int) {
        items.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Redraws after a caller has changed items directly, since the property is public and
     * reassignable.
     */
    fun update() {
        notifyDataSetChanged()
    }

    /**
     * Every row uses this same id, and the base adapter uses it to find the SwipeLayout inside a
     * row.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.network_product_swipe
    }

}
