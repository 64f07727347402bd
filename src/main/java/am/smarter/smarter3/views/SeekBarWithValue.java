/*
 * Shows a seek bar whose thumb is a white circle labelled with the current value, drawn over a
 * progress drawable stretched across the padded width. Values are rescaled on the way in: public
 * values are multiplied by SMOOTH_FACTOR and divided by the multiplier before reaching the base
 * SeekBar. getProgress reverses that with rounding, so the base bar moves in steps a hundred times
 * finer than the labelled value. setMultiplier must come before setMinValue, and setMinValue
 * before setMax, because each stores a value already scaled by what was set before it.
 */
package am.smarter.smarter3.views;

import am.smarter.smarter3.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SeekBarWithValue extends AppCompatSeekBar {

    private static final int SMOOTH_FACTOR = 100;

    private Rect mBarBounds = new Rect();
    private Paint mLabelTextPaint = new Paint();
    private Paint mCirclePaint = new Paint();
    private boolean mDrawCircle = true;
    private int mViewWidth;
    /**
     * Minimum in internal steps, already scaled; the base bar starts at 0 and reads add this back.
     */
    private int mMin;
    /**
     * Zero until setMultiplier is called; getMultiplier treats zero as 1.
     */
    private int mMultiplier;

    private int mDotSize;
    private int mBarSize;

    /**
     * setEnabled stores only this flag and skips the base class, so it takes effect solely through
     * onTouchEvent.
     */
    private boolean mEnabled = true;

    public SeekBarWithValue(Context context) {
        super(context);

        // Half-dimensions are truncated to whole pixels and then doubled, so both sizes are even.
        mDotSize = (int) getResources().getDimension(R.dimen.seek_bar_half_seeker_size) * 2;
        mBarSize = (int) getResources().getDimension(R.dimen.seek_bar_half_bar_size) * 2;

        mLabelTextPaint.setAntiAlias(true);
        mLabelTextPaint.setTextAlign(Paint.Align.CENTER);
        mLabelTextPaint.setColor(Color.parseColor("#95a0a5"));
        mCirclePaint.setColor(Color.WHITE);
        // Sizes the label so the text 100 spans 65% of the circle's diameter.
        setTextSizeForWidth(mLabelTextPaint, mDotSize * 0.65F, String.valueOf(SMOOTH_FACTOR));
        mCirclePaint.setAntiAlias(true);
        setThumb(getResources().getDrawable(android.R.color.transparent));
        setProgressDrawable(getResources().getDrawable(R.drawable.seek_bar));
    }

    public SeekBarWithValue(Context context, AttributeSet attrs) {
        super(context, attrs);

        mDotSize = (int) getResources().getDimension(R.dimen.seek_bar_half_seeker_size) * 2;
        mBarSize = (int) getResources().getDimension(R.dimen.seek_bar_half_bar_size) * 2;

        mLabelTextPaint.setAntiAlias(true);
        mLabelTextPaint.setTextAlign(Paint.Align.CENTER);
        mLabelTextPaint.setColor(Color.parseColor("#95a0a5"));
        mCirclePaint.setColor(Color.WHITE);
        setTextSizeForWidth(mLabelTextPaint, mDotSize * 0.65F, String.valueOf(SMOOTH_FACTOR));
        mCirclePaint.setAntiAlias(true);
        setThumb(getResources().getDrawable(android.R.color.transparent));
        setProgressDrawable(getResources().getDrawable(R.drawable.seek_bar));
    }

    public SeekBarWithValue(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mDotSize = (int) getResources().getDimension(R.dimen.seek_bar_half_seeker_size) * 2;
        mBarSize = (int) getResources().getDimension(R.dimen.seek_bar_half_bar_size) * 2;

        mLabelTextPaint.setAntiAlias(true);
        mLabelTextPaint.setTextAlign(Paint.Align.CENTER);
        mLabelTextPaint.setColor(Color.parseColor("#95a0a5"));
        mCirclePaint.setColor(Color.WHITE);
        setTextSizeForWidth(mLabelTextPaint, mDotSize * 0.65F, String.valueOf(SMOOTH_FACTOR));
        mCirclePaint.setAntiAlias(true);
        setThumb(getResources().getDrawable(android.R.color.transparent));
        setProgressDrawable(getResources().getDrawable(R.drawable.seek_bar));
    }

    public void setMultiplier(int multiplier) {
        this.mMultiplier = multiplier;
    }

    private int getMultiplier() {
        return mMultiplier == 0 ? 1 : mMultiplier;
    }

    public void setDrawCircle(boolean drawCircle) {
        this.mDrawCircle = drawCircle;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEnabled) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    private void setTextSizeForWidth(Paint paint, float desiredWidth, String text) {
        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Text width scales in proportion to size: if the text is 60 px wide at 48, a desired 39
        // px gives 48 × 39 / 60 = 31.2.
        float desiredTextSize = testTextSize * desiredWidth / bounds.width();
        paint.setTextSize(desiredTextSize);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mViewWidth = getMeasuredWidth();

        // At least the circle's diameter plus 4 px tall, so the circle fits.
        double size = Math.max(getMeasuredHeight(), mDotSize + 4);
        setMeasuredDimension(mViewWidth, (int) size);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int radius = mDotSize / 2;

        int barTop = ((getHeight() - mBarSize) / 2);
        mBarBounds.left = getPaddingLeft();
        mBarBounds.top = barTop;
        mBarBounds.right = mViewWidth - getPaddingRight();
        mBarBounds.bottom = barTop + mBarSize;

        // The base draw is not called, so only this drawable and the circle below appear.
        Drawable drawable = getProgressDrawable();
        drawable.setBounds(mBarBounds.left, mBarBounds.top, mBarBounds.right, mBarBounds.bottom);
        drawable.draw(canvas);

        if (mDrawCircle) {
            // Uses raw progress and max, so the circle moves in fine steps: raw 1500 of 2000 on a
            // 400 px bar starting at 20 gives 0.75 × 400 + 20 = 320.
            float outerCircleCenterX = ((float) super.getProgress() / super.getMax()) * mBarBounds.width() + mBarBounds.left;
            canvas.drawCircle(outerCircleCenterX, getHeight() / 2, radius, mCirclePaint);

            // Shifting the baseline by half of ascent plus descent centres the digits on the
            // circle.
            int yPoint = (int) ((canvas.getHeight() / 2) - ((mLabelTextPaint.descent() + mLabelTextPaint.ascent()) / 2));
            canvas.drawText(String.valueOf(getProgress()), outerCircleCenterX, yPoint, mLabelTextPaint);
        }
    }

    public void setMinValue(int min) {
        // With multiplier 1, setMinValue(10) stores 1000.
        mMin = min * SMOOTH_FACTOR / getMultiplier();
    }

    @Override
    public synchronized void setMax(int max) {
        int scaledMax = (max * SMOOTH_FACTOR) / getMultiplier();
        // Continuing, setMax(30) scales to 3000 and the base bar gets 2000, the span above the
        // minimum.
        super.setMax(scaledMax - mMin);
    }

    @Override
    public synchronized int getProgress() {
        // Adding half a step rounds to the nearest value: raw 1549 gives 15, 1550 gives 16, and
        // mMin 1000 adds 10.
        return (super.getProgress() + SMOOTH_FACTOR / 2) / SMOOTH_FACTOR + mMin / SMOOTH_FACTOR;
    }

    public synchronized int getProgressValue() {
        return getProgress() * getMultiplier();
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Inverse of getProgress: setProgress(25) sets raw 2500 − 1000 = 1500, which reads back as
        // 25.
        super.setProgress((progress * SMOOTH_FACTOR) / getMultiplier() - mMin);
    }

    private synchronized void setSmoothProgress(int progress) {
        super.setProgress(progress - mMin);
    }

    private synchronized int getSmoothProgress() {
        return super.getProgress() + mMin;
    }

}
