/*
 * Binds an Item to a RecyclerView row. It writes the item's title into product_title and its icon
 * resource into product_image; id and titleButton are not displayed here.
 */
package am.smarter.smarter3.ui.networks

import am.smarter.smarter3.R
import am.smarter.smarter3.util.FuturaBoldTextView

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Looks the views up again on every bind instead of caching them.
     */
    fun bind(item: Item) {
        val productTitle = view.findViewById<FuturaBoldTextView>(R.id.product_title)
        productTitle.text = item.title
        val productImage = view.findViewById<ImageView>(R.id.product_image)
        productImage.setImageResource(item.icon)
    }

}
