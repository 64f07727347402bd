/*
 * Draws one dot per page in a centred row and paints a highlight dot over it at a fractional page
 * position, so the highlight can sit between two dots while it slides. setPageCount and
 * setCurrentPage keep currentPage inside 0..pageCount-1 and cancel any running slide. They then
 * either snap highlightPosition or hand it to a ValueAnimator that redraws on every step.
 * onMeasure and onDraw share contentWidth, so the size asked for and the row drawn agree.
 */
package am.smarter.smarter3.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot drawn highlighted.
 */
public class PageIndicatorView extends View {

    private static final float DOT_RADIUS_DP = 4f;
    private static final float DOT_SPACING_DP = 8f;
    private static final long ANIMATION_DURATION_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotSpacing;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = 0x66FFFFFF;

    private int pageCount;
    private int currentPage;
    /**
     * Where the highlight is drawn, in pages; it moves from the old page to the new one when
     * the change is animated.
     */
    private float highlightPosition;
    private ValueAnimator animator;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and turned into pixels once, here; at density 2 the radius is 8 px
        // and the gap 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = DOT_RADIUS_DP * density;
        dotSpacing = DOT_SPACING_DP * density;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * A negative count is taken as zero. The current page is kept inside the new range.
     */
    public void setPageCount(int count) {
        pageCount = Math.max(0, count);
        // For example, shrinking to 3 pages while on page 5 moves to page 2; shrinking to 0 leaves
        // page 0.
        if (currentPage >= pageCount) {
            currentPage = Math.max(0, pageCount - 1);
        }
        cancelAnimation();
        highlightPosition = currentPage;
        requestLayout();
        invalidate();
    }

    /**
     * Pages outside 0..pageCount-1 are ignored. With animate, the highlight slides to the new dot.
     */
    public void setCurrentPage(int page, boolean animate) {
        if (page < 0 || page >= pageCount) {
            return;
        }
        int previous = currentPage;
        currentPage = page;
        // Cancelling first stops the old animator's listener from writing highlightPosition after
        // the new value is set.
        cancelAnimation();
        if (animate && previous != page) {
            // The slide starts from where the highlight is drawn now, so a change during a running
            // slide continues from mid-way instead of jumping back.
            animator = ValueAnimator.ofFloat(highlightPosition, page);
            animator.setDuration(ANIMATION_DURATION_MS);
            animator.addUpdateListener(animation -> {
                highlightPosition = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            highlightPosition = page;
            invalidate();
        }
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running slide so it no longer redraws a view that has left the window.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    private float contentWidth() {
        if (pageCount == 0) {
            return 0;
        }
        // Dot diameters plus the gaps between them: 3 pages with an 8 px radius and a 16 px gap
        // give 3 × 16 + 2 × 16 = 80 px.
        return pageCount * 2 * dotRadius + (pageCount - 1) * dotSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(2 * dotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // This is the centre of the first dot, with the row centred in the padded area; for an 80
        // px row in 100 px of width without padding it is 10 + 8 = 18.
        float startX = getPaddingLeft() + (availableWidth - contentWidth()) / 2f + dotRadius;
        float centerY = getPaddingTop() + availableHeight / 2f;
        float step = 2 * dotRadius + dotSpacing;

        paint.setColor(unselectedColor);
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(startX + i * step, centerY, dotRadius, paint);
        }
        paint.setColor(selectedColor);
        // A highlightPosition of 1.5 puts the highlight halfway between dots 1 and 2; with a 32 px
        // step that is 48 px right of the first dot's centre.
        canvas.drawCircle(startX + highlightPosition * step, centerY, dotRadius, paint);
    }
}
