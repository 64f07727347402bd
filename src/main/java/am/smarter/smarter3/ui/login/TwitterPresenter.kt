/*
 * Chooses the fragment's next screen from the user's networks. The new-user manager comes from the
 * Dependencies singleton, not from a constructor argument.
 */
package am.smarter.smarter3.ui.login

import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.INewUserManager

class TwitterPresenter(var view: TwitterGenericFragment){




    fun getNetworks(){
        Dependencies.INSTANCE.newUserManager.getNetworks(object :INewUserManager.Network{
            override fun getNetwork(
                networkList: ArrayList<String>,
                networkListWithKey: HashMap<String, String>
            ) {
                view.goToNetwork()
            }

            override fun emptyList() {
                view.goToNewNetworks()
            }


        })
    }



}
