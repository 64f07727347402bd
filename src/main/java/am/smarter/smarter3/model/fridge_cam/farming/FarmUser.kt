/*
 * Mutable holder for a user's state, timestamps and string task map.
 */
package am.smarter.smarter3.model.fridge_cam.farming

import java.util.HashMap

class FarmUser(var lastUpdate: Long, var lockTimestamp: Long, var tasks: HashMap<String, String>,
	var userState: String)
