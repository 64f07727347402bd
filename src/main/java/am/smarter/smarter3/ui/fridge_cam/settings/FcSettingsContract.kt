package am.smarter.smarter3.ui.fridge_cam.settings

import am.smarter.smarter3.base.NewBaseView

interface FcSettingsContract {
    /**
     * Presenter for the Fridge Camera settings screen.
     */
    interface Presenter {
        fun onStart()

        fun onStop()
    }

    /**
     * Main UI for the Fridge Camera settings screen.
     */
    interface View : NewBaseView<Presenter> {
        /**
         * Points arrive as a String, so any formatting must happen before this call.
         */
        fun showPoints(points: String)
    }
}
