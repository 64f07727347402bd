/*
 * Supplies a two-page ViewPager with PointsHistoryFragment pages: page 0 for earning and page 1
 * for spending. New history arrives through update, which stores it and calls
 * notifyDataSetChanged. The ViewPager then asks getItemPosition about each live page, and that
 * call pushes the stored list into every page that implements PointsHistoryListener.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.rewards.HistoryPoint
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class PointsHistoryAdapter(
        fragmentManager: FragmentManager,
        context: Context
): FragmentStatePagerAdapter(fragmentManager,FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT ) {


    var mContext: Context? = null
    var fragmentManager: FragmentManager = fragmentManager
    var context : Context = context
    val TOTAL_TABS = 2

    var generalList = ArrayList<HistoryPoint>()


    /**
     * Positions outside 0 and 1 fall back to the page for position 0.
     */
    override fun getItem(position: Int): Fragment {

        when (position) {
            0 -> return PointsHistoryFragment.newInstance(0);
            1 ->  return PointsHistoryFragment.newInstance(1);
        }
        return PointsHistoryFragment.newInstance(0);
    }

    override fun getCount(): Int {
        return TOTAL_TABS
    }


   fun update(list: ArrayList<HistoryPoint>){
        generalList = list
        this.notifyDataSetChanged()
    }

    /**
     * Returns the default result, so pages are kept rather than recreated; the override exists to
     * deliver generalList to them.
     */
    override fun getItemPosition(myobject: Any): Int {
        if (myobject is PointsHistoryListener) {
            (myobject as PointsHistoryListener).update(generalList)
        }
        return super.getItemPosition(myobject)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 ->   context.getString(R.string.fc_rewards_earning)
            1 -> context.getString(R.string.fc_rewards_spending)
            else -> return context.getString(R.string.fc_rewards_spending)
        }
    }



}
