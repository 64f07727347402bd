/*
 * Shows the details of the network held in Controller.INSTANCE and acts as the View side of
 * NetworkDetailContract: its name, id and owner, its members, pending invitations and devices.
 * onViewCreated asks the presenter for ownership and owner data, fills the name, id and device
 * list itself, and wires clicks. The presenter then calls back into the show, hide and update
 * methods. Renaming works inline, while deleting, inviting and removing members go through dialogs
 * on childFragmentManager. A tapped device opens an activity chosen by its type, and the last row
 * of the device list leads to the product list or a phone-number prompt.
 */
package am.smarter.smarter3.ui.networks.detail

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.model.CloudDevice
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.model.Network
import am.smarter.smarter3.model.UserData
import am.smarter.smarter3.ui.dashboard.DashboardActivity
import am.smarter.smarter3.ui.devices.product.AskPhoneNumberActivity
import am.smarter.smarter3.ui.devices.product.ProductListActivity
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity
import am.smarter.smarter3.ui.networks.AskInviteUserDialog
import am.smarter.smarter3.ui.networks.account.InviteDialog
import am.smarter.smarter3.util.Utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.network_detail_fragment.*

class NetworkDetailFragment : Fragment(), NetworkDetailContract.View {

    // Must be assigned before onViewCreated runs, because that method calls the presenter straight
    // away and an unset lateinit throws.
    override lateinit var presenter: NetworkDetailContract.Presenter

    // Read once, on first access; if Controller.INSTANCE.currentNetwork is replaced later, this
    // property keeps the old object, whereas goToProducts reads the controller directly.
    val network: Network by lazy { Controller.INSTANCE.currentNetwork }

    // These adapters are only created inside showRecyclerView, showPendingMember and showProduct,
    // so the matching update methods need those to have run first.
    private lateinit var adapter: UserManagerAdapter
    private lateinit var pendingAdapter: UserManagerPendingAdapter
    private lateinit var deviceAdapter: DeviceAdapter

    companion object {
        fun newInstance() = NetworkDetailFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.network_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolbarWithHomeAsUp(true)
        setHasOptionsMenu(true)

        presenter.checkOwner()

        presenter.getOwnerFromCurrentNetwork()

        showName()
        showIDNetwork()
        showProduct()

        network_detail_imageButton.setOnClickListener {
            network_detail_name_editText.visibility = View.VISIBLE
            network_detail_name_editText.requestFocus()
            Utils.openKeyboard(requireActivity())
        }

        // Only the send action saves the name and consumes the event; any other action returns
        // false so the default handling still applies.
        network_detail_name_editText.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                Utils.closeKeyboard(network_detail_name_editText, requireActivity())
                presenter.setName(network_detail_name_editText.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }

        network_detail_delete_imageButton.setOnClickListener {
            askToDelete()
        }

        network_detail_invite_imageView.setOnClickListener {
            AskInviteUserDialog.newInstance().show(childFragmentManager, "")
        }

        network_detail_invite.setOnClickListener {
            AskInviteUserDialog.newInstance().show(childFragmentManager, "")
        }
    }

