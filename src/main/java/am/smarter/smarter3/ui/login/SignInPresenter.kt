/*
 * Runs the sign-in flow as a chain of listener callbacks. Email sign-in first looks the account up
 * by its encoded email, then signs in with the plain email and password. A social sign-in joins
 * the same chain at saveInAccount. saveInAccount stores the encoded email and then loads networks,
 * and getNetworks picks goToNetwork or goToNewNetworks. Each step starts only from the previous
 * step's success callback, so any failure stops the chain and reports an error to the view.
 */
package am.smarter.smarter3.ui.login

import am.smarter.smarter3.base.INetworksManager
import am.smarter.smarter3.base.INewUserManager
import am.smarter.smarter3.base.IUserManager
import am.smarter.smarter3.model.UserData
import android.util.Log
import com.google.firebase.auth.AuthCredential
import java.io.UnsupportedEncodingException

class SignInPresenter(
    var view: SignInContract.View,
    var newUserManager: INewUserManager,
    var userManager: IUserManager,
    var networksManager: INetworksManager
) {

    fun getNetworks() {
        newUserManager.getNetworks(object : INewUserManager.Network {
            override fun getNetwork(
                networkList: ArrayList<String>,
                networkListWithKey: HashMap<String, String>
            ) {
                // Only the map keys are read. The FCM token is registered for every key before
                // goToNetwork runs.
                for ((key) in networkListWithKey) {
                    Log.e("", key)
                    setFCMTokenNetwork(key)
                }
                view.goToNetwork()
            }

            override fun emptyList() {
                view.goToNewNetworks()
            }
        })
    }

    fun lookForUser(
        base64EncodedEmail: String,
        email: String,
        password: String,
        timestamp: String
    ) {
        try {

            // The lookup uses the base64-encoded email. The plain email and password are only used
            // later, in login.
            newUserManager.lookForUser(base64EncodedEmail, object : INewUserManager.SendEmail {

                override fun showInvalidEmail() {
                    view.setLoading(false)
                    view.showEmailNotFound()
                }

                // A found account goes straight to password sign-in, and the timestamp is passed
                // along to saveInAccount.
                override fun onUserExists(result: String) {

                    login(email, password, timestamp)
                }

                override fun showNotFoundDialog() {
                    view.setLoading(false)
                    view.showEmailNotFound()
                }
            })
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            view.showEmailNotFound()
        }
    }

    fun login(
        email: String,
        password: String,
        timestamp: String
    ) {
        userManager.signInWithEmailAndPassword(
            email,
            password,
            object : IUserManager.SignInListener {
                override fun onSignInComplete(userData: UserData) {

                    saveInAccount(timestamp)
                }

                // Every sign-in error is shown as a wrong password, whatever the message says.
                override fun onSignInError(message: String) {
                    view.setLoading(false)
                    view.showPasswordIncorrect()
                }
            })
    }

    fun loginGoogleTwitter(
        credential: AuthCredential,
        firstName: String,
        lastName: String,
        email: String,
        photoString: String,
        timestamp: String
    ) {
        userManager.signInWithTwitterAndGoogle(
            credential,
            firstName,
            lastName,
            email,
            photoString,
            object : IUserManager.SignInListener {
                override fun onSignInComplete(userData: UserData) {
                    // An empty timestamp still saves the account; it only skips the accepted
                    // conditions in saveInAccount.
                    saveInAccount(timestamp)
                }

                override fun onSignInError(error: String) {
                    view.showErrorSocialNetwork()
                }
            })
    }

    /**
     * Shared end step of both sign-in paths. On success it clears loading and loads networks.
     * Conditions are marked accepted only when the timestamp is non-empty.
     */
    fun saveInAccount(timestamp: String) {
        userManager.saveEncodedEmailToFirebase(object : IUserManager.EncodedEmailSetterListener {
            override fun onSuccess() {
                view.setLoading(false)
                getNetworks()
                if (timestamp.isNotEmpty()) {
                    userManager.setAcceptedConditions()
                }
            }

            // A failed save of the encoded email is also shown as a wrong password.
            override fun onError(errorMessage: String) {
                view.showPasswordIncorrect()
            }
        })


    }

    fun setFCMTokenNetwork(networkID: String) {
        networksManager.setFCMTokenNetwork(networkID)
    }
}
