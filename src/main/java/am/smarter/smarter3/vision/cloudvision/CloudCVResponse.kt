/*
 * Holds one recognition result with string coordinates, converted to a point on each read.
 */
package am.smarter.smarter3.vision.cloudvision

import android.graphics.PointF

class CloudCVResponse(
    var productId: String,
    var found: Boolean,
    var x: String,
    var y: String,
    var farmingStatus: String
) {
    val newPosition: PointF
        get() {
            try {
                return PointF(x.toFloat(), y.toFloat())

            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // If either coordinate fails to parse, the point is (-1, -1).
            return PointF(-1f, -1f)
        }

}
