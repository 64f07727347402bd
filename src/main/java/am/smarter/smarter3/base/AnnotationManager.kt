/*
 * Loads annotation items for a fridge camera through CloudManager and hands them to an
 * AnnotationListListener. Both methods register a ValueEventListener and parse the returned
 * snapshot the same way: each first-level key becomes a label, and each key below it becomes a
 * guid, so leaf values are never read. A cancelled read calls onErrorLoadingAnnotations instead,
 * so each request ends in exactly one of the two listener callbacks.
 */
package am.smarter.smarter3.base

import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.AnnotationItem
import android.text.TextUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class AnnotationManager: IAnnotationManager {

    /**
     * Reads the inventoryList branch through the single-use listener helper, keyed by fridge and
     * camera.
     */
    override fun getAnnotations(fridgeId: String, cameraId: String, listener: IAnnotationManager.AnnotationListListener) {
        CloudManager.addAnnotationListener_singleUse(fridgeId, cameraId, object : ValueEventListener {

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val annotationItems = ArrayList<AnnotationItem>()
                // For a snapshot {milk: {g1, g2}, eggs: {g3}} this yields three items, two
                // labelled milk. An empty snapshot yields an empty list, which is still delivered
                // as a success.
                for (dataSnapshot1 in dataSnapshot.children) {
                    val label = dataSnapshot1.key
                    if (label != null) {
                        for (dataSnapshot2 in dataSnapshot1.children) {
                            val guidItem = dataSnapshot2.key
                            if (guidItem != null) {
                                val idd = AnnotationItem(guidItem, label, "")
                                // Items whose guid is empty are dropped rather than delivered.
                                if (!TextUtils.isEmpty(idd.guid)) {
                                    annotationItems.add(idd)
                                }
                            }
                        }
                    }
                }
                listener.onAnnotationItemsLoaded(annotationItems)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                listener.onErrorLoadingAnnotations()
            }
        }, "inventoryList")
    }

    override fun getVerifiedList(fridgeId: String, cameraId: String, listener: IAnnotationManager.AnnotationListListener) {
        // The path is built as fridgeId/cameraId/verifiedList, so an id containing a slash would
        // change which path is read; the parsing below matches getAnnotations.
        CloudManager.getVerifiedList("$fridgeId/$cameraId/verifiedList", object: ValueEventListener {

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val annotationItems = ArrayList<AnnotationItem>()
                for (dataSnapshot1 in dataSnapshot.children) {
                    val label = dataSnapshot1.key
                    if (label != null) {
                        for (dataSnapshot2 in dataSnapshot1.children) {
                            val guidItem = dataSnapshot2.key
                            if (guidItem != null) {
                                val idd = AnnotationItem(guidItem, label, "")
                                if (!TextUtils.isEmpty(idd.guid)) {
                                    annotationItems.add(idd)
                                }
                            }
                        }
                    }
                }
                listener.onAnnotationItemsLoaded(annotationItems)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                listener.onErrorLoadingAnnotations()
            }
        })
    }
}
