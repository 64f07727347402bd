/*
 * Callback contract for posting text messages and signalling a stop failure.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.newstreaming

interface MessageListener{
  fun postMessage(message: String)
  fun stopFailMessage()
}
