/*
 * Mutable holder for one history entry, with points and date as text.
 */
package am.smarter.smarter3.model.fridge_cam.rewards

class HistoryPoint(
	var title: String,
	var points: String,
	var date: String,
	var type: String
)
