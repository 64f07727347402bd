/*
 * Holds the tabbed points history screen: a ViewPager driven by PointsHistoryAdapter, with a
 * TabLayout showing its page titles. Once the views exist it asks the presenter for the list.
 * showList hands the result to the pager adapter, which forwards it to each page.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.rewards.HistoryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

class PointsHistoryManagerFragment : Fragment(),PointsHistoryContract.View  {


    /**
     * Set by PointsHistoryPresenter's constructor; it must be assigned before onViewCreated runs.
     */
    override lateinit var presenter: PointsHistoryContract.Presenter
    lateinit var pointsAdapter: PointsHistoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fc_points_history_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses childFragmentManager because the pages are nested inside this fragment.
        pointsAdapter = PointsHistoryAdapter(childFragmentManager , requireActivity())
        requireView().findViewById<ViewPager>(R.id.fc_point_history_pager).adapter = pointsAdapter

        requireView().findViewById<TabLayout>(R.id.fc_point_history_tab_layout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.fc_point_history_pager))

        // Requested only after pointsAdapter exists, since showList writes to it.
        presenter.getList()

    }

    override fun showList(list: ArrayList<HistoryPoint>) {
        pointsAdapter.update(list)
    }


    companion object{

        fun newInstance():PointsHistoryManagerFragment{

            return PointsHistoryManagerFragment()
        }
    }

}
