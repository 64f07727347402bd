/*
 * Declares the callbacks a troubleshooting view implements: page and error display, success with a
 * device ID and agent URL, device problems, cloud and gold-cloud connections, and region-selection
 * prompts.
 */
package am.smarter.smarter3.ui.devices.setup

interface TroubleshootingContract {
    interface View {
        fun showTroubleshootingPage()

        fun errorMessage()

        fun onDeviceSuccessfullyConnected(deviceID: String, agentURL: String)

        fun showDeviceProblems(deviceID: String)

        fun showConnectedCloud(deviceID: String, agentURL: String)

        fun showConnectedCloudGold(deviceID: String, agentURL: String)

        fun selectRegionMessage()

        fun ukSelected()

        fun usSelected()

        fun euSelected()
    }
}
