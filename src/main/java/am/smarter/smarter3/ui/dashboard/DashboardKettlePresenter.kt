/*
 * Turns kettle data into dashboard updates. Firebase value listeners, registered through the
 * kettle manager, push the formula-mode flag, the temperature trend and the user's alarms to the
 * view. The stored water level becomes three readings (level word, cups, millilitres), listed with
 * the unit saved in shared preferences first. When the adapter reports a unit pick, the presenter
 * saves it, rebuilds the list and refreshes the headline reading. Each start or attach call has a
 * stop or remove partner that must get the same listener object.
 */
package am.smarter.smarter3.ui.dashboard

import am.smarter.smarter3.R
import am.smarter.smarter3.alarm_helpers.AlarmHelper
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.IKettleManager
import am.smarter.smarter3.model.GenericAlarm
import am.smarter.smarter3.model.KettleCloudAlarm
import am.smarter.smarter3.util.AlarmComparator

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

import java.util.Collections

class DashboardKettlePresenter(var view : DashboardKettleContract.View, var kettleManager: IKettleManager, var context: Context) {

    /**
     * Raw level read by all three band functions: 0..12, 13..38, 39..62, 63..87, and everything
     * else in the last band.
     */
    var waterLevel: Int = 0
    /**
     * Last temperature seen. Zero means no reading yet, so the first update shows the
     * same-temperature icon instead of a trend.
     */
    private var waterTemperature: Long = 0
    val waterList = mutableListOf<Item>()
    /**
     * Holds the chosen display unit under the key "unit", which createWaterList and the adapter
     * callback read back.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("unit", Context.MODE_PRIVATE)

    var formulaModeListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // The snapshot value is cast to Boolean and passed on directly, so true hides the tea
            // and coffee quick buttons.
            var mFormulaModeEnabled : Boolean = dataSnapshot.value as Boolean
            view.hideTeaCoffeeQuickButtons(mFormulaModeEnabled)
        }
        override fun onCancelled(databaseError: DatabaseError) {}
    }

    var temperaturaListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val mTemperatureActual: Long = dataSnapshot.value as Long
            // Example: with a previous reading of 80, a new 85 calls temperatureUp, a new 75 calls
            // temperatureDown, and a new 80 keeps the same icon.
            if (waterTemperature == 0.toLong()) {
                view.sameTemperatureIcon()
            } else if (mTemperatureActual > waterTemperature) {
                view.temperatureUp()
            } else if (mTemperatureActual < waterTemperature) {
                view.temperatureDown()
            } else {
                view.sameTemperatureIcon()
            }
            // Stored after the comparison so that the next update is compared against this
            // reading.
            waterTemperature = mTemperatureActual
        }

        override fun onCancelled(databaseError: DatabaseError) {}
    }

    private val mAlarmsListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val alarms = ArrayList<GenericAlarm>()
            // Map from alarm key to raw alarm data. It is null when the node has no data, and then
            // an empty list still reaches the view.
            val mAlarmsValues = dataSnapshot.value as HashMap<String, Any?>?
            Log.e("WakeUpModeFragment","AlarmsReceived")
            if(mAlarmsValues != null) {
                for ((key, value) in mAlarmsValues) {
                    if (value != null) {
                        var kettleCloudAlarm = KettleCloudAlarm.constructAlarmWithHashMap(value)
                        if (kettleCloudAlarm != null) {
                            // The map key becomes the alarm's identifier before conversion to a
                            // local alarm.
                            kettleCloudAlarm.alarm = key
                            var localAlarm = kettleCloudAlarm.toLocalKettleAlarm()
                            // Only alarms whose userId matches the current user's id, ignoring
                            // case, are kept.
                            if (localAlarm != null && localAlarm.userId.equals(Controller.INSTANCE.userData.id, ignoreCase = true)) {
                                localAlarm.setId(context)
                                alarms.add(localAlarm)
                            }
                        }
                    }
                }
            }
            // The list is sorted before it is handed to the view to be saved and shown.
            Collections.sort(alarms, AlarmComparator())
            view.saveAndSetAlarms(alarms)
        }

        override fun onCancelled(firebaseError: DatabaseError) {}
    }

    /**
     * The start and stop pair pass the same listener field, so the manager gets back the object it
     * registered.
     */
    fun startKettleFormulaModeListener() {
        kettleManager.startListenerHomeMode(formulaModeListener)
    }

    fun stopFormulaModeListener() {
        kettleManager.stopListenerHomeMode(formulaModeListener)
    }

    fun startWaterTemperatureListener() {
        kettleManager.startListenerWaterTemperature(temperaturaListener)
    }

    fun stopWaterTemperatureListener() {
        kettleManager.stopListenerWaterTemperature(temperaturaListener)
    }

    fun attachDeviceCloudAlarmsListener(){
        kettleManager.attachDeviceCloudAlarmsListener(mAlarmsListener)
    }

    fun removeDeviceCloudAlarmsListener(){
        kettleManager.removeDeviceCloudAlarmsListener(mAlarmsListener)
    }

    fun checkHomeMode() {
        // Home-mode is shown only when a home alarm exists for the current device and is enabled.
        // The current device must be non-null, or the non-null assertion throws.
        if (AlarmHelper.getHomeAlarm(context, Controller.INSTANCE.currentNetwork.currentDevice!!.id, Controller.INSTANCE.currentNetwork.currentDevice!!.type) == null){
            view.showHomeMode(false)
        } else {
            if (AlarmHelper.getHomeAlarm(context, Controller.INSTANCE.currentNetwork.currentDevice!!.id, Controller.INSTANCE.currentNetwork.currentDevice!!.type).isEnabled) {
                view.showHomeMode(true)
            } else {
                view.showHomeMode(false)
            }
        }
    }

