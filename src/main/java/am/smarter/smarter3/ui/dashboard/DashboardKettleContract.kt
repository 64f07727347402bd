/*
 * Declares the callbacks a kettle dashboard screen implements so a presenter can push alarms, home
 * and formula mode, temperature trend and water level text into it.
 */
package am.smarter.smarter3.ui.dashboard

import am.smarter.smarter3.model.GenericAlarm

class DashboardKettleContract {

    interface View {
        fun saveAndSetAlarms(alarms: ArrayList<GenericAlarm>)
        fun showHomeMode(show: Boolean)
        fun showFormulaMode()
        fun hideFormulaMode()
        fun sameTemperatureIcon()
        fun temperatureUp()
        fun temperatureDown()
        fun refreshWaterLevel(newText: String)
        fun scrollToTheFirst()
        fun hideTeaCoffeeQuickButtons(hide: Boolean)
    }
}
