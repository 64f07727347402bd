/*
 * Pairs the view and presenter interfaces of the network detail screen. The View side receives
 * display commands such as owner details, member and pending lists, progress, errors and name
 * changes, plus navigation through goToProducts and screenFinish. The Presenter side loads a
 * network's owner, members and devices and changes its name, membership and existence.
 * NetworkDetailActivity builds the presenter with the fragment as this View.
 */
package am.smarter.smarter3.ui.networks.detail

import am.smarter.smarter3.base.NewBaseView
import am.smarter.smarter3.model.UserData
import android.content.Context

interface NetworkDetailContract {
    interface View : NewBaseView<Presenter> {
        fun showIDNetwork()
        fun showName()
        fun showOwner(ownerName: String)
        fun showPendingMember(listUserData: MutableList<UserData>, owner: Boolean)
        fun showMessegeToDelteMember(position: Int)
        fun update(position: Int)
        fun updatePending(position: Int)
        fun showImageOwner(ownerImageURL: String)
        fun showUninviteDialog(position: Int)
        fun showProgressBar()
        fun hideProgressBar()
        fun screenFinish()
        fun showError()
        fun updateProductsList()
        /**
         * These arguments match UserManagerAdapter's items, ownerBoolean and positionUser
         * parameters.
         */
        fun showRecyclerView(listUserData: MutableList<UserData>, isOwner: Boolean, positionMember: Int)
        fun removePendingTitle()
        fun showEditNameAndDeleteButton()
        fun hideEditNameAndDeleteButton()
        fun showNewName(newName: String)
        /**
         * Passes the list in the same item form that DeviceAdapter binds.
         */
        fun goToProducts(position: Int, list: MutableList<TitleWithIconItem>)
        fun askToDelete()
    }

    interface Presenter {
        fun convertUserIdToFullName(membersId: MutableList<String>, membersPendingId: MutableList<String>, isOwner: Boolean)
        fun getOwnerData(ownerID: String)
        fun getListWithUserID(listCurrentNetwork: String)
        fun getAllNames(listWithAllMembers: MutableList<String>, position: Int, listWithAllmemberData: MutableList<UserData>, isOwner: Boolean)
        fun getAllNamesPending(listWithAllPendingMembers: MutableList<String>, position: Int, listWithAllmemberPendingData: MutableList<UserData>, isOwner: Boolean)
        fun checkOwner()
        fun removeProduct(position: Int)
        /**
         * NetworkDetailActivity passes the pending-member dialog's user id here.
         */
        fun removePendingMember(position: Int)
        fun getOwnerFromCurrentNetwork()
        fun removeMember(position: Int)
        fun deleteNetwork()
        fun setName(newName: String)
        fun getAllData(networkId: String)
        /**
         * Returns items in the form DeviceAdapter binds; the Context is passed in by the caller.
         */
        fun getDevices(context: Context): MutableList<TitleWithIconItem>
    }
}
