/*
 * Pager adapter backed by two parallel lists: myFragments supplies each position's page and
 * networks supplies its title, so they must stay the same length and order. add appends to both
 * lists, and update replaces both before notifying. Because getItemPosition returns POSITION_NONE,
 * the pager discards and recreates its pages after every notifyDataSetChanged, which is what lets
 * the replaced lists show up.
 */
package am.smarter.smarter3.ui.networks

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class NetworkFragmentPageAdapter(
    var context: Context,
    var fragmentManager: FragmentManager,
    var myFragments: ArrayList<Fragment>,
    var networks: ArrayList<String>
) :
    FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Holds the last position passed to getPageTitle; nothing else writes it, and getPos returns
     * it.
     */
    var position = 0

    override fun getItem(position: Int): Fragment {
        return myFragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val result: CharSequence?
        setPos(position)
        result = networks[position]
        return result
    }

    override fun getCount(): Int {
        return myFragments.size
    }

    /**
     * Creates the fragment from its class name, with b as its arguments.
     */
    fun add(c: Class<Fragment>, title: String, b: Bundle) {
        this.myFragments.add(Fragment.instantiate(context, c.name, b))
        this.networks.add(title)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    private fun setPos(pos: Int) {
        this.position = pos
    }

    fun getPos(): Int {
        return position
    }

    fun update(newNetworks: ArrayList<String>, newFragments: ArrayList<Fragment>) {
        this.networks = newNetworks
        this.myFragments = newFragments
        notifyDataSetChanged()
    }

}
