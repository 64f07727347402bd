/*
 * Draws a fridge photo scaled to the view's width, with product tags and a drag-drawn annotation
 * rectangle on top. setPrimaryImage stores the source, and the scaling is done at the first
 * surfaceCreated or at once on later calls. When the image is taller than the view and centring is
 * asked for, a negative centerOffset shifts it up. Tags are kept in image coordinates and shifted
 * by that offset when drawn, while the annotation rectangle stays in screen coordinates and is
 * mapped back to source-image fractions or a crop. refresh repaints everything, but only while the
 * surface is alive.
 */
package am.smarter.smarter3.views.fridge_cam;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Func;
import am.smarter.smarter3.model.fridge_cam.FRect;
import am.smarter.smarter3.model.fridge_cam.Point;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.model.fridge_cam.ProductTag;
import am.smarter.smarter3.model.fridge_cam.Vector;
import am.smarter.smarter3.util.FJava;
import am.smarter.smarter3.util.TimeHelper;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.vision.ResourceHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class FridgeCamSurface extends SurfaceView implements SurfaceHolder.Callback2 {
    private static final String TAG = FridgeCamSurface.class.getSimpleName();
    /**
     * Tag radius in dp, converted to pixels for each new tag.
     */
    private static int tagRadius = 17;
    private SurfaceHolder holder;
    /**
     * True until the first surfaceCreated. Until then setPrimaryImage only stores the bitmap, and
     * the resize is done once the surface exists.
     */
    private boolean firstTime = true;
    private boolean surfaceAlive = false;
    Bitmap primaryCache;
    private Bitmap mBitmap = null;
    private Bitmap label;
    private ArrayList<ProductTag> tags = new ArrayList<>();
    private Paint rectPaint;
    private Rect rect;
    private float resizeRatio;
    private int width;
    private boolean centerImage = false;
    private int centerOffset;
    Rect imageRect;

    public FridgeCamSurface(Context context) {
        super(context);
        init(context);
    }

    public FridgeCamSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context ctx) {
        holder = getHolder();
        holder.addCallback(this);
        setupPaints(ctx);
    }

    private void setupPaints(Context ctx) {
        rectPaint = new Paint();
        rectPaint.setColor(Color.WHITE);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(Utils.convertDpToPixel(ctx, 2));
    }

    /**
     * Before the first surfaceCreated the image is only cached, so an image has to be set before
     * the surface is created for the deferred resize to have a source.
     */
    public void setPrimaryImage(Bitmap bitmap, boolean centerImage) {
        this.primaryCache = bitmap;
        this.centerImage = centerImage;

        if (!firstTime) {
            resizeBitmap();
        }
    }

    private void resizeBitmap() {
        if (mBitmap != null)
            mBitmap.recycle();

        getWidth();
        primaryCache.getWidth();

        // Scale so the image fills the view's width. For example, a 1080 px wide view and a 2160
        // px wide source give 0.5; the same ratio later maps annotations back to the source.
        resizeRatio = getWidth() / (float) primaryCache.getWidth();
        mBitmap = ResourceHelper.resize(primaryCache, resizeRatio);
        // The source reference is dropped after scaling, so each new image needs another
        // setPrimaryImage call.
        primaryCache = null;

        calculateCenterOffset();

        imageRect = new Rect();
        imageRect.set(0, centerOffset, mBitmap.getWidth(), mBitmap.getHeight());
    }

    private void calculateCenterOffset() {
        int offset = 0;

        if (mBitmap.getHeight() > getHeight())
            offset = mBitmap.getHeight() - getHeight();

        // For example, a 1600 px scaled height in a 1200 px view gives offset 400, and with
        // centring on, centerOffset is -200, which shows the middle of the image. Without overflow
        // or centring, the offset is 0.
        centerOffset = offset > 0 && centerImage ? -(offset / 2) : 0;
    }

    public void refresh() {
        if (!surfaceAlive) return;

        Canvas c = holder.lockCanvas();
        // The whole frame is repainted on each call: white background, image shifted by
        // centerOffset, tags, then the annotation rectangle.
        c.drawColor(Color.WHITE);

        if (mBitmap != null) {
            c.drawBitmap(mBitmap, 0, centerOffset, null);
        }

        for (int i = 0; i < tags.size(); i++) {

            ProductTag t = tags.get(i);
            c.save();

            // The background and text colour are reset on every draw, so toggling a tag's selected
            // flag shows on the next refresh.
            Drawable circle = ContextCompat.getDrawable(getContext(),
                    t.selected ? R.drawable.shape_circle_transparency_highlight : R.drawable.shape_circle_transparency);
            t.view.setBackground(circle);

            int textColor = t.selected ? Color.WHITE : Color.BLACK;
            t.textView.setTextColor(textColor);

            // Tag rects are in image space, so the offset is added here. save and restore undo
            // this translation before the next tag.
            c.translate(t.rect.left, t.rect.top + centerOffset);
            t.view.draw(c);
            c.restore();
        }

        if (rect != null) {
            // The annotation rectangle is already in screen coordinates, so it is drawn without
            // the offset.
            c.drawRect(rect, rectPaint);
        }

        holder.unlockCanvasAndPost(c);
    }

    /**
     * The ratios apply to the scaled bitmap. For example, 0.25 of a 1080 px width puts the tag at
     * x = 270.
     */
    public void createTag_Ratio(ProductInfo p, float averageEdgeRatioX, float averageEdgeRatioY) {
        int x = (int) (averageEdgeRatioX * mBitmap.getWidth());
        int y = (int) (averageEdgeRatioY * mBitmap.getHeight());
        createTag(p, x, y);
    }

    public void createTag_Annotation(ProductInfo p, int x, int y) {
        // Converts a screen y to image space. With centerOffset -200, a touch at y 100 becomes
        // 300.
        createTag(p, x, y - centerOffset);
    }

    private void createTag(ProductInfo p, int x, int y) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View tagView = inflater.inflate(R.layout.fc_view_product_tag, null);

        float radius = Utils.convertDpToPixel(getContext(), tagRadius);

        // Both measure specs are UNSPECIFIED because the view has no parent; setTagCenter then
        // fixes its bounds.
        tagView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        ProductTag pt = new ProductTag();
        pt.radius = (int) radius;
        pt.rect = new Rect();
        pt.view = tagView;

        // The label is the result of TimeHelper.getDays on the gap between the product's expiry
        // time and today.
        pt.text = String.valueOf(TimeHelper.getDays(p.getExpiryDateInMillis() - TimeHelper.today()));

        pt.textView = tagView.findViewById(R.id.productTag);
        pt.textView.setText(pt.text);

        pt.position = new Point(x, y);
        pt.productRef = p;
        // setTagCenter repaints before the tag is in the list, so the tag first appears on the
        // refresh after tags.add.
        setTagCenter(pt, pt.position);
        tags.add(pt);
        refresh();
    }


    /**
     * Matches by product guid and returns the removed tag, or null if FJava.find finds none.
     */
    public ProductTag deleteTag(final ProductInfo product) {
        ProductTag deleted = FJava.find(tags, new Func<ProductTag>() {
            @Override
            public boolean evalute(ProductTag other) {
                return other.productRef.getGuid().equals(product.getGuid());
            }
        });

        if (deleted != null)
            deleteTag(deleted);

        return deleted;
    }


    public boolean deleteTag(ProductTag tag) {
        // List.remove uses equals, and the surface is repainted whether or not anything was
        // removed.
        boolean deleted = tags.remove(tag);

        refresh();

        return deleted;
    }

    public ProductTag grabProductTag(Point p) {

        // The touch point is moved into image space first. If tags overlap, the one added earliest
        // wins.
        p = new Point(p.x, p.y - centerOffset);

        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).contains(p)) {
                return tags.get(i);
            }
        }

        return null;
    }

    public void setTagCenter(ProductTag tag, Point p) {
        // The view bounds and the hit rect get the same square. For example, radius 50 at (300,
        // 400) gives (250, 350, 350, 450).
        tag.view.layout(p.x - tag.radius, p.y - tag.radius, p.x + tag.radius, p.y + tag.radius);
        tag.rect.set(p.x - tag.radius, p.y - tag.radius, p.x + tag.radius, p.y + tag.radius);
        refresh();
    }

    public void setTagCenter_withOffset(ProductTag tag, Point p) {
        setTagCenter(tag, new Point(p.x, p.y - centerOffset));
    }

    public void setAnnotationRect(Point start, Point end) {
        if (rect == null) {
            rect = new Rect();
        }

        // This is the only place rect is created, so resizeAnnotationRect and the conversion
        // methods need setAnnotationRect called first.
        resizeAnnotationRect(start, end);

        refresh();
    }

    public Rect getAnnotationRect() {
        // Returns the rectangle only when it lies wholly inside imageRect; otherwise returns null.
        if (rect != null && imageRect.contains(rect)) {
            return rect;
        }
        return null;
    }

    public void resizeAnnotationRect(Point start, Point current) {
        Vector v = new Vector(start, current);

        int width = Math.abs(v.x);
        int height = Math.abs(v.y);

        // Puts the left and top at the smaller corner whatever the drag direction. For example,
        // start (100,100), current (40,160) and v (-60,60) give (40,100,100,160).
        if (v.x <= 0 && v.y <= 0) {
            rect.set(current.x, current.y, current.x + width, current.y + height);
        } else if (v.x <= 0 && v.y > 0) {
            rect.set(current.x, start.y, current.x + width, start.y + height);
        } else if (v.x > 0 && v.y <= 0) {
            rect.set(start.x, current.y, start.x + width, current.y + height);
        } else if (v.x > 0 && v.y > 0) {
            rect.set(start.x, start.y, start.x + width, start.y + height);
        }
    }

    public FRect convertAnnotationRectToRatio(Bitmap newImage) {
        float left = ((this.rect.left / resizeRatio) / newImage.getWidth());
        // The screen offset is removed from y, dividing by resizeRatio gives source pixels, and
        // dividing by the new image's size gives fractions. For example, left 270 / 0.5 = 540, and
        // 540 / 2160 = 0.25.
        float top = ((this.rect.top - centerOffset) / resizeRatio) / newImage.getHeight();
        float right = ((this.rect.right / resizeRatio) / newImage.getWidth());
        float bottom = ((this.rect.bottom - centerOffset) / resizeRatio) / newImage.getHeight();

        return new FRect(left, top, right, bottom);
    }

    public Bitmap getCropping(Bitmap newImage) {

        Bitmap cache = null;

        // Uses the same mapping to source pixels. Bitmap.createBitmap throws if the region falls
        // outside newImage.
        cache = Bitmap.createBitmap(newImage,
                (int) (this.rect.left / resizeRatio),
                (int) ((this.rect.top - centerOffset) / resizeRatio),
                (int) (this.rect.width() / resizeRatio),
                (int) (this.rect.height() / resizeRatio));

        return cache;
    }

    public void clearRect() {
        rect = null;
        refresh();
    }

    public void clearTags() {
        tags.clear();
        refresh();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAlive = true;
        if (firstTime) {
            resizeBitmap();
            firstTime = false;
        }
        refresh();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, refresh returns before lockCanvas.
        surfaceAlive = false;
    }

    public void dispose() {
        // Cleared first, so the refresh calls inside clearRect and clearTags do nothing and never
        // draw the recycled bitmap.
        surfaceAlive = false;
        if (mBitmap != null) {
            mBitmap.recycle();
        }

        if (label != null) {
            label.recycle();
        }

        clearRect();

        clearTags();

        mBitmap = null;
        label = null;
    }

    public int getCenterOffset() {
        return centerOffset;
    }

    public void reinstateTag(ProductTag tag) {
        // The tag is added back at the end of the list with its existing position and bounds, for
        // example one returned by deleteTag.
        tags.add(tag);
        refresh();
    }
}
