/*
 * Shows a fridge camera image, lets the user drag a rectangle over it, and passes that rectangle
 * to the presenter. setupView starts the presenter and attaches the touch listener. The
 * presenter-facing callbacks load the image with Glide and store its URL and last-update timestamp
 * in SharedPreferences, keyed by camera id. Touches feed actionDown, actionMove and the ACTION_UP
 * branch in that order. Together they redraw a rectangle overlay and send the normalised
 * rectangle, along with the captured view bitmap size, to the presenter. The other View callbacks
 * add or remove the rectangle, the plotted circle and the confirmation fragment.
 */
package am.smarter.smarter3.ui.fridge_cam.annotate

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseActivity
import am.smarter.smarter3.model.fridge_cam.Point
import am.smarter.smarter3.model.fridge_cam.SharedPreferences
import am.smarter.smarter3.util.Utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.fc_annotate_fragment.*

class AnnotateFragment : Fragment(), AnnotateContract.View, View.OnTouchListener {

    // Set by drawPlot and removed by removeAnnotation; because it is lateinit, drawPlot has to run
    // before removeAnnotation reads it.
    lateinit var circleImageView: ImageView
    // Start of the drag, recorded on ACTION_DOWN; currentPoint below holds the latest ACTION_MOVE
    // position.
    lateinit var downPoint: Point
    lateinit var currentPoint: Point
    // Created once in setupView, emptied on every ACTION_DOWN, and refilled on each move with
    // sorted, clamped edges.
    lateinit var annotationRect: Rect
    // When true, onTouch still consumes events but skips all three actions.
    var cancelListener: Boolean = false
    lateinit var squareImageView: ImageView
    // Set true on ACTION_DOWN and false on ACTION_UP, so moves and the up handling only act within
    // a started gesture.
    var touchValid: Boolean = false
    // Captured on ACTION_UP; showDialog reads it, so a completed gesture has to come before
    // showDialog.
    lateinit var bitmapOriginal: Bitmap
    private lateinit var annotateConfirmFragment: AnnotateConfirmFragment
    override lateinit var presenter: AnnotateContract.Presenter
    private lateinit var backgroundPaint: PlotBackgroundPaint

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fc_annotate_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    // Reads the stored timestamp for this camera and hands it to the presenter to decide which
    // image callback to use.
    override fun setCameraId(cameraId: String) {
        val timeStamp = getLastUpdate(cameraId)
        presenter.getTimeStamp(timeStamp)
    }

    // Here oldImage is a preference key, and the URI saved under that key is loaded.
    override fun oldImage(oldImage: String, title: String) {
        Glide.with(this).load(SharedPreferences.getImageURI(activity,oldImage)).into(fc_annotate_imageView)
        fc_annotate_title_textView.text = title
    }

    // Saves the URL under "imageURI-<cameraId>" before loading, so a later oldImage call with that
    // key can show it again.
    override fun newImage(url: String, cameraId: String, title: String) {
        SharedPreferences.setImageURI(activity,"imageURI-$cameraId",url)
        Glide.with(this).load(url).into(fc_annotate_imageView)
        fc_annotate_title_textView.text = title
    }

    override fun setLastUpdate(timeStamp: String, cameraId: String) {
        SharedPreferences.setLastUpdate(activity, "last_update$cameraId",timeStamp)
    }

    // Uses the same "last_update<cameraId>" key that setLastUpdate writes.
    override fun getLastUpdate(cameraId: String) : String{
        return SharedPreferences.getLasUpdate(activity,"last_update$cameraId")
    }

    override fun setupView() {
        presenter.start()
        backgroundPaint = PlotBackgroundPaint(requireActivity())
        fc_annotate_imageView.isFocusable = true
        fc_annotate_imageView.isFocusableInTouchMode = true
        annotationRect = Rect()
        fc_annotate_imageView.setOnTouchListener(this)
        fc_annotate_skip.setOnClickListener {
            finishActivity()
        }
    }

