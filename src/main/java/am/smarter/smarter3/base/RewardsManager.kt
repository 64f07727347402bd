/*
 * Connects reward data under the "SMFRI00" statistics root in CloudManager to callers for one
 * device type and id. startCurrentSmarterPoints and stopCurrentSmarterPoints pass the caller's
 * ValueEventListener along the same rewards/values/currentrewards path, so a listener attached by
 * one can be detached by the other. getGenericPoints instead makes a single-use read of
 * rewards/logs. It turns each log entry into a HistoryPoint and delivers the whole list through
 * PointsHistoryListener.
 */
package am.smarter.smarter3.base

import am.smarter.smarter3.model.fridge_cam.rewards.HistoryPoint
import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import java.text.SimpleDateFormat
import java.util.Date

class RewardsManager : IRewardsManager {
    override fun stopCurrentSmarterPoints(
        deviceType: String,
        deviceId: String,
        listener: ValueEventListener
    ) {
        CloudManager.removeStatisticsWithListener(
                "SMFRI00",
                listener,
            deviceType,
            deviceId,
            "rewards",
            "values",
            "currentrewards"
        )
    }

    override fun startCurrentSmarterPoints(
            deviceType: String,
            deviceId: String,
            listener: ValueEventListener
    ) {
        CloudManager.addStatisticsWithListener(
            "SMFRI00",
            listener,
            deviceType,
            deviceId,
            "rewards",
            "values",
            "currentrewards"
        )
    }

    override fun getGenericPoints(
            deviceType: String,
            deviceId: String,
            listener: IRewardsManager.PointsHistoryListener
    ) {
        CloudManager.addStatistics_singleUse(
                "SMFRI00", object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    // A cancelled read is only logged, so the points listener is never called.
                    Log.e("tumadre", databaseError.toString())
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // An empty log node gives no callback at all, rather than an empty list.
                    if (dataSnapshot.value != null) {
                        Log.e("tumadre", dataSnapshot.toString())
                        val elements =
                            dataSnapshot.value as HashMap<String, String>

                        // The list follows HashMap key order, which is not sorted by time.
                        val historicalPOints = ArrayList<HistoryPoint>()
                        // Each entry is keyed by a time in milliseconds and holds "type:event:rest"
                        for (key in elements.keys) {
                            Log.e("tumadre", "Element at key $key = ${elements[key]}")
                            // For a value "a:b:c:d", the first split gives type "a" and leaves
                            // "b:c:d", and the second gives event "b" and rest "c:d". A value with
                            // no colon becomes the type, with event and rest empty.
                            var first = elements[key]!!.indexOf(":")
                            val type =
                                if (first == -1) elements[key]!! else elements[key]!!.substring(0, first)
                            var eventAndTimestamp =
                                if (first == -1) "" else elements[key]!!.substring(first + 1)

                            first = eventAndTimestamp.indexOf(":")
                            val event =
                                if (first == -1) eventAndTimestamp else eventAndTimestamp.substring(0, first)
                            eventAndTimestamp =
                                if (first == -1) "" else eventAndTimestamp.substring(first + 1)

                            historicalPOints.add(
                                HistoryPoint(
                                    event,
                                    eventAndTimestamp,
                                    getDateTimeInMilliSeconds(key),
                                    type
                                )
                            )
                        }

                        listener.getPoints(historicalPOints)
                    }
                }

            },
            deviceType,
            deviceId,
            "rewards",
            "logs"
        )
    }

    /**
     * Reads the log key as epoch milliseconds and formats it as day/month/year in the device's
     * default time zone. A non-numeric key returns the exception text instead, so that text
     * becomes the date string.
     */
    private fun getDateTimeInMilliSeconds(milliseconds: String): String {
        // Create a DateFormatter object for displaying date in specified format.

        return try {
            val formatter = SimpleDateFormat("dd/MM/yyyy")
            val millisLong = milliseconds.toLong()
            formatter.format(Date(millisLong))
        } catch (e: Exception) {
            e.toString()
        }
    }
}
