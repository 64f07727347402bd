/*
 * Lists ways to earn reward points. It builds a fixed list of four Reward entries in code and
 * hands it to a SmarterPointAdapter in a vertical RecyclerView. A row click opens
 * DetailPointActivity, with that reward's title, second title and explanation as intent extras.
 * The toolbar is installed as the host's action bar, and its navigation click finishes the
 * activity, so only EarnPointActivity can host this fragment.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.rewards.Reward

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EarnPointFragment : Fragment() {

    companion object {
        fun newInstance() = EarnPointFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fc_earn_your_points, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // back button
        val toolbar = requireView().findViewById<Toolbar>(R.id.fc_earn_toolbar)
        toolbar.title = ""
        (requireActivity() as EarnPointActivity).setSupportActionBar(requireView().findViewById(R.id.fc_earn_toolbar))
        requireView().findViewById<Toolbar>(R.id.fc_earn_toolbar).setNavigationOnClickListener{
            requireActivity().finish();
        }

        // dummy data

         val mRewards: ArrayList<Reward> = arrayListOf()
         // The list is rebuilt each time the view is created, and row positions index into it in
         // the order of these add calls.
         mRewards.add(
             Reward(
                 "Active FridgeCam 6 out of 7 days", "Active FridgeCam", "100 HistoryPoint",
                 "After a successful setup, if the FridgeCam is online and has taken an image every day for 6 consecutive days, out of a total of 7 days, you can receive 50 points. Once the first 7 days are up, the 7 day counter should re-new and they have another 7 days. The 7 days starts from the moment you have completed a successful setup and is renewed 7 calendar days after that point.",
                 R.drawable.ic_rewards_fridge
             )
         )
         // This is index 1: a click at row position 1 opens the detail screen for this setup
         // entry.
         mRewards.add(
             Reward(
                 "Set up FridgeCam", "Setup and Calibration", "50 HistoryPoint",
                 "Simple setup and Calibration your FridgeCam to receive a complementary 50 Smarter HistoryPoint, on us",
                 R.drawable.ic_rewards_setup
             )
         )
         mRewards.add(
             Reward(
                 "5 items added/tracked per week", "Track & Add 5 items", "50 HistoryPoint",
                 "If the user adds/annotates 5 items to their inventory and the items stay in the inventory for a period of 7 days (one week) consecutive days. They receive the points. After 7 days and the points are received, the 7 days countdown should restart. Note that this is also dependent on the above FC active usage, the user must also meet the requirement of using the camera during this period for the 6 out of 7 consecutive days.",
                 R.drawable.ic_rewards_fridge
             )
         )
         // This is the last entry, index 3. A list of four means valid click positions are 0 to 3.
         mRewards.add(
             Reward(
                 "The 52-Week Challenge", "Active FridgeCam 85%  & Track 5 items for 1 year", "50 HistoryPoint",
                 "Some massive bonus is waiting for you in 1st, 6th and 12th month so please keep using FridgeCam 6 of 7 days and tracking 5 items every week :)",
                 R.drawable.ic_rewards_fridge
             )
         )

        // initialize the RecyclerView
        val adapter = SmarterPointAdapter(mRewards) { position: Int -> goToDetail(mRewards[position]) }

        // set up the RecyclerView
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.fc_earn_recyclerView)
        // Passing false keeps the first reward at the top instead of reversing the layout.
        recyclerView.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    private fun goToDetail(reward: Reward) {
        // These extras keys must match what DetailPointActivity reads. That activity shows nothing
        // unless both title and subtitle are non-null.
        val detailActivity = Intent(requireActivity(), DetailPointActivity::class.java)
        detailActivity.putExtra("title", reward.title)
        detailActivity.putExtra("subtitle", reward.secondTitle)
        detailActivity.putExtra("explanation", reward.explanation)
        // The detail screen starts as a separate activity on top of this one, so its finish call
        // returns here.
        requireActivity().startActivity(detailActivity)
    }
}
