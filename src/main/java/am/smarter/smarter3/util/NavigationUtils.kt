/*
 * Central helpers for screen changes. The two fragment methods resolve the container through
 * containerId and commit through commit, so every swap lands in the host's chosen view and still
 * goes through after state is saved. The two activity methods build intents with the clear-top and
 * single-top flags. They start them through startActivity, which adds the new-task flag when the
 * caller is not an activity.
 */
package am.smarter.smarter3.util

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseActivity
import am.smarter.smarter3.ui.MainActivity
import am.smarter.smarter3.ui.devices.DeviceListActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

/**
 * Moves between screens: swaps fragments inside the hosting activity's container, or starts the
 * activities that list devices and create networks.
 */
object NavigationUtils {

    /**
     * Boolean extra of [MainActivity]'s intent: true asks it to open the new-network screen.
     */
    const val EXTRA_ADD_NEW_NETWORK = "extraAddNewNetwork"

    /**
     * Pushes [fragment] over the current one with a slide from the right; Back slides it out
     * again. A null activity or fragment does nothing.
     */
    @JvmStatic
    fun navigateToWithAnimation(activity: FragmentActivity?, fragment: Fragment?) {
        if (activity == null || fragment == null) return
        val transaction = activity.supportFragmentManager.beginTransaction()
        // The four animations are, in order, enter and exit for this push, then enter and exit for
        // the reverse when Back pops it.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right)
        transaction.replace(containerId(activity), fragment)
        // The entry is named after the fragment's class, so the same class pushed twice gets two
        // entries with the same name.
        transaction.addToBackStack(fragment.javaClass.name)
        commit(activity, transaction)
    }

    /**
     * Shows [fragment] in place of the current one.
     *
     * @param addToBackStack true lets Back return to the screen shown before
     * @param currentFragmentNeedToBeRemoved true pops the current screen's back-stack entry first,
     * so Back skips it (for screens that are done once left, like sign-in)
     */
    @JvmStatic
    @JvmOverloads
    fun navigateTo(activity: FragmentActivity?, fragment: Fragment,
                   addToBackStack: Boolean = true, currentFragmentNeedToBeRemoved: Boolean = false) {
        // A null activity returns quietly, but a null fragment from Java fails on entry, since
        // Kotlin checks non-null parameters. Java callers get the two-, three- and four-argument
        // forms.
        if (activity == null) return
        val manager = activity.supportFragmentManager
        // Popping after state is saved would throw, so in that case the current entry stays; with
        // an empty back stack there is nothing to pop.
        if (currentFragmentNeedToBeRemoved && manager.backStackEntryCount > 0 && !manager.isStateSaved) {
            // The immediate form runs the pop now, before the replace below, so the new entry
            // takes the place of the popped one.
            manager.popBackStackImmediate()
        }
        val transaction = manager.beginTransaction()
        transaction.replace(containerId(activity), fragment)
        if (addToBackStack) {
            transaction.addToBackStack(fragment.javaClass.name)
        }
        commit(activity, transaction)
    }

    /**
     * Returns to the device list of the current network, reusing an open list screen.
     */
    @JvmStatic
    fun goToCurrentNetworkDevicesList(context: Context) {
        val intent = Intent(context, DeviceListActivity::class.java)
        // If a DeviceListActivity is already in the task, the screens above it are finished and it
        // receives the intent in onNewIntent instead of a new copy being made.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(context, intent)
    }

    /**
     * Opens [MainActivity] on its new-network screen ([EXTRA_ADD_NEW_NETWORK]).
     */
    @JvmStatic
    fun addNewNetwork(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra(EXTRA_ADD_NEW_NETWORK, true)
        // The same flag pair brings an existing MainActivity to the top and delivers the extra
        // through onNewIntent.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(context, intent)
    }

    /**
     * The host's fragment container: [BaseActivity.getContentResId] when the host sets one,
     * otherwise R.id.flMain, which the hosting layouts use.
     */
    private fun containerId(activity: FragmentActivity): Int {
        // For example, a BaseActivity returning 0, or any host that is not a BaseActivity, falls
        // back to R.id.flMain.
        val id = (activity as? BaseActivity)?.contentResId ?: 0
        return if (id != 0) id else R.id.flMain
    }

    /**
     * After the host saved its state a plain commit throws, so the change is committed allowing
     * state loss instead.
     */
    private fun commit(activity: FragmentActivity, transaction: FragmentTransaction) {
        if (activity.supportFragmentManager.isStateSaved) {
            // This commit can be lost if the system later restores the activity from its saved
            // state.
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }

    private fun startActivity(context: Context, intent: Intent) {
        if (context !is Activity) {
            // Starting an activity from a context that is not an activity throws without this
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
