/*
 * Links the location prompt view to a presenter that receives one of two user answers.
 */
package am.smarter.smarter3.ui.location

import am.smarter.smarter3.base.NewBaseView

interface LocationContract {

    interface View : NewBaseView<Presenter>

    interface Presenter {

        fun sendLocationAcceptedZero()

        fun sendLocationAccepted()
    }

}
