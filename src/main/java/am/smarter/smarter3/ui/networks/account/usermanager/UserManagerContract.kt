/*
 * Pairs a presenter that loads a network's owner, members and pending invitees and removes them
 * with a view that shows those lists, progress and confirmation dialogs. The view gets only name
 * lists, and row positions are what it passes back for removal.
 */
package am.smarter.smarter3.ui.networks.account.usermanager

public interface UserManagerContract {

    public interface Presenter {

        public fun removeMember(position: Int)
        public fun removePendingMember(position: Int)
        public fun convertUserIdToFullName(list: List<String>, listPending: List<String>, isOwner: Boolean)
        public fun getOwnerFromCurrentNetwork()
        public fun getUserData(userID: String)
        public fun getListWithUserID(userID: String)
        /**
         * number is how many ids of list are still to resolve, taken from the end backward;
         * listReady collects the names found so far.
         */
        public fun getAllNamesPending(list: List<String>, number: Int, listReady: MutableList<String>, isOwner: Boolean)
        public fun getAllNames(list: List<String>, number: Int, listReady: MutableList<String>, isOwner: Boolean)
    }

    public interface View {

        public fun setPresenter(presenter: UserManagerContract.Presenter)
        public fun showProgress()
        public fun hideProgress()
        public fun showRecyclerView(list: List<String>, ownerBoolean: Boolean, positionUser: Int)
        public fun update(position: Int)
        public fun showPendingMember(list: List<String>, ownerBoolean: Boolean)
        public fun removePendingTitle()
        public fun updatePending(position: Int)
        public fun showOwner(ownerName: String)
        public fun showUninviteDialog(position: Int)
        public fun initActionBar()
    }
}
