/*
 * Defines a shared base address plus relative paths for starting, streaming, cancelling and
 * stopping the feed, and for confirming the door closed.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.newstreaming

class Constant{
  companion object{
    const val baseUrl = "https://agent.electricimp.com/"
    const val startFeedUrl = "/od2_start_feed"
    const val confirmDoorCloseUrl = "/confirm_door_closed"
    const val cancelFeedUrl = "/od2_cancel_feed_stream"
    const val streamFeed1Url = "/stream_feed"
    const val stopFeedUrl = "/od2_stop_feed"
  }
}
