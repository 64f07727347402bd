/*
 * Looks up the views of one device row once, when the row is inflated, so that each bind in
 * DeviceAdapter reuses these references.
 */
package am.smarter.smarter3.ui.networks.detail

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularTextView
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout

class DeviceAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * findViewById returns null if the layout lacks this id.
     */
    val textView = view.findViewById<QRegularTextView>(R.id.network_product_name)
    val delete = view.findViewById<ImageView>(R.id.network_product_remove)
    val swipe = view.findViewById<SwipeLayout>(R.id.network_product_swipe)
    /**
     * The hidden part that the swipe layout reveals when dragged from the right.
     */
    val wrapper = view.findViewById<ConstraintLayout>(R.id.network_product_bottom_wrapper)
    val image = view.findViewById<ImageView>(R.id.network_product_image)

}
