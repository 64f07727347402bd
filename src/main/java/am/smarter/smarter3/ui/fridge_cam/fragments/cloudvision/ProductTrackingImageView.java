/*
 * Draws one translucent circle per plotted product over the image and turns taps on those circles
 * into product callbacks. plotProducts converts fractional positions into pixel centres and stores
 * them beside their products in two lists kept at matching indexes. onDraw paints those centres,
 * and onTouchEvent uses markerAt to find the circle under the finger. hideProductPositions and
 * showProductPositions turn both drawing and tap handling off and on without discarding the
 * plotted data.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.cloudvision;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The fridge image with a round marker on each tracked product. Product positions are fractions
 * (0 to 1) of the size given to plotProducts; tapping a marker reports its product.
 */
public class ProductTrackingImageView extends AppCompatImageView {

    public interface OnProductItemClickListener {
        void onProductItemClick(ProductInfo item);
    }

    /**
     * Marker radius as a share of the plotting width, so markers keep their size on any screen.
     */
    private static final float MARKER_RADIUS_RATIO = 0.04f;
    /**
     * About 85% opaque, the same as the markers drawn on the annotation screen.
     */
    private static final int MARKER_ALPHA = 216;

    /**
     * plottedProducts and plottedCentres are parallel: index i of one belongs to index i of the
     * other, and markerAt's result indexes both.
     */
    private final List<ProductInfo> plottedProducts = new ArrayList<>();
    private final List<PointF> plottedCentres = new ArrayList<>();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zero until plotProducts runs. Before that there are no centres, so nothing is drawn or hit.
     */
    private float markerRadius;
    private boolean positionsShown = true;
    private OnProductItemClickListener onProductClickListener;
    /**
     * The marker under the finger since ACTION_DOWN, or -1.
     */
    private int pressedIndex = -1;

    public ProductTrackingImageView(Context context) {
        this(context, null);
    }

    public ProductTrackingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductTrackingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        markerPaint.setColor(ContextCompat.getColor(context, R.color.fridge_preview_item_plot_background));
        // setColor also sets the paint's alpha from the colour, so the alpha must be applied after
        // it.
        markerPaint.setAlpha(MARKER_ALPHA);
    }

    public void setOnProductClickListener(OnProductItemClickListener listener) {
        this.onProductClickListener = listener;
    }

    /**
     * Replaces the markers with one for each product whose position is known; products without
     * a position (negative coordinates) are left out.
     */
    public void plotProducts(ArrayList<ProductInfo> products, int width, int height) {
        plottedProducts.clear();
        plottedCentres.clear();
        // The radius follows the width only: a width of 1000 gives a radius of 40 pixels whatever
        // the height.
        markerRadius = width * MARKER_RADIUS_RATIO;
        for (ProductInfo product : products) {
            PointF position = product.getPosition();
            if (position == null || !product.hasKnownPosition() || position.x < 0 || position.y < 0) {
                continue;
            }
            plottedProducts.add(product);
            // Fractions become pixels: position (0.5, 0.25) with width 1000 and height 800 gives a
            // centre at (500, 200).
            plottedCentres.add(new PointF(position.x * width, position.y * height));
        }
        invalidate();
    }

    public void clearPlottedProducts() {
        plottedProducts.clear();
        plottedCentres.clear();
        invalidate();
    }

    public void hideProductPositions() {
        positionsShown = false;
        invalidate();
    }

    public void showProductPositions() {
        positionsShown = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!positionsShown) {
            return;
        }
        for (PointF centre : plottedCentres) {
            canvas.drawCircle(centre.x, centre.y, markerRadius, markerPaint);
        }
    }

    /**
     * A tap that starts and ends on the same marker picks its product. Taps elsewhere, or while
     * the markers are hidden, are not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!positionsShown || onProductClickListener == null) {
            return super.onTouchEvent(event);
        }
        // Computed for every action, so ACTION_UP is checked against the marker under the finger
        // at release.
        int index = markerAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (index >= 0) {
                    pressedIndex = index;
                    // Consuming the down keeps the rest of the gesture coming to this view.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release off the pressed marker, or on a different one, clears the press and
                // falls through without a callback.
                if (index >= 0 && index == pressedIndex) {
                    pressedIndex = -1;
                    // performClick runs any plain OnClickListener and sends the click's
                    // accessibility event before the product listener is told.
                    performClick();
                    onProductClickListener.onProductItemClick(plottedProducts.get(index));
                    return true;
                }
                pressedIndex = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedIndex = -1;
                break;
            default:
                // Moves during a press are consumed, so a drag started on a marker does not reach
                // the superclass.
                if (pressedIndex >= 0) {
                    return true;
                }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The nearest marker whose circle contains the point, or -1.
     */
    private int markerAt(float x, float y) {
        int found = -1;
        // Only points within the radius count: with radius 40 the limit is 1600 squared pixels,
        // and each closer hit lowers it.
        float best = markerRadius * markerRadius;
        for (int i = 0; i < plottedCentres.size(); i++) {
            PointF centre = plottedCentres.get(i);
            float dx = centre.x - x;
            float dy = centre.y - y;
            float distance = dx * dx + dy * dy;
            // With <= an exact tie goes to the later index, which is the marker drawn on top.
            if (distance <= best) {
                best = distance;
                found = i;
            }
        }
        return found;
    }
}
