/*
 * Contract for shared networks of users and devices. Membership writes take a Firebase
 * CompletionListener directly, while reads and deletions report through small listener interfaces,
 * most of which split a result from an error. Some calls take a network or owner id, and others
 * such as getNetworkOwner, deleteCurrentNetwork and getNumberOfMemberAndPendingUser take none, so
 * they act on a network chosen by the implementation.
 */
package am.smarter.smarter3.base

import com.google.firebase.database.DatabaseReference

interface INewNetworkManager {

    fun setNameNetwork(newName: String,listener: FinishUploadName)

    /**
     * Adding to pending, removing from pending and adding as a member are separate calls, each
     * taking a CompletionListener.
     */
    fun addUserInNetworkPendingMember(networkId: String, userID: String, listener: DatabaseReference.CompletionListener)

    fun removeFromPendingMember(networkId: String, userID: String, listener: DatabaseReference.CompletionListener)

    fun addUserInNetwork(networkId: String, userID: String, listener: DatabaseReference.CompletionListener)

    fun removeMemberInNetwork(userID: String)

    interface FinishUploadName {
        fun newNameReady()
        fun error()
    }

    fun getNetwork(networkId: String, listener: NetworkListener)

    interface NetworkListener {
        fun nameNetWork(networkName: String)
        fun nameError()
    }

    /**
     * NetworkOwner has no error callback, so a failed lookup can only be reported by not calling
     * back.
     */
    fun getNetworkOwner(listener: NetworkOwner)

    interface  NetworkOwner{
        fun getOwner(nameOwner: String)
    }

    interface AllDataNetwork {
        fun getDataNetwork(name: String)
        fun error()
    }

    fun getAllDataNetwork(ownerUserID: String, listener: AllDataNetwork)

    fun getDataNetwork(ownerUserID: String, listener: NetworkData)

    interface NetworkData {
        // Delivers the member list, the pending list and an ownership flag in a single call.
        fun getNetworkListAndPendingList(list: List<String>, listPending: List<String>, isOwner: Boolean)
    }

    /**
     * An empty pending list is reported through emptyList instead of listReady.
     */
    interface GetList {
        fun listReady(list: List<String>)
        fun emptyList()
    }

    fun getListPendingMembersInNetwork(networkId: String, listener: GetList)

    interface DeleteDeviceFromNetwork {
        fun removeDelete()
        fun error()
    }

    fun removeDeviceFromNetwork(networkId: String, productId: String, listener: DeleteDeviceFromNetwork)

    interface GetNumberMemberAndPending {
        fun getNumber(number: Int)
        fun error()
    }

    /**
     * Reports a single Int covering both members and pending users.
     */
    fun getNumberOfMemberAndPendingUser(listener: GetNumberMemberAndPending)

    interface AddNewNetworkListener {
        fun finish()
        fun nameError()
    }

    fun setOwnerNetwork(networkName: String, userUid: String, listener: AddNewNetworkListener)

    interface DeleteNetwork {
        fun networkHasBeenDelete()
        fun error()
    }

    fun deleteCurrentNetwork(listener: DeleteNetwork)

    /**
     * Delivers devices as a String to String map.
     */
    interface CloudDeviceListener {
         fun onDevicesLoaded(devices: HashMap<String, String>)
    }

    fun getDeviceAssociatedDevice(networkId: String, listener: CloudDeviceListener)
}