    // Always returns true, so the image view keeps receiving the move and up events of the
    // gesture.
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val x = event!!.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!cancelListener) {
                    actionDown(x, y)
                }
            }
            MotionEvent.ACTION_MOVE -> if (!cancelListener) {
                currentPoint = Point(x, y)
                actionMove()
            }
            MotionEvent.ACTION_UP -> if (!cancelListener) {
                if (touchValid) {
                    if (annotationRect != null) {
                        // Snapshots the view's current drawing; the rectangle and the snapshot's
                        // pixel size are sent together.
                        fc_annotate_imageView.buildDrawingCache()
                        bitmapOriginal = fc_annotate_imageView.drawingCache
                        presenter.actionUp(annotationRect, bitmapOriginal.height, bitmapOriginal.width)
                    }
                }
                // Reset here so that moves without a new ACTION_DOWN do nothing.
                touchValid = false
            }
        }
        return true
    }

    override fun actionDown(x: Int, y: Int) {
        touchValid = true
        downPoint = Point(x, y)
        annotationRect.setEmpty()
        if (fc_annotate_text_constraintLayout != null) {
            // Fades the hint text over 2000 ms, then sets it to GONE; the inner null check covers
            // the view being torn down before the animation ends.
            fc_annotate_text_constraintLayout.animate().translationY(0F).setDuration(2000).alpha(0F).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (fc_annotate_text_constraintLayout != null) {
                            fc_annotate_text_constraintLayout.visibility = View.GONE
                        }
                    }
                })
        }
    }

    public override fun actionMove() {
        if (touchValid) {
            // A new transparent, screen-sized bitmap is made on every move, and the stroke is
            // drawn in touch coordinates.
            val drawingCache = Bitmap.createBitmap(BaseActivity.screenWidth, BaseActivity.screenHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(drawingCache)
            val rectF = RectF()
            rectF.set(downPoint.x.toFloat(), downPoint.y.toFloat(), currentPoint.x.toFloat(), currentPoint.y.toFloat())
            val rect = Paint()
            rect.style = Paint.Style.STROKE
            // The stroke is 1% of screen width, for example 10.8 px on a 1080 px screen; -0x1 is
            // opaque white.
            rect.strokeWidth = (BaseActivity.screenWidth * 0.01).toFloat()
            rect.color = -0x1
            rect.isAntiAlias = true
            canvas.drawRect(rectF, rect)

            // Removes the previous overlay so that only one rectangle is shown at a time.
            if (this::squareImageView.isInitialized) {
                fc_annotate_relativeLayout.removeView(squareImageView)
            }
            squareImageView = ImageView(activity)
            squareImageView.setImageBitmap(drawingCache)
            fc_annotate_relativeLayout.addView(squareImageView)
            // Sorts the edges so the drag can go in any direction; for example, down (300,400) and
            // move (100,250) give the rect (100,250,300,400).
            var left = downPoint.x
            var top = downPoint.y
            var right = currentPoint.x
            var bottom = currentPoint.y
            if (right < left) {
                right = downPoint.x
                left = currentPoint.x
            }
            if (bottom < top) {
                bottom = downPoint.y
                top = currentPoint.y
            }
            // Clamps edges dragged to or past zero up to 1; for example, a drag above the view
            // giving y = -20 becomes top = 1.
            if (left <= 0) left = 1
            if (top <= 0) top = 1
            if (right <= 0) right = 1
            if (bottom <= 0) bottom = 1
            if (top > 0 && left > 0 && right > 0 && bottom > 0) {
                annotationRect.set(left, top, right, bottom)
            } else {
                touchValid = false
            }
        }

    }

    // Removes the rectangle overlay left by the last actionMove.
    override fun removeSquare() {
        fc_annotate_relativeLayout.removeView(squareImageView)
    }

    // Draws a translucent circle with a 50 px radius at the given centre on a screen-sized bitmap,
    // then adds it to the outer layout.
    override fun drawPlot(centerX: Float, centerY: Float) {
        val drawingCache = Bitmap.createBitmap(BaseActivity.screenWidth, BaseActivity.screenHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(drawingCache)
        canvas.drawCircle(centerX, centerY, 50f, backgroundPaint)
        circleImageView = ImageView(activity)
        circleImageView.setImageBitmap(drawingCache)
        fc_annotate_constraintLayout.addView(circleImageView)
    }

    override fun showErrorInvalidAnnotationTooSmall() {
        Toast.makeText(activity,
                R.string.toast_invalid_annotation_too_small,
                Toast.LENGTH_SHORT)
                .show()
    }

    override fun finishActivity() {
        activity!!.finish()
    }

    // Turns the bitmap captured on ACTION_UP into a photo through the presenter and places the
    // confirmation fragment in its container.
    override fun showDialog() {
        annotateConfirmFragment = AnnotateConfirmFragment.newInstance(presenter.createPhoto(bitmapOriginal))
        Utils.addFragmentToActivity(requireActivity().supportFragmentManager, annotateConfirmFragment, R.id.fc_annotate_confirm_fragment)
    }

    // Needs showDialog to have run first, because annotateConfirmFragment is only assigned there.
    fun removeConfirmAnnotation(){
        Utils.removeFragmentFromActivity(requireActivity().supportFragmentManager, annotateConfirmFragment)
    }

    override fun removeAnnotation() {
        fc_annotate_constraintLayout.removeView(circleImageView)
    }

    // Fades the hint back to full opacity over 200 ms, reversing actionDown's fade; it becomes
    // VISIBLE again only when the animation ends.
    override fun showTitleAgain() {
        fc_annotate_text_constraintLayout.animate().setDuration(200).alpha(1F).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                fc_annotate_text_constraintLayout.visibility = View.VISIBLE
            }
        })
    }

    companion object {
        fun newInstance() = AnnotateFragment()
    }

    private inner class PlotBackgroundPaint(context: Context) : Paint() {

        /**
         * 216 out of 255, about 85% opaque, so the image shows through the plotted circle.
         */
        private val ALPHA = 216

        init {
            color = ContextCompat.getColor(context, R.color.fridge_preview_item_plot_background)
            alpha = ALPHA
            isAntiAlias = true
        }

    }
}
