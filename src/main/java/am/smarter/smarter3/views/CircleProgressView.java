/*
 * Draws a circular temperature dial and lets the user drag a marker around it to pick a value.
 * Each value maps to an angle clockwise from twelve o'clock across the range mMinValue to
 * mMaxValue. Drawing layers a filled pie for the boil temperature and, in kettle mode, a pie for
 * the current water temperature, then an inner disc, then a radial marker at the cool-to value in
 * formula mode or at the boil value otherwise. Each draw records the marker's grab point; a touch
 * that starts near it converts finger angles back into values and reports them through the two
 * listener interfaces. Setters either snap the displayed floats to new targets or animate them
 * there. onMeasure must run before drawing, since it fills in the size, centre and pie bounds.
 */
package am.smarter.smarter3.views;

import am.smarter.smarter3.R;
import am.smarter.smarter3.util.Utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

public class CircleProgressView extends View {

    public final static int COFFEE_DIAGRAM_FACTOR = 360;

    private final static int DEFAULT_MAX_VALUE = 100;
    private final static int DEFAULT_VALUE = 50;
    private final static float DEFAULT_BAR_WIDTH_DP = 1.5f;

    private final static int CLICK_TIME = 500;
    private final static int LONG_CLICK_TIME = 150;
    private final static int MSG_PLUS = 1;
    private final static int MSG_MINUS = 2;

    public enum DeviceMode {
        OLD_DEVICE,
        NEW_DEVICE,
        KETTLE
    }

    /**
     * Each temperature is kept as a pair: an int target (mWaterTemp, mBoilTemp, mBabyMin) and a
     * float shown value (mCurrent...) that onDraw reads and the animators move toward the target.
     */
    private float mCurrentWaterTemp = 50f;
    private int mWaterTemp = 50;

    private int mMaxValue = DEFAULT_MAX_VALUE;

    private int mBoilTemp = 100;
    private float mCurrentBoilTemp = 100f;

    /**
     * mMinValue sits at twelve o'clock and mMaxValue a full turn later; with the defaults 20 and
     * 100, each degree is 80/360 of a unit.
     */
    private int mMinValue = 20;
    private int mMinAccptableValue = 20;

    private int mBabyMin = 75;
    private float mCurrentBabyMin = 75f;

    /**
     * Picks which value the marker shows and which value a drag edits: the cool-to value when
     * true, the boil temperature when false.
     */
    private boolean mIsInFormulaMode = true;

    private int mSize;

    private ValueAnimator mCurrentValueAnimator;
    private ValueAnimator mBoilTemperatureAnimator;
    private ValueAnimator mCoolToTemperatureAnimator;

    private Paint mLinesUnselectedPaint = new Paint();
    private Paint mCoolToPaint = new Paint();
    private Paint mLinesSelectedPaint = new Paint();
    private Paint mInnerBackground = new Paint();
    private Paint mCurrentTemperatureArcPaint = new Paint();

    /**
     * Square bounds for both pies, rebuilt from mSize in onMeasure and in invalidate.
     */
    private RectF tempRect;

    private float mProgressBarSpace;
    private float mProgressBarWidth;

    private float mCenterX;
    private float mCenterY;

    private float mLineSize;
    private float mIndicatorSize;

    private String mFormat = "%s";

    /**
     * Grab point of the marker, recomputed by whichever marker method ran in the last onDraw and
     * read by checkIfInTouchableArea.
     */
    private float mTouchableCircleX;
    private float mTouchableCircleY;
    private boolean mTouchIsInArea = false;

    private DeviceMode mDeviceMode = DeviceMode.KETTLE;

    /**
     * In the two non-kettle modes, holds the last boil value a user drag produced, cut down to a
     * multiple of 30; it starts at 50.
     */
    private int mAdditionalCoffeeTemp = 50;

    private OnCircleBoilTempChanged mOnCircleBoilTempChanged;
    private OnCoolToTempChanged mOnCoolToTempChanged;

    public interface OnCircleBoilTempChanged {
        void onBoilTempChanged(int value, boolean fromUser);
    }

