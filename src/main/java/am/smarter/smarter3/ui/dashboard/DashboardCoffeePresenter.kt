/*
 * Drives the coffee dashboard's strength display and its water level readout. A database listener
 * maps a strength number to weak, medium or strong. A stored water level is turned into three
 * texts: a generic label, a cup range and a millilitre range. The unit the user last picked is
 * kept in shared preferences and placed first in the list given to DashboardKettleAdapter, and the
 * adapter's click callback saves a new unit and rebuilds that list. The list and readout only show
 * a real level after createWaterList runs, since waterLevel starts at 0.
 */
package am.smarter.smarter3.ui.dashboard

import am.smarter.smarter3.R
import am.smarter.smarter3.alarm_helpers.AlarmHelper
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.ICoffeeManager
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class DashboardCoffeePresenter(
        var view: DashboardCoffeeContract.View,
        var context: Activity,
        var coffeeManager: ICoffeeManager
) {

    /**
     * Holds the selected unit; the adapter callback writes it under the same file and key that
     * createWaterList reads.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("unit_coffee", Context.MODE_PRIVATE)
    /**
     * Reused on every rebuild and handed to the adapter by reference, so clearing and refilling it
     * changes the adapter's items before setItems calls notifyDataSetChanged.
     */
    val waterList = mutableListOf<Item>()
    /**
     * Raw level that the mappers bucket as 0-1, 2-5, 6-9 and 10-12.
     */
    var waterLevel = 0

    var strengthListener: ValueEventListener = object : ValueEventListener {

        override fun onDataChange(dataSnapshot: DataSnapshot) {

            // The cast expects the node to hold a whole number; for example 45 shows medium, and
            // 70 or more shows strong.
            val strength = dataSnapshot.value as Long

            when {
                strength < 30 -> view.showStrengthWeak()
                strength < 70 -> view.showStrengthMedium()
                else -> view.showStrengthStrong()
            }
        }

        override fun onCancelled(error: DatabaseError) {}
    }

    fun createAdapter(): DashboardKettleAdapter = adapter

    fun createWaterList(waterLevel: Int) {
        this.waterLevel = waterLevel
        // Reads the saved unit, falling back to the k_unit string, first to order the list and
        // then to pick the readout text.
        choose(context.getSharedPreferences("unit_coffee", Context.MODE_PRIVATE).getString("unit_coffee", context.getString(R.string.k_unit)))
        refreshWaterLevel(context.getSharedPreferences("unit_coffee", Context.MODE_PRIVATE).getString("unit_coffee", context.getString(R.string.k_unit)))
    }

    /**
     * On a tap, the tapped unit is saved and rebuilt as the first row, and the view scrolls back
     * so that highlighted row is visible.
     */
    var adapter = DashboardKettleAdapter { unit ->

        preferences.edit().putString("unit_coffee", unit).apply()

        choose(unit)

        view.scrollToTheFirst()

        refreshWaterLevel(context.getSharedPreferences("unit_coffee", Context.MODE_PRIVATE).getString("unit_coffee", context.getString(R.string.k_unit)))
    }

    /**
     * Any unit other than the cup or ml titles, including null, gets the generic label.
     */
    private fun refreshWaterLevel(unit: String?) {
        when (unit) {
            context.getString(R.string.c_cup_title) -> view.refreshWaterLevel(getCups(waterLevel))
            context.getString(R.string.k_ml) -> view.refreshWaterLevel(getMlUnit(waterLevel))
            else -> view.refreshWaterLevel(getBasicUnit(waterLevel))
        }
    }

    private fun choose(unit: String?) {
        when (unit) {
            context.getString(R.string.c_cup_title) -> createWaterListCupsFirst()
            context.getString(R.string.k_ml) -> createWaterListMlFirst()
            else -> createWaterListUnitFirst()
        }
    }

    /**
     * Each level tests whether the value is outside a range and, if so, descends; a value inside a
     * range stops at that level's else. For 7: outside 0..1, outside 2..5, inside 6..9, so it
     * returns the 6-9 cups string.
     */
    private fun getCups(waterLevel: Int) : String {

        return when {
            0 > waterLevel || 1 < waterLevel -> when {
                2 > waterLevel || 5 < waterLevel -> when {
                    6 > waterLevel || 9 < waterLevel -> when {
                        10 > waterLevel || 12 < waterLevel -> context.getString(R.string.c_10_12_cups)
                        else -> context.getString(R.string.c_10_12_cups)
                    }
                    else -> context.getString(R.string.c_6_9_cups)
                }
                else -> context.getString(R.string.c_2_5_cups)
            }
            else -> context.getString(R.string.c_0_1_cups)
        }
    }

    /**
     * Same nesting with labels; for 11, each outer test finds it outside, it is inside 10..12, and
     * the result is full.
     */
    private fun getBasicUnit(waterLevel: Int) : String {

        return when {
            0 > waterLevel || 1 < waterLevel -> when {
                2 > waterLevel || 5 < waterLevel -> when {
                    6 > waterLevel || 9 < waterLevel -> when {
                        10 > waterLevel || 12 < waterLevel -> context.getString(R.string.overfilled)
                        else -> context.getString(R.string.full)
                    }
                    else -> context.getString(R.string.half)
                }
                else -> context.getString(R.string.low)
            }
            else -> context.getString(R.string.empty)
        }
    }

    /**
     * Fixed millilitre bands over the same buckets; 0-1 gives 0-249 ml, and 13 passes every test
     * and reaches the Above branch.
     */
    private fun getMlUnit(waterLevel: Int) : String {

        return when {
            0 > waterLevel || 1 < waterLevel -> when {
                2 > waterLevel || 5 < waterLevel -> when {
                    6 > waterLevel || 9 < waterLevel -> when {
                        10 > waterLevel || 12 < waterLevel -> "Above 1501 ml"
                        else -> "1250-1500 ml"
                    }
                    else -> "750-1249 ml"
                }
                else -> "250-749 ml"
            }
            else -> "0-249 ml"
        }
    }

    /**
     * The three builders differ only in order, and the first entry is the one the adapter
     * highlights.
     */
    private fun createWaterListUnitFirst() {
        waterList.removeAll { true }
        waterList.add(Item(getBasicUnit(waterLevel), context.getString(R.string.k_unit)))
        waterList.add(Item(getCups(waterLevel), context.getString(R.string.c_cup_title)))
        waterList.add(Item(getMlUnit(waterLevel), context.getString(R.string.k_ml)))
        adapter.setItems(waterList)
    }

    private fun createWaterListCupsFirst() {
        waterList.removeAll { true }
        waterList.add(Item(getCups(waterLevel), context.getString(R.string.c_cup_title)))
        waterList.add(Item(getBasicUnit(waterLevel), context.getString(R.string.k_unit)))
        waterList.add(Item(getMlUnit(waterLevel), context.getString(R.string.k_ml)))
        adapter.setItems(waterList)
    }

    private fun createWaterListMlFirst() {
        waterList.removeAll { true }
        waterList.add(Item(getMlUnit(waterLevel), context.getString(R.string.k_ml)))
        waterList.add(Item(getCups(waterLevel), context.getString(R.string.c_cup_title)))
        waterList.add(Item(getBasicUnit(waterLevel), context.getString(R.string.k_unit)))
        adapter.setItems(waterList)
    }

    /**
     * Shows home mode only when the current device has a home alarm and that alarm is enabled; the
     * !! calls throw if no device is selected.
     */
    fun checkHomeMode() {

        val homeAlarm = AlarmHelper.getHomeAlarm(context, Controller.INSTANCE.currentNetwork.currentDevice!!.id,
                Controller.INSTANCE.currentNetwork.currentDevice!!.type)

        if (homeAlarm == null) view.showHomeMode(false)
        else if (AlarmHelper.getHomeAlarm(context, Controller.INSTANCE.currentNetwork.currentDevice!!.id,
                        Controller.INSTANCE.currentNetwork.currentDevice!!.type).isEnabled) {
            view.showHomeMode(true)
        } else view.showHomeMode(false)
    }

    /**
     * Stopping passes the same listener object that start registered, so each start should be
     * matched by a stop on this presenter.
     */
    fun startStrengthListener() = coffeeManager.startStrengthListener(strengthListener)

    fun stopStrengthListener() = coffeeManager.stopStrengthListener(strengthListener)
}
