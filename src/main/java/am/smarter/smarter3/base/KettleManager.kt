/*
 * Maps each kettle operation to a CloudManager call on the current device under the "status" key.
 * The start and stop pairs attach and detach the caller's ValueEventListener on
 * formula_mode_enable, alarms and water_temperature, so each stop call needs the object given to
 * start.
 */
package am.smarter.smarter3.base

import com.google.firebase.database.ValueEventListener

class KettleManager : IKettleManager {

    override fun startListenerHomeMode(listener: ValueEventListener) = CloudManager.addCurrentDeviceListener(listener, "status", "formula_mode_enable")

    override fun stopListenerHomeMode(listener: ValueEventListener) = CloudManager.removeCurrentDeviceListener(listener, "status", "formula_mode_enable")

    override fun attachDeviceCloudAlarmsListener(listener: ValueEventListener) = CloudManager.addCurrentDeviceListener(listener, "status", "alarms")

    override fun removeDeviceCloudAlarmsListener(listener: ValueEventListener) = CloudManager.removeCurrentDeviceListener(listener, "status", "alarms")

    override fun startListenerWaterTemperature(listener: ValueEventListener) = CloudManager.addCurrentDeviceListener(listener, "status", "water_temperature")

    override fun stopListenerWaterTemperature(listener: ValueEventListener) = CloudManager.removeCurrentDeviceListener(listener, "status", "water_temperature")

    /**
     * Writes the target under boil_temperature without any listener, while readings come from
     * water_temperature, so a change is not confirmed to the caller.
     */
    override fun changeTemperature(temperature: Float) = CloudManager.setDeviceValueWhioutListener(temperature, "status", "boil_temperature")
}
