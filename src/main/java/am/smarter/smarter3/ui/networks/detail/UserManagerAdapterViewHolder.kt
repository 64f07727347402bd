/*
 * Looks up the views of one member row once, when the row is inflated, so that each bind in
 * UserManagerAdapter reuses them.
 */
package am.smarter.smarter3.ui.networks.detail

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularTextView
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout

class UserManagerAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val textView = view.findViewById<QRegularTextView>(R.id.fc_network_user_name)
    val delete = view.findViewById<ImageView>(R.id.fc_network_delete)
    /**
     * This id matches the one UserManagerAdapter returns from getSwipeLayoutResourceId, and the
     * wrapper below is the part the swipe reveals.
     */
    val swipe = view.findViewById<SwipeLayout>(R.id.fc_network_item_swipe)
    val wrapper = view.findViewById<ConstraintLayout>(R.id.fc_network_bottom_wrapper)

}
