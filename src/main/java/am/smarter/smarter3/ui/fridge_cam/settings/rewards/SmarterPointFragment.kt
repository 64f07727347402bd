/*
 * Builds the points overview screen. It inflates its layout and asks for an options menu. In
 * onViewCreated it makes its toolbar the host activity's action bar and lists four fixed reward
 * challenges. It also wires text links that start separate activities for the points explanation,
 * all challenges, redeeming and history. Tapping a challenge opens a detail activity with its
 * title, second title and explanation as extras; the points text and icon appear in the row but
 * are not passed on.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.rewards.Reward
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SmarterPointFragment : Fragment() {

    companion object {
        fun newInstance() = SmarterPointFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fc_smarter_points_fragment, container, false)
        // Without this call, onCreateOptionsMenu below is not invoked, and the rewards menu would
        // not be added to the action bar.
        setHasOptionsMenu(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is emptied before the toolbar is set as the action bar. The cast requires the
        // host to be SmarterPointActivity. A navigation tap finishes that whole activity.
        requireView().findViewById<Toolbar>(R.id.fc_point_toolbar).title = ""
        (requireActivity() as SmarterPointActivity).setSupportActionBar(requireView().findViewById(R.id.fc_point_toolbar))
        requireView().findViewById<Toolbar>(R.id.fc_point_toolbar).setNavigationOnClickListener {
            requireActivity().finish()
        }


	    // The list is built in code each time the view is created, so the order of these calls is
	    // the order of the rows on screen.
	    val list = arrayListOf<Reward>()
	    list.add(
            Reward(
                "Active FridgeCam 6 out of 7 days",
                "Active FridgeCam",
                "100 HistoryPoint",
                "After a successful setup, if the FridgeCam is online and has " +
                   "taken an image every day for 6 consecutive days, out of a total " +
                   "of 7 days, you can receive 50 points. Once the first 7 days are up, the " +
                   "7 day counter should re-new and they have another 7 days. The 7 days starts from " +
                   "the moment you have completed a successful setup and is renewed 7 calendar " +
                   "days after that point.",
                R.drawable.ic_rewards_fridge))
	    list.add(
            Reward(
                "Set up FridgeCam",
                "Setup and Calibration",
                "50 HistoryPoint",
                "Simple setup and Calibration your FridgeCam to receive a complementary 50 Smarter HistoryPoint, on us",
                R.drawable.ic_rewards_setup))
	    list.add(
            Reward(
                "5 items added/tracked per week",
                "Track & Add 5 items",
                "50 HistoryPoint",
                "If the user adds/annotates 5 items to their inventory and the items stay in the inventory for " +
                   "a period of 7 days (one week) consecutive days. They receive the points." +
                   " After 7 days and the points are received, the 7 days countdown should restart." +
                   " Note that this is also dependent on the above FC active usage, the user must also meet" +
                   " the requirement of using the camera during this period for the 6 out of 7 consecutive " +
                   "days.",
                R.drawable.ic_rewards_fridge))
	    list.add(
            Reward(
                "The 52-Week Challenge",
                "Active FridgeCam 85%  & Track 5 items for 1 year",
                "50 HistoryPoint",
                "Some massive bonus is waiting for you in 1st, 6th and 12th month so please keep using FridgeCam 6 of 7 days and tracking 5 items every week :)",
                R.drawable.ic_rewards_fridge))


	    // The index from the adapter is looked up in this same list, so tapping row index 2 opens
	    // the detail for the third entry.
	    val adapter = SmarterPointAdapter(list, {goToDetail(list[it])} )
        requireView().findViewById<RecyclerView>(R.id.fc_point_recyclerView).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.fc_point_recyclerView).adapter = adapter

	    //Go to points section
        requireView().findViewById<TextView>(R.id.fc_point_what).setOnClickListener{
            // Each link starts its activity from the host activity with no extras and no result.
            // This screen stays on the back stack underneath.
            requireActivity().startActivity(Intent(requireActivity(), SmarterPointWhatActivity::class.java))
        }

        //Go to All Challenges
        requireView().findViewById<TextView>(R.id.fc_points_see_more).setOnClickListener {
            requireActivity().startActivity(Intent(requireActivity(), EarnPointActivity::class.java))
        }

        //Go to Redeem section
        requireView().findViewById<TextView>(R.id.fc_point_points_redeem).setOnClickListener {
            requireActivity().startActivity(Intent(requireActivity(), RedeemActivity::class.java))
        }

        //Go to History section
        requireView().findViewById<TextView>(R.id.fc_point_history).setOnClickListener {
            requireActivity().startActivity(Intent(requireActivity(), PointsHistoryActivity::class.java))
        }
    }

    /**
     * Adds the items of menu_rewards to the menu the host builds for the action bar that was set
     * up in onViewCreated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_rewards, menu)
    }

    /**
     * Sends title, subtitle and explanation as string extras, with secondTitle going under the key
     * subtitle. The receiving activity has to read these same keys.
     */
    private fun goToDetail(reward: Reward) {
        val intent = Intent(requireActivity(), DetailPointActivity::class.java)
        intent.putExtra("title", reward.title)
        intent.putExtra("subtitle", reward.secondTitle)
        intent.putExtra("explanation", reward.explanation)
        requireActivity().startActivity(intent)

    }

}
