/*
 * Mutable holder for a Long value, stats log fields with a Float increment, and status.
 */
package am.smarter.smarter3.model.fridge_cam.electrolux

class Number(
    var newValue: Long,
    var statsLogLast: Int,
    var statsLogValue: Boolean,
    var statsLogIncrement: Float,
    var status: String
)
