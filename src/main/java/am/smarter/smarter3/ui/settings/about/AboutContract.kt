/*
 * View callbacks for reporting the device region, errors and dialog changes.
 */
package am.smarter.smarter3.ui.settings.about

class AboutContract {
    interface View {
        fun showKettleSection()
        fun errorMessage()
        fun euRegion()
        fun usRegion()
        fun ukRegion()
        fun dismissDialog()
    }
}