    public interface OnCoolToTempChanged {
        void onCoolToTempChanged(int value);
    }

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mProgressBarWidth = DPtoPX(DEFAULT_BAR_WIDTH_DP, getResources());
        mProgressBarSpace = DPtoPX(6, getResources());
        mCurrentWaterTemp = DEFAULT_VALUE;

        mLinesUnselectedPaint.setColor(getResources().getColor(R.color.dashboard_kettle_new_circle_outer));
        mCoolToPaint.setColor(getResources().getColor(R.color.dashboard_kettle_new_circle_outer));
        mLinesSelectedPaint.setColor(getResources().getColor(R.color.dashboard_kettle_new_circle_inner));
        mInnerBackground.setColor(getResources().getColor(R.color.dashboard_kettle_new_bg));

        mCurrentTemperatureArcPaint.setColor(ContextCompat.getColor(getContext(), R.color.seafoam_blue));

        mLinesSelectedPaint.setStrokeWidth(DPtoPX(2, getResources()));
        mLinesUnselectedPaint.setAntiAlias(true);
        mLinesUnselectedPaint.setStyle(Paint.Style.FILL);
        mCoolToPaint.setAntiAlias(true);
        mCoolToPaint.setStyle(Paint.Style.FILL);
        mLinesSelectedPaint.setAntiAlias(true);
        mInnerBackground.setAntiAlias(true);
        mCurrentTemperatureArcPaint.setAntiAlias(true);
        mCurrentTemperatureArcPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the water pie is painted over the boil pie, the inner disc then hides
        // their centres so only an outer ring shows, and the marker is drawn last on top of the
        // disc.
        drawCurrentBoilTempPie(canvas);
        if (mDeviceMode == DeviceMode.KETTLE) {
            drawCurrentWaterTempPie(canvas);
        }
        float radius = getCircleRadius();
        canvas.drawCircle(mCenterX, mCenterY, radius - mProgressBarSpace - mProgressBarWidth / 2, mInnerBackground);

