/*
 * Shows one tab of the points history, either earned or redeemed rewards, chosen by the position
 * argument set in newInstance. onViewCreated attaches an empty PointsAdapter. Later, update
 * filters the full list by position, hides the progress bar and shows either the empty message or
 * the filtered rows.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.rewards.HistoryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PointsHistoryFragment : Fragment(), PointsHistoryListener  {

    /**
     * 0 selects RewardAdded entries and 1 selects RewardRedeemed entries; the value is read from
     * the arguments in onCreateView.
     */
    var position = 0
    lateinit var obj_adapter:PointsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fc_points_history_fragment, container, false)

        if (arguments != null) {
            position = requireArguments().getInt("position")
        }

        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        obj_adapter = PointsAdapter( ArrayList<HistoryPoint>() )

        requireView().findViewById<RecyclerView>(R.id.fc_points_history_recycler_view).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.fc_points_history_recycler_view).adapter = obj_adapter

    }

    /**
     * Must run after onViewCreated, because it needs the view and obj_adapter. An empty filter
     * result leaves the adapter untouched and shows only the empty message.
     */
    override fun update(list: ArrayList<HistoryPoint>) {

        var filter = checkType(list, ArrayList<HistoryPoint>())
        requireView().findViewById<ProgressBar>(R.id.fc_points_history_progressBar).visibility = View.GONE
        if (filter.size == 0){
            requireView().findViewById<TextView>(R.id.fc_points_history_empty_textView).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.fc_points_history_recycler_view).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.fc_points_history_empty_textView).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.fc_points_history_recycler_view).visibility = View.VISIBLE
            obj_adapter.updateList(filter)
        }

    }

    /**
     * Appends the matching items of list to listType and returns listType. For types RewardAdded,
     * RewardRedeemed, RewardAdded at position 0, the result holds the first and third items; any
     * other position keeps nothing.
     */
    fun checkType(list : ArrayList<HistoryPoint>,listType : ArrayList<HistoryPoint>) : ArrayList<HistoryPoint>{

        for (i in list){
             if(position == 0 && i.type.equals("RewardAdded") ) {
                 listType.add(i)
             }else if(position == 1 && i.type.equals("RewardRedeemed")){
                 listType.add(i)
             }
        }
        return listType
    }

    companion object{

        /**
         * Stores the tab index in the arguments Bundle under "position", which the framework keeps
         * when it recreates the fragment.
         */
        fun newInstance(postion : Int): PointsHistoryFragment {
            val fragment = PointsHistoryFragment()
            val gson = Bundle()
            gson.putInt("position", postion)
            fragment.arguments = gson
            return fragment
        }
    }



}
