/*
 * Declares the callbacks SignUpPresenter uses for loading state, password and creation errors, and
 * navigation.
 */
package am.smarter.smarter3.ui.login

interface SignUpContract {

    interface View {

        fun setLoading(enabled: Boolean)

        fun gotLogin()

        fun showErrorPassword()

        fun showErrorCreateUser()

        fun showEmailIsAlreadyUsed()

        fun goToNetwork()

        fun goToNewNetworks()
    }
}
