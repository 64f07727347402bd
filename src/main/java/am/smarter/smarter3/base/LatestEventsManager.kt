/*
 * Reads and clears a per-camera entry in the cloud latest-events list through CloudManager,
 * turning one-shot Firebase results into calls on ILatestEventsManager listeners. The two methods
 * are independent, and neither keeps state between calls.
 */
package am.smarter.smarter3.base

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class LatestEventsManager : ILatestEventsManager {

    override fun removeFridgeIdLastestEventsList(cameraId: String) {
        // The completion callback is empty, so a failed delete reaches no caller.
        CloudManager
            .deleteElementInEventsList(cameraId, object : DatabaseReference.CompletionListener {
                override fun onComplete(databaseError: DatabaseError?, reference: DatabaseReference) {
                }
            })
    }

    override fun getTimestampFromLastestEventsList(cameraId: String,
                                                   listener: ILatestEventsManager.GetTimestampListener) {
        CloudManager.getLatestEventsList(cameraId, object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                listener.problemsWithInternet()
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value != null) {
                    // The stored value is cast to Long and passed on as decimal text, so 1500
                    // arrives as "1500"; a missing value takes the nullTimestamp branch instead.
                    val time: Long = dataSnapshot.value as Long
                    listener.successfulTimestamp(time.toString())
                } else {
                    listener.nullTimestamp()
                }
            }
        })
    }
}
