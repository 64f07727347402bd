package am.smarter.smarter3.ui.settings.about

import am.smarter.smarter3.base.INewDevicesManager

/**
 * Presenter used to send and get data relative to region.
 */
class AboutPresenter(private var view: AboutContract.View, private val newDevicesManager: INewDevicesManager) {

    /**
     * Sends the region code to the device. On success the view is told which region (1 = US, 2 = EU, 3 = UK) was set;
     * an out-of-range code or a failed request shows an error.
     *
     * @param region region code.
     */
    fun sendRegion(region: Int) {
        // Codes outside 1..3 never reach the device; the view gets an error at once.
        if (1 <= region && 3 >= region) {
            newDevicesManager.sendRegion(region, object : INewDevicesManager.RegionListener {
                override fun successful() {
                    // Uses the code that was sent rather than one read back, since this success
                    // callback carries no region.
                    when (region) {
                        1 -> {
                            view.usRegion()
                        }
                        2 -> {
                            view.euRegion()
                        }
                        3 -> {
                            view.ukRegion()
                        }
                    }
                }

                override fun error(error: String) {
                    // The error text is ignored; the view always shows its generic error.
                    view.errorMessage()
                }

            })
        } else {
            view.errorMessage()
        }
    }

    /**
     * Reads the region code from the device and tells the view which region (1 = US, 2 = EU, 3 = UK) it has;
     * an out-of-range code or a failed request shows an error.
     */
    fun getRegion() {
        newDevicesManager.getRegion(object : INewDevicesManager.GetRegionListener {
            override fun successful(region: Int) {
                // The device may report a code outside 1..3. The when below has no else, so
                // without this check such a code would update nothing.
                if (region in 1..3) {
                    when (region) {
                        1 -> {
                            view.usRegion()
                        }
                        2 -> {
                            view.euRegion()
                        }
                        3 -> {
                            view.ukRegion()
                        }
                    }
                } else {
                    view.errorMessage()
                }
            }

            override fun error(error: String) {
                view.errorMessage()
            }
        })
    }
}
