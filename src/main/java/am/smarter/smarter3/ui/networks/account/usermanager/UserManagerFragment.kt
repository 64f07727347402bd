/*
 * Shows a network's owner, its members and its pending invitations, and lets the user invite,
 * remove or uninvite people. Creating the view builds a UserManagerPresenter, which registers
 * itself through setPresenter; that call starts the load, and the presenter then drives the screen
 * through hideProgress, showOwner, showRecyclerView and showPendingMember as its data arrives. A
 * row's position goes to a confirmation dialog and, on yes, back to the presenter, which removes
 * the entry and calls update or updatePending with the same position. The two adapters are
 * assigned only when their lists are shown.
 */
package am.smarter.smarter3.ui.networks.account.usermanager

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.model.UserData
import am.smarter.smarter3.ui.networks.account.InviteUserDialog
import am.smarter.smarter3.ui.networks.detail.UserManagerAdapter
import am.smarter.smarter3.ui.networks.detail.UserManagerPendingAdapter
import am.smarter.smarter3.util.DialogUtils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

public class UserManagerFragment : Fragment(), UserManagerContract.View {

    /**
     * Set only through setPresenter, which the presenter's constructor calls; the dialogs use it
     * once a removal is confirmed.
     */
    private lateinit var presenter: UserManagerContract.Presenter
    /**
     * Assigned by showRecyclerView; calling update before that throws, as with any unassigned
     * lateinit.
     */
    private lateinit var adapter: UserManagerAdapter
    /**
     * Assigned by showPendingMember; updatePending needs it set first.
     */
    private lateinit var pendingAdapter: UserManagerPendingAdapter

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fc_network_user_manager, container, false)

        // The instance is not kept here: its init block calls setPresenter, which stores it and
        // starts loading the owner.
        UserManagerPresenter(this, Dependencies.INSTANCE.newNetworkManager, Dependencies.INSTANCE.newUserManager)

        return root
    }

    public override fun setPresenter(presenter: UserManagerContract.Presenter) {
        this.presenter = presenter
        // Begins the owner, then members, then pending chain in the presenter; every later view
        // call comes from its callbacks.
        presenter.getOwnerFromCurrentNetwork()
    }

    public override fun showOwner(ownerName: String) {
        requireView().findViewById<TextView>(R.id.fc_network_tvAccountOwnerName).text = ownerName
    }

    public override fun hideProgress() {
        // The presenter calls hideProgress when the owner's name arrives, so the toolbar and
        // invite button are set up at that point rather than in onCreateView.
        initActionBar()

        requireView().findViewById<ProgressBar>(R.id.fc_network_progressBar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.fc_network_member).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fc_network_tvAccountOwnerName).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fc_network_tvAccountOwner).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.fc_network_separator).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.fc_network_bInvite).visibility = View.VISIBLE

        requireView().findViewById<Button>(R.id.fc_network_bInvite).setOnClickListener {
            // The network id is read at click time, not when the listener is attached.
            val networkId = Controller.INSTANCE.currentNetwork.id
            InviteUserDialog.Builder(networkId).create().show(fragmentManager!!, "")
        }
    }

    public override fun showProgress() {
        requireView().findViewById<ProgressBar>(R.id.fc_network_progressBar).visibility = View.VISIBLE
    }

    /**
     * Installs the layout's toolbar as the activity's action bar with an up arrow and no title;
     * the cast requires the host to be an AppCompatActivity.
     */
    public override fun initActionBar() {
        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.fc_network_toolbar))
        val ab = (activity as AppCompatActivity).supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowTitleEnabled(false)
        }
        requireView().findViewById<Toolbar>(R.id.fc_network_toolbar).setNavigationIcon(R.drawable.back)
    }

    public override fun showRecyclerView(list: List<String>, ownerBoolean: Boolean, positionUser: Int) {
        requireView().findViewById<RecyclerView>(R.id.fc_network_recycler).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.fc_network_recycler).setLayoutManager(LinearLayoutManager(activity))
        // Each name becomes a UserData holding only a first name, and positionUser comes from the
        // presenter to mark the current user's row. A row click reports its position, which the
        // presenter uses as an index into its member id list.
        adapter = UserManagerAdapter(list.map { name -> UserData().also { it.firstName = name } }.toMutableList(), requireActivity(), ownerBoolean, positionUser) { position -> showRemoveDialog(position) }
        requireView().findViewById<RecyclerView>(R.id.fc_network_recycler).adapter = adapter
    }

    /**
     * userId holds a row position, not an id: it is passed unchanged to removeMember, which
     * indexes the presenter's reversed member ids with it.
     */
    private fun showRemoveDialog(userId: Int) {
        // Offline, only a notice is shown and no removal can be confirmed.
        if (!Controller.INSTANCE.isConnected()) {
            DialogUtils.showDialog(activity, R.string.no_internet_connection)
            return
        }
        val builder = androidx.appcompat.app.AlertDialog.Builder(activity!!, R.style.AppCompatAlertDialogStyle)
        builder.setMessage(activity!!.getString(R.string.are_you_sure_delete_user))
        builder.setPositiveButton(R.string.yes) { dialog, which -> presenter.removeMember(userId) }
        builder.setNegativeButton(R.string.no, null)
        builder.show()
    }

    public override fun update(position: Int) {
        // Called by the presenter right after it drops the same position from its id list, which
        // keeps adapter rows and ids aligned.
        adapter.update(position)
    }

    public override fun showPendingMember(list: List<String>, ownerBoolean: Boolean) {
        requireView().findViewById<TextView>(R.id.fc_network_pending).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.fc_network_recycler_pending).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.fc_network_recycler_pending).layoutManager = LinearLayoutManager(activity)
        // Same mapping as showRecyclerView but with no current-user position; a row click opens
        // the uninvite dialog.
        pendingAdapter = UserManagerPendingAdapter(list.map { name -> UserData().also { it.firstName = name } }.toMutableList(), requireActivity(), ownerBoolean) { position -> showUninviteDialog(position) }
        requireView().findViewById<RecyclerView>(R.id.fc_network_recycler_pending).adapter = pendingAdapter
    }

    public override fun updatePending(position: Int) {
        pendingAdapter.update(position)
    }

    /**
     * Same connectivity guard and confirm flow as showRemoveDialog, ending in removePendingMember
     * with the row position.
     */
    public override fun showUninviteDialog(position: Int) {
        if (!Controller.INSTANCE.isConnected()) {
            DialogUtils.showDialog(activity, R.string.no_internet_connection)
            return
        }
        val builder = androidx.appcompat.app.AlertDialog.Builder(activity!!, R.style.AppCompatAlertDialogStyle)
        builder.setMessage(activity!!.getString(R.string.fc_user_manager_are_you_sure_uninvite_user))
        builder.setPositiveButton(R.string.yes) { dialog, which -> presenter.removePendingMember(position) }
        builder.setNegativeButton(R.string.no, null)
        builder.show()
    }

    public override fun removePendingTitle() {
        // Hides only the pending header; the presenter calls it once its last pending id is
        // removed.
        requireView().findViewById<TextView>(R.id.fc_network_pending).visibility = View.GONE
    }
}
