/*
 * Contract for user lookups, profile data and network index entries, with results delivered
 * through small listener interfaces or raw Firebase listeners. Most reads split success from error
 * callbacks, while UserData carries only a name.
 */
package am.smarter.smarter3.base

import com.google.firebase.database.ValueEventListener

interface INewUserManager {

    interface SendEmail {
        fun showNotFoundDialog()
        fun showInvalidEmail()
        fun onUserExists(result: String)
    }

    /**
     * Takes the email already Base64 encoded; the listener separates not found, invalid email and
     * an existing user.
     */
    fun lookForUser(base64EncodedEmail: String, listener: SendEmail)

    interface SendTelephoneNumber {
        fun showError()
    }

    fun setPhoneNumber(number: String, listener: SendTelephoneNumber)

    fun removeNetworkWithListener(listener: ValueEventListener)

    fun startNetworksWithListener(listener: ValueEventListener)

    fun addNetworkInNetworkIndex(networkId: String)

    fun removeNetworkInNetworksIndex(userId: String)

    interface Network {
        // Delivers networks both as a list and as a map.
        fun getNetwork(networkList: ArrayList<String>, networkListWithKey: HashMap<String, String>)
        fun emptyList()
    }

    fun getNetworks(listener: Network)

    interface UserData {
        fun getData(name: String)
    }

    fun getName(userID: String, listener: UserData)

    fun getLastName(name: String, userID: String, listener: UserData)

    interface AllUserData {
        fun showError()
        fun getDataUser(user: am.smarter.smarter3.model.UserData)
    }

    fun getAllUserdata(userID: String, listener: AllUserData)

    fun setUnSetUser(time: Long)

    /**
     * Both user flag setters take a Long time.
     */
    fun setElectroluxUser(time: Long)

    interface ElectroluxUser {
        fun electroluxUser()
        fun noElectroluxUser()
        fun error()
    }

    fun getElectroluxUser(listener: ElectroluxUser)
}
