/*
 * Keeps the on/off state of five weekday choices and four time-of-day choices for the schedule
 * screen, and turns them into an email body. A day toggle flips its flag and tells the view which
 * look to show. A time toggle only flips its flag and leaves the view to read it back. getDaysText
 * reads all nine flags at the moment it is called.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign

import am.smarter.smarter3.R
import android.app.Activity

class SetupSchedulePresenter(var view: SetupScheduleContract.View) {

    /**
     * Every flag starts false, so a new presenter has nothing selected.
     */
    var mondaySelected = false
    var tuesdaySelected = false
    var wednesdaySelected = false
    var thursdaySelected = false
    var fridaySelected = false

    var tenSelected = false
    var fourteenSelected = false
    var twelveSelected = false
    var sixteenSelected = false

    fun mondayClicked() {
        // The branch tests the old value, and the view call and the new value come from the same
        // branch, so the display and the flag stay in step.
        mondaySelected = if (mondaySelected) {
            view.showMondayDisabled()
            false
        } else {
            view.showMondaySelected()
            true
        }
    }

    fun tuesdayClicked() {
        tuesdaySelected = if (tuesdaySelected) {
            view.showTuesdayDisabled()
            false
        } else {
            view.showTuesdaySelected()
            true
        }
    }

    fun wednesdayClicked() {
        wednesdaySelected = if (wednesdaySelected) {
            view.showWednesdayDisabled()
            false
        } else {
            view.showWednesdaySelected()
            true
        }
    }

    fun thursdayClicked() {
        thursdaySelected = if (thursdaySelected) {
            view.showThursdayDisabled()
            false
        } else {
            view.showThursdaySelected()
            true
        }
    }

    fun fridayClicked() {
        fridaySelected = if (fridaySelected) {
            view.showFridayDisabled()
            false
        } else {
            view.showFridaySelected()
            true
        }
    }

    fun tenClicked() {
        // No view call here; the caller sets the button's checked state from tenSelected after
        // this returns.
        tenSelected = !tenSelected
    }

    fun fourClicked() {
        fourteenSelected = !fourteenSelected
    }

    fun twelveClicked() {
        twelveSelected = !twelveSelected
    }

    fun sixteenClicked() {
        sixteenSelected = !sixteenSelected
    }

    /**
     * Joins string resources with no separators added: the days header, each selected day from
     * Monday to Friday, the time header, then each selected time in the order 10, 12, 14, 16. For
     * example, Tuesday, Friday and 14 selected give: days header, Tuesday, Friday, time header,
     * 14. With nothing selected, only the two headers remain.
     */
    fun getDaysText(activity: Activity): String {
        val days = StringBuilder()
        days.append(activity.resources.getString(R.string.fc_setup_days))

        if (mondaySelected) {
            days.append(activity.resources.getString(R.string.fc_setup_monday))
        }

        if (tuesdaySelected) {
            days.append(activity.resources.getString(R.string.fc_setup_tuesday))
        }

        if (wednesdaySelected) {
            days.append(activity.resources.getString(R.string.fc_setup_wednesday))
        }

        if (thursdaySelected) {
            days.append(activity.resources.getString(R.string.fc_setup_thursday))
        }

        if (fridaySelected) {
            days.append(activity.resources.getString(R.string.fc_setup_friday))
        }

        days.append(activity.resources.getString(R.string.fc_setup_time))

        if (tenSelected) {
            days.append(activity.resources.getString(R.string.fc_setup_10))
        }

        if (twelveSelected) {
            days.append(activity.resources.getString(R.string.fc_setup_12))
        }

        if (fourteenSelected) {
            days.append(activity.resources.getString(R.string.fc_setup_14))
        }

        if (sixteenSelected) {
            days.append(activity.resources.getString(R.string.fc_setup_16))
        }

        return days.toString()
    }
}
