/*
 * Shows pending users' first names in swipeable rows that open from the right edge. When the owner
 * flag is set, each row shows an uninvite icon whose click passes that row's position to the
 * supplied callback. The swipe item manager tracks each row's open or closed state by position,
 * and update removes one entry and then redraws every row.
 */
package am.smarter.smarter3.ui.networks.detail

import am.smarter.smarter3.R
import am.smarter.smarter3.model.UserData

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

class UserManagerPendingAdapter(val items: MutableList<UserData>, val context: Context, val ownerBoolean: Boolean, val mListener: (Int) -> Unit) : RecyclerSwipeAdapter<ViewHolder>(){
    override fun getSwipeLayoutResourceId(position: Int) = R.id.fc_network_pending_swipe

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.fc_network_user_manager_pending_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView?.text = items[position].firstName

        if (ownerBoolean){
            holder.uninvite?.visibility = View.VISIBLE
            // The callback receives the position this row was bound with.
            holder.uninvite.setOnClickListener{ mListener(position) }
        }

        holder.swipe.setShowMode(SwipeLayout.ShowMode.LayDown)
        // This second call replaces LayDown, so PullOut is the show mode in effect.
        holder.swipe.setShowMode(SwipeLayout.ShowMode.PullOut)
        holder.swipe.addDrag(SwipeLayout.DragEdge.Right, holder.wrapper)
        // Rows are recycled, so a holder that was left open for another item is reset to closed
        // before it is shown.
        holder.swipe.close(true)
        // Registers this row with the adapter's item manager, which records swipe state per
        // position.
        mItemManger.bindView(holder.itemView, position)
    }

    /**
     * removeAt throws IndexOutOfBoundsException if the position is outside 0 until items.size.
     */
    fun update(position: Int) {
        items.removeAt(position)
        this.notifyDataSetChanged()
    }
}
