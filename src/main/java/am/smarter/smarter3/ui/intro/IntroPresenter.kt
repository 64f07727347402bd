/*
 * Handles invite links for the intro screen. It trims the link path to a network id, reads that
 * network's pending members, and asks the view to show an invite if the current user is among
 * them. Accepting adds the network to the user's index and the user to the network. On success it
 * clears the pending entry. Clearing, whether on accept or on decline, fetches the network's
 * devices and sends a "total_user" notification through the first device that has an id.
 */
package am.smarter.smarter3.ui.intro

import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.IDevicesManager
import am.smarter.smarter3.base.INewNetworkManager
import am.smarter.smarter3.base.INewUserManager
import am.smarter.smarter3.model.CloudDevice
import am.smarter.smarter3.model.fridge_cam.electrolux.Number

import com.google.firebase.database.DatabaseReference

class IntroPresenter(
    var view: IntroContract.View,
    var newNetworkManager: INewNetworkManager,
    var newUserManager: INewUserManager
) : IntroContract.Presenter {

    init {
        // The view starts checkPendingList from this callback; the constructor properties are
        // already assigned by then.
        view.setPresenter(this)
    }

    // Skips the first 9 characters of the link path
    override fun convertLinkToNetworkID(data: String): String {
        // For example, a 12-character path yields its last 3 characters; a path shorter than 9
        // makes substring throw.
        return data.substring(9)
    }

    override fun getInvitation(networkId: String, userId: String) {
        newUserManager.addNetworkInNetworkIndex(networkId)
        newNetworkManager.addUserInNetwork(networkId,userId, DatabaseReference.CompletionListener { error, ref ->
            // A failed join keeps the invitation pending; accept() already navigates on.
            if (error == null) {
                this.removeFromPending(networkId,userId)
                this.view.showUserAdded()
            }
        })
    }

    override fun removeFromPending(networkId: String, userId: String) {
        // The removal's error is not checked, so the device fetch runs in either case.
        newNetworkManager.removeFromPendingMember(networkId,userId, DatabaseReference.CompletionListener { error, ref ->
            Dependencies.INSTANCE.devicesManager.fetchDevicesForNetwork(
                networkId,
                object : IDevicesManager.Listener {
                    override fun onDevicesLoaded(devices: MutableList<CloudDevice>?) {
                        devicesLoaded(networkId, devices)
                    }
                })
        })
    }

    override fun checkPendingList(networkId: String) {
        newNetworkManager.getListPendingMembersInNetwork(networkId,object : INewNetworkManager.GetList{
            override fun listReady(list: List<String>) {
                // The comparison uses the shared userManager's current user id, not the
                // newUserManager passed to the constructor.
                if (list.any { it == Dependencies.INSTANCE.userManager.getCurrentUserID() }){
                    view.showInviteDialog(networkId, Dependencies.INSTANCE.userManager.getCurrentUserID())
                } else {
                    view.goToMainScreen()
                }
            }

            override fun emptyList() {
                view.goToMainScreen()
            }
        })
    }

    fun devicesLoaded(networkId: String, devices: List<CloudDevice>?) {
        if (devices != null) {
            // The loop stops after the first device with a non-null id, so at most one
            // notification is sent; a null list or no ids sends nothing.
            for (i in 0 until devices.size) {
                val cloudDevice: CloudDevice = devices[i]
                if (cloudDevice.id != null) {
                    Dependencies.INSTANCE.newDevicesManager.sendCommandNotificationNumberWithNetwork(
                        cloudDevice.id!!, Number(System.currentTimeMillis() / 1000, 4, true, -1f, "total_user"), networkId
                    )
                    break
                }
            }
        }
    }
}
