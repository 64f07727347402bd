/*
 * Splits the intro screen into a View that shows dialogs and navigates, and a Presenter that
 * checks an invite link against a network's pending members.
 */
package am.smarter.smarter3.ui.intro

interface IntroContract {

    interface View {
        fun setPresenter(presenter: Presenter)
        fun goToMainScreen()
        fun showInviteDialog(uri: String, userId: String)
        fun showUserAdded()
    }

    interface Presenter {
        fun convertLinkToNetworkID(uri: String): String
        fun getInvitation(uri: String, userId: String)
        fun removeFromPending(networkId: String,userId: String)
        fun checkPendingList(networkId: String)
    }
}