    // The cast assumes an AppCompatActivity host and throws if the fragment is attached to
    // anything else.
    private fun setUpToolbarWithHomeAsUp(show: Boolean) {
        val activity = activity as AppCompatActivity
        if (isAdded) {
            activity.setSupportActionBar(network_detail_toolbar)
        }
        activity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(show)
            setDisplayShowTitleEnabled(false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up navigation finishes the whole host activity instead of popping a fragment, and it
            // reports the item as handled even when the fragment is no longer added.
            android.R.id.home-> {
                if (isAdded) {
                    Utils.hideSoftKeyboard(requireActivity())
                    requireActivity().finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showError() {
        Toast.makeText(this.requireActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show()
    }

    override fun showName() {
        network_detail_textView.text = network.name
    }

    override fun showIDNetwork() {
        network_detail_id.text = network.id
    }

    override fun showProgressBar() {
        network_detail_progressBar.visibility = ViewGroup.VISIBLE
    }

    override fun hideProgressBar() {
        network_detail_progressBar.visibility = ViewGroup.GONE
    }

    override fun showNewName(newName: String) {
        network_detail_name_editText.visibility = View.GONE
        network_detail_textView.text = newName
    }

    // These five views are shown as a group here and hidden as the same group below, so a control
    // added to one list belongs in both.
    override fun showEditNameAndDeleteButton() {
        network_detail_invite.visibility = View.VISIBLE
        network_detail_invite_imageView.visibility = View.VISIBLE
        network_line_between_invite_products.visibility = View.VISIBLE
        network_detail_imageButton.visibility = View.VISIBLE
        network_detail_delete_imageButton.visibility = View.VISIBLE
    }

    override fun hideEditNameAndDeleteButton() {
        network_detail_invite.visibility = View.GONE
        network_detail_invite_imageView.visibility = View.GONE
        network_line_between_invite_products.visibility = View.GONE
        network_detail_imageButton.visibility = View.GONE
        network_detail_delete_imageButton.visibility = View.GONE
    }

    override fun screenFinish() {
        requireActivity().finish()
    }

    override fun askToDelete() {
        DeleteNetworkDialog.newInstance().show(childFragmentManager, "")
    }

    // Glide ties the load to the activity's lifecycle and crops the owner picture to a circle.
    override fun showImageOwner(url: String) {
        Glide.with(requireActivity())
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(network_detail_owner_imageView)
    }

    // The null checks skip any view that is not present, and in that case the adapter is never
    // assigned.
    override fun showRecyclerView(list: MutableList<UserData>, ownerBoolean: Boolean, positionUser: Int) {

        if(network_detail_account_members != null) {
            network_detail_account_members.visibility = View.VISIBLE
        }
        if (fc_network_recycler != null) {
            fc_network_recycler.visibility = View.VISIBLE
            fc_network_recycler.layoutManager = LinearLayoutManager(activity)
            // The adapter gets the owner flag and the user's position, and its delete callback
            // passes a list position on to DeleteUserDialog.
            adapter = UserManagerAdapter(list, requireActivity(), ownerBoolean, positionUser, { position: Int ->
                showMessegeToDelteMember(position)
            })
            fc_network_recycler.adapter = adapter
        }
    }

    override fun update(position: Int) {
        adapter.update(position)
    }

    override fun showPendingMember(list: MutableList<UserData>, ownerBoolean: Boolean) {
        network_detail_account_pending.visibility = View.VISIBLE
        fc_network_recycler_pending.visibility = View.VISIBLE
        fc_network_recycler_pending.layoutManager = LinearLayoutManager(activity)
        // A tap on a pending row opens the uninvite dialog with that row's position.
        pendingAdapter = UserManagerPendingAdapter(list, activity!!.applicationContext, ownerBoolean, { position: Int ->
            showUninviteDialog(position)
        })
        fc_network_recycler_pending.adapter = pendingAdapter
    }

    override fun updatePending(position: Int) {
        pendingAdapter.update(position)
    }

    override fun showUninviteDialog(position: Int) {
        // The dialog receives only the position, so the pending list must still be in the same
        // order when it acts.
        DeletePedingMemberDialog.newInstance(position).show(childFragmentManager, "")
    }

    override fun showMessegeToDelteMember(position: Int) {
        DeleteUserDialog.newInstance(position).show(childFragmentManager, "")
    }

    override fun removePendingTitle() {
        network_detail_account_pending.visibility = View.GONE
    }

    override fun showOwner(ownerName: String) {
        network_detail_owner.text = ownerName
    }

    fun invite() {
        InviteDialog.newInstance().show(childFragmentManager, "")
    }

    // The same items list goes to the adapter and to goToProducts, so a clicked position indexes
    // both. The first callback removes a product through the presenter, and the second opens it.
    fun showProduct() {
        fc_network_recycler_devices.layoutManager = LinearLayoutManager(requireActivity())
        val items  = presenter.getDevices(requireActivity())
        deviceAdapter = DeviceAdapter(items, requireActivity(), { position ->
            presenter.removeProduct(position)
        }, {
            goToProducts(it, items)
        })
        fc_network_recycler_devices.adapter = deviceAdapter
    }

    // The last entry of items is a trailing row rather than a device, while every earlier position
    // indexes currentNetwork.devices directly. With 3 devices and 4 items, position 3 goes to
    // goToProductList and position 1 opens devices[1]. This only holds while items lists the
    // devices in the same order, plus one extra entry.
    override fun goToProducts(position: Int, items: MutableList<TitleWithIconItem>) {
        val intent = if(position != items.size - 1) {
            // The cast throws ClassCastException if the selected device is not a CloudDevice. The
            // device is stored as currentDevice before the next activity starts, so that activity
            // can read it.
            Controller.INSTANCE.currentNetwork.currentDevice = Controller.INSTANCE.currentNetwork.devices[position] as CloudDevice
            when(Controller.INSTANCE.currentNetwork.devices[position].type) {
                // Both fridge-camera types open FridgeActivity; every other type, including those
                // not listed, falls through to DashboardActivity.
                DeviceType.FRIDGE_CAMERA -> {
                    Intent(activity, FridgeActivity::class.java)
                }
                DeviceType.FRIDGE_CAMERA_ELECTROLUX -> {
                    Intent(activity, FridgeActivity::class.java)
                }
                DeviceType.KETTLE -> {
                    Intent(activity, DashboardActivity::class.java)
                }
                DeviceType.KETTLE_CLOUD -> {
                    Intent(activity, DashboardActivity::class.java)
                }
                DeviceType.KETTLE_CLOUD_GOLD -> {
                    Intent(activity, DashboardActivity::class.java)
                }
                DeviceType.COFFEE -> {
                    Intent(activity, DashboardActivity::class.java)
                }
                DeviceType.COFFEE_CLOUD -> {
                    Intent(activity, DashboardActivity::class.java)
                }
                else -> {
                    Intent(activity, DashboardActivity::class.java)
                }

            }
        } else {
            // The early return stops startActivity below from running with no intent.
            goToProductList()
            return
        }
        requireActivity().startActivity(intent)
    }

    override fun updateProductsList() {
        deviceAdapter.update()
    }

    fun goToProductList() {
        // The preference file and its key are both named "telephone_number". A missing value reads
        // as false, so the user is sent to AskPhoneNumberActivity until the flag has been stored
        // as true.
        val prefs = requireActivity().getSharedPreferences("telephone_number", Context.MODE_PRIVATE)
        val boolean = prefs.getBoolean("telephone_number", false)
        if(boolean) {
            val intent = Intent(requireActivity(), ProductListActivity::class.java)
            startActivity(intent)
        } else {
            val intent = Intent(requireActivity(), AskPhoneNumberActivity::class.java)
            startActivity(intent)
        }

    }
}
