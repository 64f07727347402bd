/*
 * Shows a device's reward points on a settings view. The constructor makes itself the view's
 * presenter and builds one listener. onStart registers that listener through the rewards manager,
 * and onStop removes it using the same device type and id.
 */
package am.smarter.smarter3.ui.fridge_cam.settings

import am.smarter.smarter3.base.IRewardsManager

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class FcSettingsPresenter(
    var view: FcSettingsContract.View,
    var deviceType: String,
    var deviceId: String,
    var rewardsManager: IRewardsManager
) : FcSettingsContract.Presenter {

    var listener: ValueEventListener

    init {
        view.presenter = this

        listener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value != null) {
                    // A non-null value must be a Long or this cast throws; for example, 120 is
                    // shown as "120pts".
                    this@FcSettingsPresenter.view.showPoints("${(dataSnapshot.value as Long)}pts")
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        }
    }

    override fun onStart() {
        rewardsManager.startCurrentSmarterPoints(deviceType, deviceId, listener)
    }

    override fun onStop() {
        rewardsManager.stopCurrentSmarterPoints(deviceType, deviceId, listener)
    }
}
