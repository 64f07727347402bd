/*
 * Contract for starting and stopping a Firebase listener on coffee strength.
 */
package am.smarter.smarter3.base

import com.google.firebase.database.ValueEventListener

/**
 * Function for coffee maker
 */
interface ICoffeeManager {

    fun startStrengthListener(listener: ValueEventListener)

    /**
     * Expects the listener that was passed to start.
     */
    fun stopStrengthListener(listener: ValueEventListener)
}