    /**
     * Same lookup as checkHomeMode, but it returns the result: false when no home alarm exists.
     */
    fun isHomeMode(): Boolean {
        return if (AlarmHelper.getHomeAlarm(context, Controller.INSTANCE.currentNetwork.currentDevice!!.id, Controller.INSTANCE.currentNetwork.currentDevice!!.type) == null){
            false
        } else {
            AlarmHelper.getHomeAlarm(context, Controller.INSTANCE.currentNetwork.currentDevice!!.id, Controller.INSTANCE.currentNetwork.currentDevice!!.type).isEnabled
        }
    }

    fun changeTemperature(boilTemperature: Float) {
        kettleManager.changeTemperature(boilTemperature)
    }

    /**
     * The unit is compared against localized strings. Any other value, including the default
     * k_unit, puts the level word first.
     */
    private fun choose(unit: String){
        if (unit == context.getString(R.string.c_cup_title)) {
            this.createWaterListCupsFirst()
        } else if(unit == context.getString(R.string.k_ml)) {
            this.createWaterListMlFirst()
        } else {
            this.createWaterListUnitFirst()
        }
    }
    private fun createWaterListUnitFirst() {
        // The shared list is emptied and refilled in place, then passed to the adapter.
        waterList.removeAll{true}
        waterList.add(Item(getBasicUnit(waterLevel),context.getString(R.string.k_unit)!!))
        waterList.add(Item(getCups(waterLevel),context.getString(R.string.c_cup_title)!!))
        waterList.add(Item(getMlUnit(waterLevel),context.getString(R.string.k_ml)!!))
        adapter.setItems(waterList)
    }

    private fun createWaterListCupsFirst() {
        waterList.removeAll{true}
        waterList.add(Item(getCups(waterLevel),context.getString(R.string.c_cup_title)!!))
        waterList.add(Item(getBasicUnit(waterLevel),context.getString(R.string.k_unit)!!))
        waterList.add(Item(getMlUnit(waterLevel),context.getString(R.string.k_ml)!!))
        adapter.setItems(waterList)
    }

    private fun createWaterListMlFirst() {
        waterList.removeAll{true}
        waterList.add(Item(getMlUnit(waterLevel),context.getString(R.string.k_ml)!!))
        waterList.add(Item(getCups(waterLevel),context.getString(R.string.c_cup_title)!!))
        waterList.add(Item(getBasicUnit(waterLevel),context.getString(R.string.k_unit)!!))
        adapter.setItems(waterList)
    }

    /**
     * The level is stored first because choose and refreshWaterLevel read the field, not the
     * parameter.
     */
    fun createWaterList(waterLevel: Int) {
        this.waterLevel = waterLevel
        choose(context.getSharedPreferences("unit", Context.MODE_PRIVATE).getString("unit", context.getString(R.string.k_unit)))
        refreshWaterLevel(context.getSharedPreferences("unit", Context.MODE_PRIVATE).getString("unit", context.getString(R.string.k_unit)))
    }

    /**
     * Called with the picked unit: it saves it with apply, reorders the list, scrolls to the top
     * and refreshes the headline. apply updates the in-memory preferences at once, so the read
     * below sees the new unit.
     */
    var adapter : DashboardKettleAdapter = DashboardKettleAdapter(fun(s: String){
        preferences.edit().putString("unit",s).apply()
        choose(s)
        view.scrollToTheFirst()
        refreshWaterLevel(context.getSharedPreferences("unit", Context.MODE_PRIVATE).getString("unit", context.getString(R.string.k_unit)))
    })

    /**
     * Picks the headline reading for the unit, with the same fallback to the level word as choose.
     */
    private fun refreshWaterLevel(unit: String) {
        if (unit == context.getString(R.string.c_cup_title)) {
            view.refreshWaterLevel(getCups(waterLevel))
        } else if(unit == context.getString(R.string.k_ml)) {
            view.refreshWaterLevel(getMlUnit(waterLevel))
        } else {
            view.refreshWaterLevel(getBasicUnit(waterLevel))
        }
    }

    fun createAdapter(): DashboardKettleAdapter {
        return adapter
    }

    /**
     * Example: a level of 50 falls in 39..62 and gives the k_3_5_cups string.
     */
    private fun getCups(waterLevel: Int): String {
        return when (waterLevel) {
            in 0..12 -> context.getString(R.string.k_0_cups)
            in 13..38 -> context.getString(R.string.k_1_2_cups)
            in 39..62 -> context.getString(R.string.k_3_5_cups)
            in 63..87 -> context.getString(R.string.k_6_7_cups)
            else -> context.getString(R.string.k_8_cups)
        }
    }

    /**
     * Same bands as getCups, mapped to level words: 20 gives low, 90 gives overfilled.
     */
    private fun getBasicUnit(waterLevel: Int) : String{
        return when (waterLevel) {
            in 0..12 -> context.getString(R.string.empty)
            in 13..38 -> context.getString(R.string.low)
            in 39..62 -> context.getString(R.string.half)
            in 63..87 -> context.getString(R.string.full)
            else -> context.getString(R.string.overfilled)
        }
    }

    /**
     * Returns fixed English text rather than string resources. For example, 70 gives "1300-1800
     * ml".
     */
    private fun getMlUnit(waterLevel: Int) : String{
        return when (waterLevel) {
            in 0..12 -> "0-269 ml"
            in 13..38 -> "270-809 ml"
            in 39..62 -> "810-1299 ml"
            in 63..87 -> "1300-1800 ml"
            else -> "Above 1801 ml"
        }
    }
}
