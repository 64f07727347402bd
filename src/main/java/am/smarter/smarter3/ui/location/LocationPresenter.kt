/*
 * Forwards each of the dialog's two answers to the user manager, and registers itself as the
 * dialog's presenter when constructed.
 */
package am.smarter.smarter3.ui.location

import am.smarter.smarter3.base.IUserManager

class LocationPresenter(var view: LocationDialog, var userManager: IUserManager) :
    LocationContract.Presenter {
    init {
        view.presenter = this
    }

    override fun sendLocationAcceptedZero() {
        userManager.setLocationAcceptedZero()
    }

    override fun sendLocationAccepted() {
        userManager.setLocationAccepted()
    }
}
