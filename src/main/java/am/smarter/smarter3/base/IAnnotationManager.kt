package am.smarter.smarter3.base

import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.AnnotationItem

interface IAnnotationManager {

    /**
     * Both loaders report through this listener, and a successful load may deliver an empty list.
     */
    interface AnnotationListListener {
        fun onErrorLoadingAnnotations()
        /**
         * Each item carries a guid and the label it was found under.
         */
        fun onAnnotationItemsLoaded(items: ArrayList<AnnotationItem>)
    }

    /**
     * Inventory list get from the cloud manager
     */
    fun getAnnotations(fridgeId: String, cameraId: String, listener: AnnotationListListener)

    /**
     * Get the verified list from the cloud manager
     */
    fun getVerifiedList(fridgeId: String, cameraId: String, listener: AnnotationListListener)
}
