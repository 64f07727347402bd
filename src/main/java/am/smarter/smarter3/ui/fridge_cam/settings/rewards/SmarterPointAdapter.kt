/*
 * Shows reward challenges in a RecyclerView. Each row is inflated from one item layout and filled
 * with the title, points text and icon of the Reward at its position. A tap passes that position
 * to the listener.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.rewards.Reward
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class SmarterPointAdapter(val rewardList: ArrayList<Reward>, val listener: (Int) -> Unit) :
        RecyclerView.Adapter<SmarterPointAdapter.ViewHolder>() {

    /**
     * Holds the four row views, found once at inflation, so binding only assigns text, the image
     * and the click handler.
     */
    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.fc_smarter_points_textView)
        val points: TextView = itemView.findViewById(R.id.fc_smarter_points_blue)
        val imageView: ImageView = itemView.findViewById(R.id.fc_smarter_points_imageView)
        val item: ConstraintLayout = itemView.findViewById(R.id.fc_smarter_points_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmarterPointAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fc_smarter_points_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: SmarterPointAdapter.ViewHolder, position: Int) {
        holder.title.text = rewardList[position].title
        holder.points.text = rewardList[position].points
        holder.imageView.setImageResource(rewardList[position].image)
        // The click lambda keeps the position from this bind, so a tap on the first row calls
        // listener(0).
        holder.item.setOnClickListener { listener(position) }
    }

    override fun getItemCount(): Int = rewardList.size
}
