/*
 * Supplies product rows to a RecyclerView: each row inflates product_list_item, ItemViewHolder
 * fills it, and a tap hands its Item to the itemClick callback given at construction.
 */
package am.smarter.smarter3.ui.devices.product

import am.smarter.smarter3.R
import am.smarter.smarter3.util.NanumSquareRoundRTextView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ProductAdapter constructor(
    val itemClick: (Item) -> Unit
) :
    RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private var items = mutableListOf<Item>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.product_list_item, parent, false)
        return ItemViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
        // The position is captured at bind time but items is read when the tap happens, so the
        // callback gets whatever sits at that index in the current list.
        holder.itemView.setOnClickListener {
            itemClick(items[position])
        }

        if (position == items.size - 1) holder.itemView.findViewById<View>(R.id.product_list_line).visibility = View.GONE

        // Both branches set visibility, so a recycled row whose earlier item had detail text is
        // reset; an empty detail leaves only the title showing.
        if (items[position].detail.isEmpty()) holder.itemView.findViewById<NanumSquareRoundRTextView>(R.id.product_list_detail).visibility = View.GONE
        else holder.itemView.findViewById<NanumSquareRoundRTextView>(R.id.product_list_detail).visibility = View.VISIBLE
    }

    /**
     * The passed list itself becomes the backing list, with no copy, and every row is rebound.
     */
    fun setItems(newItems: MutableList<Item>) {
        items = newItems
        notifyDataSetChanged()
    }
}
