/*
 * Contract for kettle state: paired start and stop calls attach and detach a Firebase
 * ValueEventListener for home mode, alarms and water temperature.
 */
package am.smarter.smarter3.base

import com.google.firebase.database.ValueEventListener

interface IKettleManager {

    fun startListenerHomeMode(listener: ValueEventListener)

    fun stopListenerHomeMode(listener: ValueEventListener)

    fun attachDeviceCloudAlarmsListener(listener: ValueEventListener)

    fun removeDeviceCloudAlarmsListener(listener: ValueEventListener)

    fun startListenerWaterTemperature(listener: ValueEventListener)

    fun stopListenerWaterTemperature(listener: ValueEventListener)

    /**
     * Has no callback parameter, so the caller gets no completion or error.
     */
    fun changeTemperature(temperature: Float)
}
