/*
 * Fills one product row from an Item, putting its title and detail text and its icon drawable into
 * the row's views.
 */
package am.smarter.smarter3.ui.devices.product

import am.smarter.smarter3.R
import am.smarter.smarter3.util.NanumSquareRoundRTextView

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder constructor(private val view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: Item) {

        // Views are looked up again on every bind, so a recycled holder simply gets the new item's
        // values written over the old ones.
        view.findViewById<NanumSquareRoundRTextView>(R.id.product_list_title).text = item.title
        view.findViewById<ImageView>(R.id.product_list_image).setImageResource(item.icon)
        view.findViewById<NanumSquareRoundRTextView>(R.id.product_list_detail).text = item.detail
    }
}
