/*
 * Passes a new network's name and the current user's ID to the shared network manager, and when
 * the manager calls finish, tells the fragment to close its screen.
 */
package am.smarter.smarter3.ui.networks.add

import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.INewNetworkManager

class NetworkNewPresenter(var view: NetworkNewFragment)
{
    fun setOwnerNetwork(networkName: String)
    {
        val userId = Dependencies.INSTANCE.userManager.currentUserID
        Dependencies.INSTANCE.newNetworkManager.setOwnerNetwork(networkName, userId, object : INewNetworkManager.AddNewNetworkListener
        {
            override fun nameError()
            {
            }

            override fun finish()
            {
                view.finishNewNetwork()
            }
        })
    }
}
