/*
 * Loads who owns the current network and who else belongs to it, resolves their ids to names one
 * request at a time, and carries out removals for the view. Loading is a chain of callbacks: the
 * owner id, the owner's name, the member and pending id lists for that owner, then one getName
 * call per id, each started from the previous one's callback. The id lists are kept reversed to
 * match the order in which names come back, so a row position from the view indexes the right id.
 * After an uninvite it reloads the network's devices and, as their listener, sends a notification
 * command to one of them.
 */
package am.smarter.smarter3.ui.networks.account.usermanager

import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.IDevicesManager
import am.smarter.smarter3.base.INewNetworkManager
import am.smarter.smarter3.base.INewUserManager
import am.smarter.smarter3.model.CloudDevice
import am.smarter.smarter3.model.fridge_cam.electrolux.Number

/**
 * Constructing it hands itself to the view, which starts the loading chain right away.
 */
public class UserManagerPresenter(var view: UserManagerContract.View, var newNetworkManager: INewNetworkManager, var newUserManager: INewUserManager) : UserManagerContract.Presenter, IDevicesManager.Listener {

    /**
     * Member ids in reversed order, matching the rows given to showRecyclerView; removeMember
     * casts it to MutableList to delete entries.
     */
    lateinit var listMember: List<String>
    lateinit var listPendingMember: List<String>
    /**
     * Index of the current user's row, set only for a non-owner found in the member list;
     * otherwise it keeps this initial value.
     */
    private var positionUser = 900

    init {
        view.setPresenter(this)
    }

    public override fun getOwnerFromCurrentNetwork() {
        newNetworkManager.getNetworkOwner(object : INewNetworkManager.NetworkOwner {
            override fun getOwner(nameOwner: String) {
                getUserData(nameOwner)
            }
        })
    }

    public override fun getUserData(userID: String) {
        newUserManager.getName(userID, object : INewUserManager.UserData {
            override fun getData(name: String) {
                view.hideProgress()
                view.showOwner(name)
                // The owner's id, not the name, is what the member lists are fetched with.
                getListWithUserID(userID)
            }
        })
    }

    public override fun getListWithUserID(userID: String) {
        newNetworkManager.getDataNetwork(userID, object : INewNetworkManager.NetworkData {
            override fun getNetworkListAndPendingList(list: List<String>, listPending: List<String>, isOwner: Boolean) {
                convertUserIdToFullName(list, listPending, isOwner)
            }
        })
    }

    public override fun convertUserIdToFullName(list: List<String>, listPending: List<String>, isOwner: Boolean) {
        // An empty list is skipped entirely. The view gets no show call, and the matching lateinit
        // field stays unassigned. The ids are kept in the names' reversed order, so a row's
        // position finds its user.
        if (list.size > 0) {
            var listReady = ArrayList<String>()
            listMember = list.reversed().toMutableList()
            getAllNames(list, list.size, listReady, isOwner)
        }
        if (listPending.size > 0) {
            var listReadyPending = ArrayList<String>()
            listPendingMember = listPending.reversed().toMutableList()
            getAllNamesPending(listPending, listPending.size, listReadyPending, isOwner)
        }
    }

    override fun removePendingMember(position: Int) {
        // The local list and the view change only inside the manager's callback, after the remote
        // removal reports back.
        newNetworkManager.removeFromPendingMember(Controller.INSTANCE.currentNetwork.id, listPendingMember[position]) { e, dataReference ->
            (listPendingMember as MutableList).removeAt(position)
            view.updatePending(position)
            if (listPendingMember.size == 0) {
                view.removePendingTitle()
            }
            // Reloading devices with this presenter as listener leads to onDevicesLoaded.
            Dependencies.INSTANCE.getDevicesManager().fetchDevicesForNetwork(Controller.INSTANCE.currentNetwork.id, this)
        }
    }

    public override fun getAllNamesPending(list: List<String>, number: Int, listReady: MutableList<String>, isOwner: Boolean) {
        // Works from the end of list backward, one request at a time: with ids [a, b], b's name is
        // fetched first, then a's, giving names [b, a], and at number 0 the collected list is
        // shown.
        if (number != 0) {
            newUserManager.getName(list[number - 1], object : INewUserManager.UserData {
                override fun getData(name: String) {
                    listReady.add(name)
                    getAllNamesPending(list, number - 1, listReady, isOwner)
                }
            })
        }
        else view.showPendingMember(listReady, isOwner)
    }

    public override fun getAllNames(list: List<String>, number: Int, listReady: MutableList<String>, isOwner: Boolean) {
        if (number != 0) {
            if (!isOwner) {
                // Checked before the request starts, so listReady.size is the index the current
                // user's name will get. With ids [a, b, c] and current user b, c's name is already
                // at index 0, so positionUser becomes 1.
                if (Dependencies.INSTANCE.getUserManager().getCurrentUserID() == list[number - 1]) {
                    positionUser = listReady.size
                }
            }
            newUserManager.getName(list[number - 1], object : INewUserManager.UserData {
                override fun getData(name: String) {
                    listReady.add(name)
                    getAllNames(list, number - 1, listReady, isOwner)
                }
            })
        }
        else view.showRecyclerView(listReady, isOwner, positionUser)
    }

    public override fun removeMember(position: Int) {
        // Both remote removals are started and the row is dropped at once, without waiting for
        // either result.
        newUserManager.removeNetworkInNetworksIndex(listMember[position])
        newNetworkManager.removeMemberInNetwork(listMember[position])
        (listMember as MutableList).removeAt(position)
        view.update(position)
    }

    override fun onDevicesLoaded(devices: List<CloudDevice>?) {
        // Only the first device with a non-null id receives the command; a null list or one with
        // no ids sends nothing. The first argument is the current time in whole seconds.
        if (devices != null)   for (i in devices!!.indices) {
            if (devices!![i].id != null){
                Dependencies.INSTANCE.getNewDevicesManager().sendCommandNotificationNumber(devices!![i].id, Number(System.currentTimeMillis() / 1000, 4, true, -1.0f, "total_user"))
                break
            }
        }
    }

}
