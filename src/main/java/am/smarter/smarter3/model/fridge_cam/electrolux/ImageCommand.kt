/*
 * Mutable holder for an image command's string value, stats log fields and status.
 */
package am.smarter.smarter3.model.fridge_cam.electrolux

class ImageCommand(
    var newValue: String,
    var statsLogLast: Int,
    var statsLogValue: Boolean,
    var statsLogIncrement: Int,
    var status: String
)
