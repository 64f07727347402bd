/*
 * Supplies the help pages to the pager, choosing the fragment type by position.
 */
package am.smarter.smarter3.ui.fridge_cam.farminghelp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FarmingHelpAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {


    override fun getItem(position: Int): Fragment {
        // Positions 0 and 1 map to the first and second page; any other position, including 2,
        // yields the third page.
        return when (position) {
            0 -> FarmingHelpFirstFragment.newInstance()
            1 -> FarmingHelpSecondFragment.newInstance()
            else -> return FarmingHelpThirdFragment.newInstance()
        }
    }

    override fun getCount(): Int {
        return NUM_ITEMS
    }

    companion object {
        /**
         * Readable anywhere but only writable inside this class; it sets the pager's page count.
         */
        var NUM_ITEMS = 3
            private set
    }
}
