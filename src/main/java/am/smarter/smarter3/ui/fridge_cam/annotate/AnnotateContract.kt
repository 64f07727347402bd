/*
 * Defines the two sides of the annotation screen's view–presenter pair. The View receives display
 * commands such as images, drawn marks, dialogs and error messages. The Presenter receives touch
 * results, geometry questions and the user's confirm or retry choices.
 */
package am.smarter.smarter3.ui.fridge_cam.annotate

import am.smarter.smarter3.base.NewBaseView
import am.smarter.smarter3.model.fridge_cam.ProductInfo

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect

interface AnnotateContract {
    interface View : NewBaseView<Presenter> {
        fun setupView()
        fun oldImage(oldImage: String, title: String)
        fun newImage(url: String, cameraId: String, title: String)
        fun setLastUpdate(timeStamp: String, cameraId: String)
        /**
         * This returns a string keyed by camera id, the counterpart of setLastUpdate.
         */
        fun getLastUpdate(cameraId: String): String
        fun setCameraId(cameraId: String)
        fun drawPlot(centerX: Float, centerY: Float)
        fun finishActivity()
        fun showDialog()
        fun showTitleAgain()
        fun removeSquare()
        fun removeAnnotation()
        fun showErrorInvalidAnnotationTooSmall()
        fun actionDown(x: Int, y: Int)
        fun actionMove()
    }

    interface Presenter {
        fun start()
        /**
         * Besides the drawn rectangle, this takes the original image height and width, in that
         * order.
         */
        fun actionUp(annotationRect: Rect, originalHeight: Int, originalWidth: Int)
        fun calculatePosition(leftPos: Int, topPos: Int, width: Int, height: Int): PointF
        /**
         * It returns bytes of the same type that AnnotateConfirmFragment.newInstance takes.
         */
        fun createPhoto(bitmapOriginal: Bitmap): ByteArray
        fun loadProduct(leftPos: Int, topPos: Int, width: Int, height: Int)
        /**
         * AnnotateActivity calls loadPhoto on confirm and tryAgain on retry.
         */
        fun loadPhoto()
        fun tryAgain()
        fun fitX(x: Int): Int
        fun fitY(y: Int): Int
        fun getTimeStamp(lastTimeStamp: String)
        fun getImageURI(timeStamp: String)
        fun syncAnnotationToFirebase()
        fun addToInventory(currentProduct: ProductInfo)
    }
}
