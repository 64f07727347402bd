/*
 * Shows network members as swipeable rows labelled with each first name, and dragging from the
 * right edge reveals a delete control. If ownerBoolean is true, tapping delete sends the row
 * position to listener. Otherwise the tap only shows a toast saying the user is not the owner.
 * update(position) removes one member and redraws every row.
 */
package am.smarter.smarter3.ui.networks.detail

import am.smarter.smarter3.R
import am.smarter.smarter3.model.UserData
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

class UserManagerAdapter(
    val items: MutableList<UserData>,
    val context: Context,
    private val ownerBoolean: Boolean,
    private val positionUser: Int,
    val listener: (position: Int) -> Unit
) : RecyclerSwipeAdapter<UserManagerAdapterViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserManagerAdapterViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.fc_network_user_manager_item, parent, false)
        return UserManagerAdapterViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: UserManagerAdapterViewHolder, position: Int) {
        holder.textView?.text = items[position].firstName
        // The owner flag is fixed when the adapter is built, so a change of ownership needs a new
        // adapter.
        if (ownerBoolean) {
            holder.delete.setOnClickListener {
                listener(position)
            }

        } else {
            holder.delete.setOnClickListener {
                Toast.makeText(context, R.string.network_details_you_are_not_owner, Toast.LENGTH_LONG).show()
            }
        }

        holder.swipe.showMode = SwipeLayout.ShowMode.LayDown
        holder.swipe.showMode = SwipeLayout.ShowMode.PullOut
        // Unlike DeviceAdapter, every row here can be swiped, including the last one.
        holder.swipe.addDrag(SwipeLayout.DragEdge.Right, holder.wrapper)
        holder.swipe.close(true)
        mItemManger.bindView(holder.itemView, position)
    }

    /**
     * The full redraw rebinds the captured positions. For example, after removing index 1 of 3,
     * the member that was at index 2 now reports 1.
     */
    fun update(position: Int) {
        items.removeAt(position)
        notifyDataSetChanged()
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.fc_network_item_swipe
    }

}
