/*
 * Lists what a presenter may ask the schedule screen to do: show each weekday from Monday to
 * Friday as selected or disabled, and send the support email.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign

interface SetupScheduleContract {

    interface View {

        fun showMondaySelected()

        fun showMondayDisabled()

        fun showTuesdaySelected()

        fun showTuesdayDisabled()

        fun showWednesdaySelected()

        fun showWednesdayDisabled()

        fun showThursdaySelected()

        fun showThursdayDisabled()

        fun showFridaySelected()

        fun showFridayDisabled()

        fun sendEmail()

    }
}
