/*
 * Shows a list of HistoryPoint records in a RecyclerView, one row per record with its title,
 * points and date. The owning fragment starts it with an empty list, then swaps in a filtered list
 * through updateList, which redraws every row.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.rewards.HistoryPoint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class PointsAdapter (var updateList: ArrayList<HistoryPoint>  ) : RecyclerView.Adapter<PointsAdapter.ViewHolder>()  {

    /**
     * Looks up the three TextViews once per inflated row, so binding only assigns text.
     */
    public class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){

        var title = itemView.findViewById(R.id.fc_history_title) as TextView
        var points = itemView.findViewById(R.id.fc_history_points) as TextView
        var date = itemView.findViewById(R.id.fc_history_date) as TextView

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var layout = LayoutInflater.from(parent.context).inflate(R.layout.fc_points_history_item,parent,false)
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        with(holder){
            title.text = updateList.get(position).title
            points.text = updateList.get(position).points
            date.text = updateList.get(position).date
        }
    }

    override fun getItemCount(): Int {
        return updateList.size
    }

    /**
     * Keeps the given list reference itself; notifyDataSetChanged then makes the RecyclerView
     * re-read getItemCount and rebind all visible rows.
     */
    fun updateList(list: ArrayList<HistoryPoint>){
        this.updateList = list
        notifyDataSetChanged()
    }

}
