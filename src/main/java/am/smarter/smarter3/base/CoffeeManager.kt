/*
 * Adds or removes the given ValueEventListener on the current device under the keys "status" and
 * "coffee_strength" through CloudManager, so stop should get the listener object that was given to
 * start.
 */
package am.smarter.smarter3.base

import com.google.firebase.database.ValueEventListener

class CoffeeManager : ICoffeeManager {

    override fun startStrengthListener(listener: ValueEventListener) = CloudManager.addCurrentDeviceListener(listener, "status", "coffee_strength")

    override fun stopStrengthListener(listener: ValueEventListener) = CloudManager.removeCurrentDeviceListener(listener, "status", "coffee_strength")

}
