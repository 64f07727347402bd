/*
 * Mutable holder for a reward: two titles, explanation, points text, integer image.
 */
package am.smarter.smarter3.model.fridge_cam.rewards

class Reward(
	var title: String,
	var secondTitle: String,
	var points: String,
	var explanation: String,
	var image: Int
)
