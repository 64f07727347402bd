/*
 * Shows a list of redeemable offers in a RecyclerView. Each row is inflated from one item layout
 * and filled from the Redeem at its position. A tap sends that position back through the listener,
 * so the caller can look the item up in its own list.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.rewards.Redeem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class RedeemAdapter(val redeemList: ArrayList<Redeem>, val listener: (Int) -> Unit) :
        RecyclerView.Adapter<RedeemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedeemAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fc_redeem_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RedeemAdapter.ViewHolder, position: Int) {
        holder.title.text = redeemList[position].title
        holder.points.text = redeemList[position].points
        holder.imageView.setImageResource(redeemList[position].image)
        // The lambda keeps the position from this bind, so tapping the third row calls
        // listener(2). The caller must index into the same list it passed in.
        holder.item.setOnClickListener { listener(position) }
    }

    override fun getItemCount(): Int = redeemList.size

    /**
     * Finds the four row views once when the row is inflated, so binding only has to set their
     * contents.
     */
    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.fc_redeem_item_title)
        var points: TextView = itemView.findViewById(R.id.fc_redeem_item_points)
        var imageView: ImageView = itemView.findViewById(R.id.fc_redeem_item_imageView)
        var item: ConstraintLayout = itemView.findViewById(R.id.fc_redeem_item)
    }
}
