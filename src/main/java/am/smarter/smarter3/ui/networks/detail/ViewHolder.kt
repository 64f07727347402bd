/*
 * Holds the views of one pending-user row, looked up once when the holder is created so that each
 * bind reuses them.
 */
package am.smarter.smarter3.ui.networks.detail

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularTextView

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout

class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val textView: QRegularTextView = view.findViewById(R.id.fc_network_user_name_pending)
    val uninvite: ImageView = view.findViewById(R.id.fc_network_uninvite)
    val swipe: SwipeLayout = view.findViewById(R.id.fc_network_pending_swipe)
    /**
     * The adapter attaches this panel as the drag target on the right edge, so it is the part
     * revealed by a swipe.
     */
    val wrapper: ConstraintLayout = view.findViewById(R.id.bottom_wrapper)
}
