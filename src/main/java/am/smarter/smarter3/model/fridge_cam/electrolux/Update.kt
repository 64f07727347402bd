/*
 * Mutable holder for a Long value, stats log fields with an Int increment, and status.
 */
package am.smarter.smarter3.model.fridge_cam.electrolux

class Update(
    var newValue: Long,
    var statsLogLast: Int,
    var statsLogValue: Boolean,
    var statsLogIncrement: Int,
    var status: String
)
