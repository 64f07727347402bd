/*
 * Runs the sign-up screen: password strength check, email account creation and social sign-in.
 * Both creation paths end in saveInAccount, which saves the encoded email and then loads networks
 * to choose goToNetwork or goToNewNetworks. Each step starts from the previous step's success
 * callback. The password check only reports pass or fail to the view and does not start account
 * creation itself.
 */
package am.smarter.smarter3.ui.login

import am.smarter.smarter3.base.INewUserManager
import am.smarter.smarter3.base.IUserManager
import am.smarter.smarter3.model.UserData
import com.google.firebase.auth.AuthCredential

class SignUpPresenter(
    var view: SignUpContract.View,
    var newUserManager: INewUserManager,
    var userManager: IUserManager
) {


    fun getNetworks() {
        newUserManager.getNetworks(object : INewUserManager.Network {
            override fun getNetwork(
                networkList: ArrayList<String>,
                networkListWithKey: HashMap<String, String>
            ) {
                // The network data is not read here, and no FCM token is set. This callback only
                // navigates.
                view.goToNetwork()
            }

            override fun emptyList() {
                view.goToNewNetworks()
            }
        })

    }

    /**
     * The check is strictly longer than 6, so a 6-character password fails and a 7-character one
     * passes.
     */
    private fun checkLength(password: String): Boolean {
        return password.length > 6
    }
    /**
     * Each character sets at most one flag, tested as digit, then upper case, then lower case.
     * Symbols set none. For example, "Abcdef1" has all three flags and length 7, so gotLogin runs,
     * while "Abcde1" has length 6 and fails.
     */
    fun checkNumberIterateString(str: String) {
        var digitExist = false
        var upperExist = false
        var lowerExist = false
        for (i in 0 until str.length) {
            val ch = str[i]
            if (Character.isDigit(ch)) {
                digitExist = true
            } else if (Character.isUpperCase(ch)) {
                upperExist = true
            } else if (Character.isLowerCase(ch)) {
                lowerExist = true
            }
        }
        // The infix and does not short-circuit, so checkLength runs even when a flag is false. The
        // result is the same either way.
        if ((digitExist and upperExist and lowerExist)and checkLength(str)) {
            view.gotLogin()
        } else {
            view.showErrorPassword()
        }
    }


    /**
     * No password check runs on this path. It goes straight to account creation.
     */
    fun createUser(
        name: String,
        lastName: String,
        email: String,
        password: String
    ) {
        saveInUser(name, lastName, email, password)
    }

    fun saveInAccount() {
        userManager.saveEncodedEmailToFirebase(object : IUserManager.EncodedEmailSetterListener {
            override fun onSuccess() {
                view.setLoading(false)
                getNetworks()
            }

            override fun onError(errorMessage: String) {
                view.setLoading(false)
                view.showErrorCreateUser()
            }
        })

    }

    fun saveInUser(
        name: String,
        lastName: String,
        email: String,
        password: String
    ) {
        userManager.createUserWithEmailAndPassword(
            name,
            lastName,
            email,
            password,
            object : IUserManager.SignUpListener {
                // An email that is already in use gets its own message, separate from other
                // creation failures.
                override fun onSignUpEmailIsUsed() {
                    view.setLoading(false)
                    view.showEmailIsAlreadyUsed()
                }

                override fun onSignUpComplete(userData: UserData) {
                    saveInAccount()
                }

                override fun onSignUpError() {
                    view.setLoading(false)
                    view.showErrorCreateUser()
                }
            })
    }

    fun loginGoogleTwitter(
        credential: AuthCredential,
        firstName: String,
        lastName: String,
        email: String,
        photoString: String
    ) {
        userManager.signInWithTwitterAndGoogle(
            credential,
            firstName,
            lastName,
            email,
            photoString,
            object : IUserManager.SignInListener {
                override fun onSignInComplete(userData: UserData) {
                    saveInAccount()
                }

                // Social sign-in failures reuse the create-user error message.
                override fun onSignInError(error: String) {
                    view.showErrorCreateUser()
                }
            })
    }
}
