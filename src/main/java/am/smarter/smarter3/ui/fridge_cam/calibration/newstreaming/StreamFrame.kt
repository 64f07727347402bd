/*
 * Pairs one bitmap with an integer timestamp that orders playback.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.newstreaming

import android.graphics.Bitmap

data class StreamFrame(

  val image: Bitmap,
  val timeStamp: Int
)