        if (mIsInFormulaMode) {
            drawCurrentBabyMinTempLine(canvas);
        } else {
            drawMaxTempLine(canvas);
        }
    }


    private void drawCurrentWaterTempPie(Canvas canvas) {
        // Float division because mCurrentWaterTemp is a float; e.g. 60 with the 20..100 range
        // gives 40 / 80 * 360 = 180 degrees, a half pie starting at -90 (twelve o'clock).
        float sweepAngle = (mCurrentWaterTemp - mMinValue) / (mMaxValue - mMinValue) * 360;
        canvas.drawArc(tempRect, -90f, sweepAngle, true, mCurrentTemperatureArcPaint);
    }

    private void drawCurrentBoilTempPie(Canvas canvas) {
        // A boil value of 100 gives 80 / 80 * 360 = 360, a full disc; a value at mMinValue gives
        // zero sweep.
        float sweepAngle = (mCurrentBoilTemp - mMinValue) / (mMaxValue - mMinValue) * 360;
        canvas.drawArc(tempRect, -90f, sweepAngle, true, mLinesUnselectedPaint);
    }

    private void drawMaxTempLine(Canvas canvas) {
        // Angle is measured clockwise from the top, so the sine gives x and the negated cosine
        // gives y on screen, where y grows downward.
        float angle = (mCurrentBoilTemp - mMinValue) / (mMaxValue - mMinValue) * 360;
        // The marker runs from radius mLineSize / 2 to mLineSize / 2 + mIndicatorSize / 2, which
        // is 0.35 to 0.5 of mSize; with mSize 400 that is 140 to 200 pixels from the centre,
        // ending at the view edge.
        canvas.drawLine(
                mCenterX + (float) ((mLineSize / 2) * Math.sin(Math.toRadians(angle))),
                mCenterY + (float) ((mLineSize / 2) * -Math.cos(Math.toRadians(angle))),
                mCenterX + (float) (((mLineSize / 2) + (mIndicatorSize / 2)) * Math.sin(Math.toRadians(angle))),
                mCenterY + (float) (((mLineSize / 2) + (mIndicatorSize / 2)) * -Math.cos(Math.toRadians(angle))),
                mLinesSelectedPaint
        );

        // Grab point is the middle of the marker, at radius 0.425 of mSize (170 pixels when mSize
        // is 400).
        mTouchableCircleX = mCenterX + (float) (((mLineSize / 2) + (mIndicatorSize / 4))
                * Math.sin(Math.toRadians(angle)));
        mTouchableCircleY = mCenterY + (float) (((mLineSize / 2) + (mIndicatorSize / 4))
                * -Math.cos(Math.toRadians(angle)));
    }

    private void drawCurrentBabyMinTempLine(Canvas canvas) {
        // Same geometry as drawMaxTempLine, but the value is pushed forward by 0.15, which over
        // the default 80-unit range turns the marker about 0.675 degrees further clockwise.
        float angle = (mCurrentBabyMin - mMinValue + 0.15f) / (mMaxValue - mMinValue) * 360;
        canvas.drawLine(
                mCenterX + (float) ((mLineSize / 2) * Math.sin(Math.toRadians(angle))),
                mCenterY + (float) ((mLineSize / 2) * -Math.cos(Math.toRadians(angle))),
                mCenterX + (float) (((mLineSize / 2) + (mIndicatorSize / 2)) * Math.sin(Math.toRadians(angle))),
                mCenterY + (float) (((mLineSize / 2) + (mIndicatorSize / 2)) * -Math.cos(Math.toRadians(angle))),
                mLinesSelectedPaint
        );

        mTouchableCircleX = mCenterX + (float) (((mLineSize / 2) + (mIndicatorSize / 4))
                * Math.sin(Math.toRadians(angle)));
        mTouchableCircleY = mCenterY + (float) (((mLineSize / 2) + (mIndicatorSize / 4))
                * -Math.cos(Math.toRadians(angle)));
    }

    @Override
    public void invalidate() {
        // The pie bounds are rebuilt from mSize on every invalidate and on every measure.
        tempRect = new RectF(0, 0, mSize, mSize);
        super.invalidate();
    }

    /**
     * With mSize 400 and density 2 (bar space 12.5), radius is 200 - 6.25 = 193.75; onDraw then
     * shrinks the inner disc to 193.75 - 12.5 - 1.75 = 179.5, leaving about a 20-pixel pie ring.
     */
    private float getCircleRadius() {
        return (mSize / 2f) - (mProgressBarSpace / 2f);
    }


    public static float DPtoPX(float dp, Resources resources) {
        // Adds half a pixel without truncating, so 6 dp at density 2 returns 12.5, not 12.
        return dp * resources.getDisplayMetrics().density + .5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view still consumes every event so it never reaches the parent.
        if (!isEnabled()) {
            return true;
        }

        // Any touch event cancels running animations, leaving each shown value where the animation
        // had got to.
        stopAnimation();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                checkIfInTouchableArea(event);
                return true;

            case MotionEvent.ACTION_MOVE:
                // Moves are applied with force false, so cool-to changes send no callback and boil
                // changes report fromUser as false until the finger lifts.
                if (mTouchIsInArea) {
                    updateOnTouch(event, false);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mTouchIsInArea) {
                    // Lowers the value being dragged (the cool-to mark in formula mode, else the
                    // boil temperature) by one so the equality check in setCurrentCoolToTemp or
                    // setCurrentBoilTemp does not return early when the finger lifts on the value
                    // already shown, which would skip the final fromUser callback.
                    if (mIsInFormulaMode) mCurrentBabyMin -= 1; else mCurrentBoilTemp -= 1;
                    updateOnTouch(event, true);
                    mTouchIsInArea = false;
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                return true;

            default:
                return false;
        }

        return true;
    }

    private void checkIfInTouchableArea(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Hit test is a circle of radius mIndicatorSize / 4 around the grab point, 0.075 of mSize
        // (30 pixels when mSize is 400).
        double distance = Math.sqrt(Math.pow(mTouchableCircleX - x, 2)
                + Math.pow(mTouchableCircleY - y, 2));
        mTouchIsInArea = distance <= mIndicatorSize / 4;
    }

    /**
     * Cancelling stops the update listeners, so no more shown-value changes or boil callbacks come
     * from an old animation.
     */
    private void stopAnimation() {
        if (mCurrentValueAnimator != null) {
            mCurrentValueAnimator.cancel();
        }

        if (mBoilTemperatureAnimator != null) {
            mBoilTemperatureAnimator.cancel();
        }

        if (mCoolToTemperatureAnimator != null) {
            mCoolToTemperatureAnimator.cancel();
        }
    }

    /**
     * Each animate method builds a new 250 ms accelerate-decelerate animator from the shown float
     * to the int target, storing each frame's value and redrawing.
     */
    private void animateCurrentWaterTemp() {
        mCurrentValueAnimator = ValueAnimator.ofFloat(mCurrentWaterTemp, mWaterTemp);
        mCurrentValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCurrentValueAnimator.setDuration(250);
        mCurrentValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mCurrentWaterTemp = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        mCurrentValueAnimator.start();
    }

    private void animateCoolToTemp() {
        mCoolToTemperatureAnimator = ValueAnimator.ofFloat(mCurrentBabyMin, mBabyMin);
        mCoolToTemperatureAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCoolToTemperatureAnimator.setDuration(250);
        mCoolToTemperatureAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mCurrentBabyMin = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        mCoolToTemperatureAnimator.start();
    }

    private void animateBoilTemperature() {
        mBoilTemperatureAnimator = ValueAnimator.ofFloat(mCurrentBoilTemp, mBoilTemp);
        mBoilTemperatureAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mBoilTemperatureAnimator.setDuration(250);
        mBoilTemperatureAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mCurrentBoilTemp = (float) valueAnimator.getAnimatedValue();
                // Every animation frame reports the boil value with fromUser false, so listeners
                // see the intermediate values too.
                if (mOnCircleBoilTempChanged != null) {
                    if (mDeviceMode == DeviceMode.KETTLE) {
                        mOnCircleBoilTempChanged.onBoilTempChanged(Math.round(mCurrentBoilTemp), false);
                    } else {
                        // Outside kettle mode the frame value is cut down to a multiple of 30
                        // before the conversion; e.g. 95.3 becomes 95, remainder 5, reported as
                        // changeValueForRepresentativeValue(90).
                        int roundedValue = ((int) mCurrentBoilTemp % 30);
                        mOnCircleBoilTempChanged.onBoilTempChanged(
                                Utils.changeValueForRepresentativeValue((int) mCurrentBoilTemp - roundedValue), false);
                    }
                }
                invalidate();
            }
        });
        mBoilTemperatureAnimator.start();
    }

    private void updateOnTouch(MotionEvent event, boolean force) {
        // Converts the finger position to an angle and then to a value on the dial's scale.
        int progress = getProgressForAngle(getTouchDegrees(event.getX(), event.getY()));
        if (mIsInFormulaMode) {
            // In formula mode the cool-to value must stay above zero and strictly below the boil
            // target; drags outside that range are ignored.
            if (progress > 0 && progress < mBoilTemp) {
                setCurrentCoolToTemp(progress, force);
            } else if (force) {
                // On a lift outside the allowed range this adds back the one that ACTION_UP
                // subtracted, so the value returns to where it was and the final fromUser callback
                // still fires; e.g. 75 lowered to 74 goes back to 75.
                setCurrentCoolToTemp((int) mCurrentBabyMin + 1, true);
            }
        } else {
            setCurrentBoilTemp(progress, force);
        }
        invalidate();
    }

    private void setCurrentCoolToTemp(int value, boolean fromUser) {
        // Values above mMaxValue are clamped, and an unchanged whole value returns early with no
        // callback.
        if (value > mMaxValue) {
            value = mMaxValue;
        }
        if ((int) mCurrentBabyMin == value) {
            return;
        }
        mCurrentBabyMin = value;
        mBabyMin = value;
        if (mOnCoolToTempChanged != null && fromUser) {
            // The listener gets the offset from the minimum, not the raw value; e.g. 75 with
            // mMinValue 20 reports 55.
            mOnCoolToTempChanged.onCoolToTempChanged((int) mCurrentBabyMin - mMinValue);
        }
    }

    // Get angle according to our 0 degree system (shifted 90 degrees)
    private float getTouchDegrees(float xPos, float yPos) {
        float x = xPos - mSize / 2;
        float y = yPos - mSize / 2;
        // atan2 measures from three o'clock, so adding a quarter turn puts zero at twelve o'clock;
        // a touch right of centre gives 90 degrees, below gives 180, left gives 270.
        double angle = Math.atan2(y, x) + Math.PI / 2 - Math.toRadians(0);
        float fgradesAngle = (float) Math.toDegrees(angle);
        // atan2 results in the top-left quarter come out negative after the shift, so 360 is
        // added; e.g. -90 becomes 270.
        if (fgradesAngle < 0) {
            fgradesAngle = 360 + fgradesAngle;
        }
        return fgradesAngle;
    }

    // Get the value according to the angle relative to the 360 degree
    private int getProgressForAngle(double angle) {
        // Scales the angle onto the range and rounds; with 20..100, 90 degrees gives round(20) +
        // 20 = 40 and 360 degrees gives 100.
        int touchProgress = (int) Math.round((mMaxValue - mMinValue) * angle / 360.0) + mMinValue;
        touchProgress = (touchProgress < 0) ? 0 : touchProgress;
        touchProgress = (touchProgress > mMaxValue) ? mMaxValue : touchProgress;
        if (mDeviceMode == DeviceMode.NEW_DEVICE || mDeviceMode == DeviceMode.OLD_DEVICE) {
            // In the two non-kettle modes any result above 350 becomes 360; this can only happen
            // when mMaxValue is above 350.
            touchProgress = touchProgress > 350 ? 360 : touchProgress;
        }
        return touchProgress;
    }

    // Set progress to a specific value
    private void setCurrentBoilTemp(int value, boolean fromUser) {
        if (value > mMaxValue) {
            value = mMaxValue;
        }

        // Compares only the whole part of the shown value, so a repeat of the same whole value
        // sends no callback.
        if ((int) mCurrentBoilTemp == value) {
            return;
        }

        mCurrentBoilTemp = value;
        mBoilTemp = value;

        if (mOnCircleBoilTempChanged != null) {
            if (mDeviceMode == DeviceMode.KETTLE) {
                mOnCircleBoilTempChanged.onBoilTempChanged((int) mCurrentBoilTemp, fromUser);
            } else {
                // Outside kettle mode a user value is cut down to a multiple of 30; e.g. 100
                // leaves remainder 10, so the target becomes 90 and the shown value animates from
                // 100 down to 90.
                int roundedValue = ((int) mCurrentBoilTemp % 30);
                if (roundedValue != 0 && fromUser) {
                    mBoilTemp = (int) mCurrentBoilTemp - roundedValue;
                    mAdditionalCoffeeTemp = (int) mCurrentBoilTemp - roundedValue;
                    animateBoilTemperature();
                } else if (fromUser) {
                    mAdditionalCoffeeTemp = (int) mCurrentBoilTemp - roundedValue;
                }

                // Reports the cut-down value through Utils.changeValueForRepresentativeValue even
                // when no snap was needed, such as for non-user calls.
                mOnCircleBoilTempChanged.onBoilTempChanged(
                        Utils.changeValueForRepresentativeValue((int) mCurrentBoilTemp - roundedValue), fromUser);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The dial is square, sized by the smaller padded side; e.g. 500 by 400 of content area
        // gives mSize 400.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mSize = (width > height) ? height : width;
        tempRect = new RectF(0, 0, mSize, mSize);

        // MUST CALL THIS
        setMeasuredDimension(mSize + getPaddingLeft() + getPaddingRight(),
                mSize + getPaddingTop() + getPaddingBottom());

        // The marker band takes the outer 30% of the diameter and the inner 70% lies within
        // mLineSize, which fixes the marker radii used in drawing.
        mIndicatorSize = 0.3f * mSize;
        mLineSize = mSize - mIndicatorSize;

        // Integer division, so an odd mSize such as 401 puts the centre at 200.
        mCenterX = mSize / 2;
        mCenterY = mSize / 2;
    }


    public int getMinValue() {
        return mMinValue;
    }

    public void setMinValue(int minValue) {
        if (mMinValue == minValue) {
            return;
        }
        mMinValue = minValue;
        invalidate();
    }

    public void setMinAccptableValue(int minAccptableValue) {
        if (mMinAccptableValue == minAccptableValue) {
            return;
        }
        mMinAccptableValue = minAccptableValue;
        invalidate();
    }

    public float getCurrentBabyMin() {
        return mCurrentBabyMin;
    }

    public void setBabyMin(int babyMin, boolean fromUser) {
        // External updates are ignored while a drag that started on the marker is in progress, so
        // they cannot move the marker under the user's finger.
        if (babyMin == mBabyMin || mTouchIsInArea) {
            return;
        }
        mBabyMin = babyMin;
        if (fromUser) {
            animateCoolToTemp();
        } else {
            mCurrentBabyMin = babyMin;
            invalidate();
        }
    }


    public void setWaterTemperature(int waterTemp, boolean fromUser) {
        if (mWaterTemp == waterTemp) {
            return;
        }
        mWaterTemp = waterTemp;
        // Here fromUser only chooses animation over an instant jump; it sends no callback.
        if (fromUser) {
            animateCurrentWaterTemp();
        } else {
            mCurrentWaterTemp = waterTemp;
            invalidate();
        }

    }

    public void setBoilTemperature(int boilTemp, boolean fromUser) {
        // Same rule as setBabyMin: ignored during a drag, animated when fromUser, otherwise
        // snapped with an immediate redraw.
        if (mBoilTemp == boilTemp || mTouchIsInArea) {
            return;
        }
        mBoilTemp = boilTemp;

        if (fromUser) {
            animateBoilTemperature();
        } else {
            mCurrentBoilTemp = boilTemp;
            invalidate();
        }
    }

    public boolean isInFormulaMode() {
        return mIsInFormulaMode;
    }

    public void setInFormulaMode(boolean inFormulaMode) {
        if (inFormulaMode == mIsInFormulaMode) {
            return;
        }
        this.mIsInFormulaMode = inFormulaMode;
        invalidate();
    }

    public int getCurrentBoilTemp() {
        // Returns the shown value with its fraction dropped, so during an animation it can differ
        // from the target.
        return (int) mCurrentBoilTemp;
    }

    public void setDeviceMode(DeviceMode deviceMode) {
        mDeviceMode = deviceMode;
        invalidate();
    }

    public void setOnCircleBoilTempChanged(OnCircleBoilTempChanged onCircleBoilTempChanged) {
        mOnCircleBoilTempChanged = onCircleBoilTempChanged;
    }

    public void setOnCoolToTempChanged(OnCoolToTempChanged onCoolToTempChanged) {
        mOnCoolToTempChanged = onCoolToTempChanged;
    }

    public float getWaterTemperature() {
        // Returns the shown float, which may be partway through an animation.
        return mCurrentWaterTemp;
    }


    public int getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(int maxValue) {
        if (mMaxValue == maxValue) {
            return;
        }
        mMaxValue = maxValue;
        invalidate();
    }


    public void setCircleTextFormat(String format) {
        mFormat = format;
        invalidate();
    }


    public boolean isTouchIsInArea() {
        return mTouchIsInArea;
    }

    /**
     * Changes only on user drags in the non-kettle modes; other modes leave it at its last value.
     */
    public int getAdditionalCoffeeTemp() {
        return mAdditionalCoffeeTemp;
    }
}
