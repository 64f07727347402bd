/*
 * Lists what a sign-in presenter can ask its screen to do: navigate, report errors, toggle
 * loading.
 */
package am.smarter.smarter3.ui.login

interface SignInContract {

    interface View {
        fun goToNetwork()
        fun goToNewNetworks()
        fun showError()
        fun showEmailNotFound()
        fun showPasswordIncorrect()
        fun showErrorSocialNetwork()
        fun setLoading(works: Boolean)
    }
}
