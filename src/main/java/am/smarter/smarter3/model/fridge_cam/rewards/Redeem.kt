/*
 * Mutable holder pairing a title and points text with an integer image.
 */
package am.smarter.smarter3.model.fridge_cam.rewards

class Redeem(
	var title: String,
	var points: String,
	var image: Int
)
