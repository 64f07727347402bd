/*
 * Hosts the network detail screen. It reuses the fragment already in the container or creates one,
 * then builds a presenter around that fragment using shared managers and the owner flag from the
 * intent. Dialog callbacks go to two places: invite goes to the fragment, and the network, member
 * and pending-member deletions go to the presenter. The intent must carry extras, because
 * otherwise both lateinit fields stay unset and any later callback throws.
 */
package am.smarter.smarter3.ui.networks.detail

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.ui.networks.AskInviteUserDialog
import am.smarter.smarter3.util.Utils
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class NetworkDetailActivity : AppCompatActivity(),
    AskInviteUserDialog.InviteListener,
    DeleteUserDialog.DeleteUserListener,
    DeletePedingMemberDialog.DeletePendingMemberListener,
    DeleteNetworkDialog.DeleteListener {

    lateinit var networkDetailFragment: NetworkDetailFragment
    lateinit var networkDetailPresenter: NetworkDetailPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        val bundleFromActivity = intent.extras
        if (bundleFromActivity != null) {
            // Reads false when the intent has no "owner" key.
            val isOwner = bundleFromActivity.getBoolean("owner")
            // After the activity is recreated, the fragment manager has already restored the
            // fragment, so it is reused rather than added twice. A new presenter is still built
            // each time.
            val existingFragment = supportFragmentManager.findFragmentById(R.id.flMain) as? NetworkDetailFragment
            networkDetailFragment = existingFragment ?: NetworkDetailFragment.newInstance()
            val view = networkDetailFragment
            // The fragment is passed as the presenter's view before a new fragment is added to the
            // activity.
            networkDetailPresenter =
                NetworkDetailPresenter(view, Dependencies.INSTANCE.newNetworkManager, Dependencies.INSTANCE.newUserManager, Dependencies.INSTANCE.newDevicesManager, owner = isOwner)
            if (existingFragment == null) {
                Utils.addFragmentToActivity(supportFragmentManager, networkDetailFragment, R.id.flMain)
            }
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Hides the keyboard after the default back handling has run.
        Utils.hideSoftKeyboard(this)
    }

    override fun invite() {
        networkDetailFragment.invite()
    }

    override fun delete() {
        networkDetailPresenter.deleteNetwork()
    }

    override fun deleteMember(userId: Int) {
        // The user id from the delete dialog is passed straight through as removeMember's
        // argument.
        networkDetailPresenter.removeMember(userId)
    }

    override fun deletePendingMember(userId: Int) {
        networkDetailPresenter.removePendingMember(userId)
    }
}
