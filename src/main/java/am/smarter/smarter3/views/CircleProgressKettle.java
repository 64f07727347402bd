/*
 * Draws a square ring gauge for a kettle. The ring is a 260 degree track with a gap at the bottom.
 * In KETTLE mode a filled arc shows the water temperature. A draggable thumb marks either the boil
 * temperature or, in formula mode, the cool-to temperature. Public setters store a target value
 * and either animate the displayed value toward it over 250 ms or copy it at once, then invalidate
 * so onDraw redraws from the displayed fields. onMeasure must run before drawing because it sets
 * the size, centre and arc bounds. Each draw stores the thumb position, which the next ACTION_DOWN
 * tests for a hit. While a drag is active, mTouchIsInArea makes the two thumb setters ignore
 * outside updates, and each move or lift turns the touch angle into a value and reports it through
 * the listeners.
 */
package am.smarter.smarter3.views;

import am.smarter.smarter3.R;
import am.smarter.smarter3.util.Utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

public class CircleProgressKettle extends View {

    /**
     * Angles here are degrees clockwise from 12 o'clock. The track starts at 230, runs clockwise
     * over the top and ends at 130, leaving 130 to 230 as the bottom gap.
     */
    private static final int START_POINT = 230;
    private static final int END_POINT = 130;
    /**
     * This is the same start in Canvas.drawArc's convention, where 0 is 3 o'clock: 140 + 90 = 230.
     */
    private static final int START_ANGLE = 140;
    /**
     * Sweep of the track: 230 + 260 = 490, which wraps to END_POINT 130.
     */
    private static final int MAX_PROGRESS = 260;
    private static final int DEFAULT_VALUE = 50;
    private static final int DEFAULT_MAX_VALUE = 100;

    private int mSize;

    /**
     * Each temperature has a displayed float that animators step through and an int target:
     * mCurrentWaterTemp/mWaterTemp, mCurrentBoilTemp/mBoilTemp, mCurrentBabyMin/mBabyMin.
     */
    private float mCurrentWaterTemp = DEFAULT_VALUE;
    private int mWaterTemp = DEFAULT_VALUE;

    private int mMaxValue = DEFAULT_MAX_VALUE;
    private int mBoilTemp = (int) DEFAULT_MAX_VALUE; // Default = MaxValue
    private float mCurrentBoilTemp = DEFAULT_MAX_VALUE;
    private int mMinValue = 20;
    private int mMinAccptableValue =  20;
    private int mBabyMin = 75;

    private float mCurrentBabyMin = 75;

    private float mCenterX;
    private float mCenterY;
    /**
     * Used as the stroke width of both paints; the arc bounds are inset by twice this on each
     * side.
     */
    float padding = 60f;
    private float mLineSize;
    private float mIndicatorSize;
    private float mTouchableCircleX;
    private float mTouchableCircleY;
    private RectF tempRect;
    private boolean mIsInFormulaMode = true;

    /**
     * Last angle computed for the water arc, reused while the water temperature is at or below 20.
     */
    private float oldDrawAngle = 0F;
    /**
     * Last arc position produced by a touch, reused while the finger is inside the bottom gap.
     */
    private double onTouchAngle = 0;

    private CircleProgressView.OnCoolToTempChanged mOnCoolToTempChanged;
    private CircleProgressView.OnCircleBoilTempChanged mOnCircleBoilTempChanged;
    private ValueAnimator mCurrentValueAnimator;
    private ValueAnimator mBoilTemperatureAnimator;
    private ValueAnimator mCoolToTemperatureAnimator;

    private Paint
            mCurrentTemperatureArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            mPathTemperatureArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * True from an ACTION_DOWN that lands on the thumb until the matching ACTION_UP.
     */
    private boolean mTouchIsInArea = false;
    private CircleProgressView.DeviceMode mDeviceMode = CircleProgressView.DeviceMode.KETTLE;

    public CircleProgressKettle(Context context) {
        super(context);
        init();
    }

    public CircleProgressKettle(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressKettle, 0, 0);
        try {
            // Styleable index 0 is read in pixels with a default of 0. It must be read before
            // init, which copies padding into both stroke widths. The other constructors keep 60.
            padding = typedArray.getDimensionPixelSize(0, 0);
        } finally {
            typedArray.recycle();
        }

        init();
    }

    public CircleProgressKettle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCurrentWaterTemp = DEFAULT_VALUE;

        mPathTemperatureArcPaint.setColor(ContextCompat.getColor(getContext(), R.color.k_withe_transparent));
        mPathTemperatureArcPaint.setStyle(Paint.Style.STROKE);
        mPathTemperatureArcPaint.setStrokeWidth(padding);
        // A BUTT cap ends each stroke flat at its angle, so an arc does not stretch past its start
        // or sweep.
        mPathTemperatureArcPaint.setStrokeCap(Paint.Cap.BUTT);

        mCurrentTemperatureArcPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        mCurrentTemperatureArcPaint.setStyle(Paint.Style.STROKE);
        mCurrentTemperatureArcPaint.setStrokeWidth(padding);
        mCurrentTemperatureArcPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawPath must run first: it leaves the path paint in the thumb colour, which the marker
        // methods use to draw the thumb.
        drawPath(canvas);
        if (mDeviceMode == CircleProgressView.DeviceMode.KETTLE){
            drawCurrentWaterTempPie(canvas);
        }

        // Only one thumb is drawn per frame, and its position becomes the touch target.
        if (mIsInFormulaMode){
            drawCurrentBabyMinTempLine(canvas);
        }else{
            drawMaxTempLine(canvas);
        }
    }

    private void drawPath(Canvas canvas) {
        mPathTemperatureArcPaint.setColor(getResources().getColor(R.color.k_withe_transparent));
        canvas.drawArc(tempRect, START_ANGLE, MAX_PROGRESS, false, mPathTemperatureArcPaint);
        drawStartFinalCirclePath(canvas);
    }

    private void drawStartFinalCirclePath(Canvas canvas) {
        mPathTemperatureArcPaint.setColor(getResources().getColor(R.color.k_final_circle));
        // mSize / 2 is integer division. The radius equals half the width of tempRect, so the dots
        // sit on the centre line of the stroke.
        float radius = mSize / 2 - padding*2;

        float firstPointX = mCenterX + (float)(radius * Math.sin(Math.toRadians( END_POINT )));
        float firstPointY = mCenterY + (float)(-radius * Math.cos(Math.toRadians( END_POINT)));
        // A radius 1 circle stroked with width padding renders as a round dot about padding pixels
        // across.
        canvas.drawCircle(firstPointX, firstPointY, 1, mPathTemperatureArcPaint);

        float secondPointX = mCenterX + (float)( (float)radius * Math.sin(Math.toRadians( START_POINT )));
        float secondPointY = mCenterY + (float)( (float)radius * -Math.cos(Math.toRadians( START_POINT)));
        canvas.drawCircle(secondPointX, secondPointY, 1, mPathTemperatureArcPaint);

        mPathTemperatureArcPaint.setColor(getResources().getColor(R.color.k_thumb_control));
    }

    private float convertCurrentWaterTempToDegrees360(){
        // Scales the value to a fraction of the range times 360. With range 20..100, a temperature
        // of 60 gives 40 / 80 * 360 = 180.
        return ( (mCurrentWaterTemp-mMinValue)/(mMaxValue-mMinValue)) *360;
    }

    private float convertCurrentWaterTemp260(){
        // Compresses to the 260 degree track and starts it at 230. For 60: 180 * 260 / 360 + 230 =
        // 360. For 100: 490 wraps to 130. For 110: 522.5 wraps to 162.5, which lies in the gap and
        // is pinned to 130.
        float drawAngle = ((convertCurrentWaterTempToDegrees360()*MAX_PROGRESS)/360)+START_POINT;
        if (drawAngle > 360){
            drawAngle = drawAngle - 360;
        }
        if (drawAngle > END_POINT && drawAngle < START_POINT){
            drawAngle = END_POINT;
        }
        oldDrawAngle = drawAngle;
        return drawAngle;
    }

    private void drawCurrentWaterTempPie(Canvas canvas){
        float drawAngle = oldDrawAngle;
        // At or below 20 the cached angle is kept. Its initial 0 converts to a sweep of 0, so no
        // arc shows.
        if (mCurrentWaterTemp>20){
            drawAngle = convertCurrentWaterTemp260();
        }
        float radius = mSize / 2 - padding*2;
        float firstPointX = mCenterX + (float)(radius * Math.sin(Math.toRadians( drawAngle )));
        float firstPointY = mCenterY + (float)(-radius * Math.cos(Math.toRadians( drawAngle)));
        canvas.drawCircle(firstPointX, firstPointY, 1, mCurrentTemperatureArcPaint);
        // Turns the clockwise-from-top angle into a sweep from the start; 360 gives 130, half the
        // track.
        float angle = convertNewAngleToProgress(drawAngle);
        canvas.drawArc(tempRect, START_ANGLE, angle, false, mCurrentTemperatureArcPaint);
    }

    private float convertMaxTempLine(){
        // Same mapping as the water arc but with no pinning out of the gap.
        float drawAngle = ((mCurrentBoilTemp-mMinValue)/(mMaxValue-mMinValue))*360;
        drawAngle = ((drawAngle*MAX_PROGRESS)/360)+START_POINT;
        if (drawAngle > 360){
            drawAngle = drawAngle - 360;
        }
        return drawAngle;
    }

    private void drawMaxTempLine(Canvas canvas){
        float drawAngle = convertMaxTempLine();
        float radius = mSize / 2 - padding*2;
        float firstPointX = mCenterX + (float)(radius * Math.sin(Math.toRadians( drawAngle )));
        float firstPointY = mCenterY + (float)(-radius * Math.cos(Math.toRadians( drawAngle)));

        float secondPointX = mCenterX + (float)( (float)radius * Math.sin(Math.toRadians( START_POINT )));
        float secondPointY = mCenterY + (float)( (float)radius * -Math.cos(Math.toRadians( START_POINT)));
        // The start dot is drawn in white, then the thumb in the thumb colour left by
        // drawStartFinalCirclePath.
        canvas.drawCircle(secondPointX, secondPointY, 1, mCurrentTemperatureArcPaint);
        canvas.drawCircle(firstPointX, firstPointY, 1, mPathTemperatureArcPaint);

        float touchCircleX = mCenterX + (float)(radius * Math.sin(Math.toRadians( drawAngle )));
        // Saved so checkIfInTouchableArea can test the next ACTION_DOWN against where the thumb
        // was last drawn.
        mTouchableCircleX = touchCircleX;
        float touchCircleY = mCenterY + (float)(-radius * Math.cos(Math.toRadians( drawAngle)));
        mTouchableCircleY = touchCircleY;
    }

    private float convertCurrentBabyMin(){
        // The 0.15 shifts the mark slightly clockwise. For 75 with range 20..100: 55.15 / 80 * 260
        // + 230 = 409.24, which wraps to about 49.24.
        float drawAngle = ((((mCurrentBabyMin-mMinValue)+0.15f)/(mMaxValue-mMinValue))*360);
        drawAngle = ((drawAngle*MAX_PROGRESS)/360)+START_POINT;
        if (drawAngle > 360){
            drawAngle = drawAngle - 360f;
        }
        return drawAngle;
    }

    private void drawCurrentBabyMinTempLine(Canvas canvas){
        float drawAngle = convertCurrentBabyMin();
        float radius = mSize / 2 - padding*2;
        float firstPointX = mCenterX + (float)(radius * Math.sin(Math.toRadians( drawAngle )));
        float firstPointY = mCenterY + (float)(-radius * Math.cos(Math.toRadians( drawAngle)));

        float secondPointX = mCenterX + (float)( (float)radius * Math.sin(Math.toRadians( START_POINT )));
        float secondPointY = mCenterY + (float)( (float)radius * -Math.cos(Math.toRadians( START_POINT)));
        canvas.drawCircle(secondPointX, secondPointY, 1, mCurrentTemperatureArcPaint);
        canvas.drawCircle(firstPointX, firstPointY, 1, mPathTemperatureArcPaint);

        float touchCircleX = mCenterX + (float)(radius * Math.sin(Math.toRadians( drawAngle )));
        mTouchableCircleX = touchCircleX;
        float touchCircleY = mCenterY + (float)(-radius * Math.cos(Math.toRadians( drawAngle)));
        mTouchableCircleY = touchCircleY;
    }

    @Override
    public void invalidate() {
        // The arc bounds are rebuilt from mSize on every invalidate and on every measure.
        tempRect = new RectF(
                padding * 2,
                padding * 2,
                mSize - padding * 2,
                mSize - padding * 2
        );
        super.invalidate();
    }

    public static float DPtoPX(float value, Resources resource) {
        DisplayMetrics metrics = resource.getDisplayMetrics();
        // The 0.5 is added to a float result and no rounding cast follows; 10 dp at density 2
        // returns 20.5.
        return (value * metrics.density) + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view still consumes every event but does nothing with it.
            return true;
        }

        // Every event cancels the running animators, since they write the same displayed fields
        // that the drag sets.
        stopAnimation();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (mOnTouchDown != null) {
                    mOnTouchDown.onTouchDown();
                }
                // The hit test runs only on ACTION_DOWN; moves after a miss are ignored.
                checkIfInTouchableArea(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchIsInArea) {
                    // While finish is false the thumb follows the finger. Only the kettle-mode and
                    // non-kettle boil paths report, with move false; the cool-to listener is not
                    // called.
                    updateOnTouch(event,false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mTouchIsInArea) {
                    // The value being dragged (the cool-to mark in formula mode, else the boil
                    // temperature) is nudged down by one so that the equality check in
                    // setCurrentCoolToTemp or setCurrentBoilTemp passes. This way the final
                    // callback with move=true fires even when the finger lifts on the value
                    // already shown.
                    if (mIsInFormulaMode) mCurrentBabyMin -= 1; else mCurrentBoilTemp -= 1;
                    updateOnTouch(event,true);
                    mTouchIsInArea = false;
                }
                return true;
            // A cancel is consumed without changing any state.
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                break;
        }
        return false;
    }

    private void checkIfInTouchableArea(MotionEvent event) {
        float xTouch = event.getX();
        float yTouch = event.getY();
        double r = Math.sqrt(Math.pow((mTouchableCircleX - xTouch),2) + Math.pow((mTouchableCircleY - yTouch),2));
        // The hit radius is a quarter of mIndicatorSize, i.e. 0.075 of the side; for an 800 px
        // view it is 60 px around the thumb.
        mTouchIsInArea = r <= (mIndicatorSize / 4);
    }

    private void stopAnimation(){
        if (mCurrentValueAnimator != null)
            mCurrentValueAnimator.cancel();
        if (mBoilTemperatureAnimator != null)
            mBoilTemperatureAnimator.cancel();
        if (mCoolToTemperatureAnimator != null)
            mCoolToTemperatureAnimator.cancel();
    }

    private void animateCurrentWaterTemp(){
        float mFrom = mCurrentWaterTemp;
        float mTo = mWaterTemp;
        // Each animator runs from the displayed value to the target in 250 ms and redraws on every
        // frame.
        mCurrentValueAnimator = ValueAnimator.ofFloat(mFrom, mTo);
        mCurrentValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCurrentValueAnimator.setDuration(250);
        mCurrentValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentWaterTemp = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mCurrentValueAnimator.start();
    }

    private void animateCoolToTemp(){
        float mFrom = mCurrentBabyMin;
        float mTo = mBabyMin;
        mCoolToTemperatureAnimator = ValueAnimator.ofFloat(mFrom, mTo);
        mCoolToTemperatureAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCoolToTemperatureAnimator.setDuration(250);
        mCoolToTemperatureAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentBabyMin = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mCoolToTemperatureAnimator.start();
    }

    private void animateBoilTemperature(){
        float mFrom = mCurrentBoilTemp;
        float mTo = mBoilTemp;
        mBoilTemperatureAnimator = ValueAnimator.ofFloat(mFrom, mTo);
        mBoilTemperatureAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mBoilTemperatureAnimator.setDuration(250);
        mBoilTemperatureAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentBoilTemp = (float) animation.getAnimatedValue();
                if (mOnCircleBoilTempChanged != null){
                    if (mDeviceMode == CircleProgressView.DeviceMode.KETTLE) {
                        // Every frame reports the rounded displayed value with move false.
                        mOnCircleBoilTempChanged.onBoilTempChanged((int)Math.round(mCurrentBoilTemp),false);
                    }else{
                        // In other modes the value is rounded down to a multiple of 30 before
                        // conversion; 100 becomes 90.
                        int lastDigit = (int) mCurrentBoilTemp%30;
                        mOnCircleBoilTempChanged.onBoilTempChanged(Utils.changeValueForRepresentativeValue((int) mCurrentBoilTemp-lastDigit),false);
                    }
                }
                invalidate();
            }
        });
        mBoilTemperatureAnimator.start();
    }

    private void updateOnTouch(MotionEvent event, boolean finish) {
        double degrees = getTouchDegrees(event.getX(), event.getY());
        int value = getProgressForAngle(degrees);
        if (mIsInFormulaMode){
            // In formula mode a value is kept only when it is above 0 and below the boil target.
            if (value > 0 && value < mBoilTemp){
                setCurrentCoolToTemp(value, finish);
            } else if (finish) {
                // An out-of-range lift restores the value from before the ACTION_UP nudge. For
                // example 75 is nudged to 74, restored to 75 here, and the listener fires with the
                // value unchanged.
                setCurrentCoolToTemp((int) mCurrentBabyMin + 1, true);
            }
        }else{
            setCurrentBoilTemp(value, finish);
        }
        invalidate();
    }

    private void setCurrentCoolToTemp(int value, boolean move) {
        if (value > mMaxValue)
            value = mMaxValue;

        // The comparison truncates the displayed float, so 74.6 counts as 74.
        if ((int) mCurrentBabyMin == value)
            return;

        // Only the displayed value changes; mBabyMin, which setBabyMin compares against, keeps its
        // old value.
        mCurrentBabyMin = value;
        if (mOnCoolToTempChanged != null && move)
            mOnCoolToTempChanged.onCoolToTempChanged((int) mCurrentBabyMin - mMinValue);
    }

    private float getTouchDegrees(float xTouch, float yTouch) {
        // Coordinates are taken relative to mSize / 2, the same centre the drawing uses.
        float x = xTouch - (mSize / 2);
        float y = yTouch - (mSize / 2);

        // Convert coordinates to degrees, clockwise from the top, between 0 and 360
        float angle = (float) Math.toDegrees(Math.atan2(y, x) + (Math.PI / 2) - Math.toRadians(360 - 360));
        // Upper-left gives -135 + 90 = -45, which becomes 315.
        angle = (angle < 0 ? angle + 360 : angle);

        return angle;
    }

    // Maps a touch angle onto the arc; angles inside the gap keep the last value
    private int convertProgressForNewAngle(double angle){
        double arcAngle = 0;
        // Maps the clockwise-from-top angle to a position along the arc: 65 gives 195. An angle of
        // exactly 0 matches no branch and gives position 0.
        if (0 < angle && angle <= 130){
            arcAngle = 130 + angle;
        }
        if(130 < angle && angle < 230){
            arcAngle = onTouchAngle;
        }
        // For example 300 gives 70 along the arc.
        if (230 <= angle && angle <= 360)
            arcAngle = (angle-230);
        onTouchAngle = arcAngle;
        // Scales the arc position into the value range: 70 / 260 * 80 = 21.54, which rounds to 22,
        // plus 20 gives 42.
        return (int) Math.round((mMaxValue - mMinValue) * (arcAngle / MAX_PROGRESS)) + mMinValue;
    }

    private int getProgressForAngle(double angle) {
        int progress = convertProgressForNewAngle(angle);
        // Clamps to 0..mMaxValue.
        progress = (progress < 0 ? 0 : progress);
        progress = (progress > mMaxValue ? mMaxValue : progress);
        // Because of the clamp just before, this applies only when mMaxValue is above 350.
        if ((mDeviceMode == CircleProgressView.DeviceMode.NEW_DEVICE || mDeviceMode == CircleProgressView.DeviceMode.OLD_DEVICE) && (progress > 350)){
            return 360;
        }
        return progress;

    }

    private void setCurrentBoilTemp(int value,boolean move) {
        if (value > (mMaxValue))
            value = mMaxValue;

        if ((int) mCurrentBoilTemp == value)
            return;

        // Both fields are set, so a later setBoilTemperature with the same value returns early.
        mCurrentBoilTemp = value;
        mBoilTemp = value;
        if (mOnCircleBoilTempChanged != null){
            int lastDigit;
            if (mDeviceMode == CircleProgressView.DeviceMode.KETTLE){
                mOnCircleBoilTempChanged.onBoilTempChanged((int) mCurrentBoilTemp,move);
            }else{
                // For example 100 % 30 = 10.
                lastDigit = (int) mCurrentBoilTemp%30;
                if (lastDigit != 0 && move){
                    mBoilTemp = (int) mCurrentBoilTemp - lastDigit;
                    // On lift the target becomes the lower multiple of 30 and the thumb animates
                    // back, e.g. 100 to 90.
                    animateBoilTemperature();
                }
                // The reported value is rounded down during the drag too, but only the lift sets
                // move true.
                mOnCircleBoilTempChanged.onBoilTempChanged(Utils.changeValueForRepresentativeValue((int) mCurrentBoilTemp-lastDigit),move);
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        int widthWithoutPadding = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int heightWithoutPadding = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        int size = 0;

        // The smaller inner side becomes the side of the square.
        if (widthWithoutPadding > heightWithoutPadding) {
            size = heightWithoutPadding;
        } else {
            size = widthWithoutPadding;
        }

        mSize = size;
        // The view becomes square, with its own padding added back around that side.
        setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(), size + getPaddingTop() + getPaddingBottom());

        // mIndicatorSize sets the thumb hit radius used by checkIfInTouchableArea.
        mIndicatorSize = size * 0.3f;
        mLineSize = size - mIndicatorSize;

        // The centre and tempRect are measured from the view origin and are not shifted by the
        // view's padding.
        mCenterX = mSize / 2;
        mCenterY = mSize / 2;

        tempRect = new RectF(
                padding * 2,
                padding * 2,
                mSize - padding * 2,
                mSize - padding * 2
        );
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

    public void setMinAccptableValue(int minValue) {
        if (mMinAccptableValue == minValue) {
            return;
        }
        mMinAccptableValue = minValue;
        invalidate();
    }

    public float getCurrentBabyMin() {
        return mCurrentBabyMin;
    }

    public void setBabyMin(int minTemp, boolean animate) {
        // The early return compares against the target, which touch never updates.
        if (minTemp == mBabyMin){
            return;
        }
        // During a drag the call is ignored. mBabyMin is left unchanged, so the same value sent
        // again later will apply.
        if (!mTouchIsInArea){
            mBabyMin = minTemp;
            if (animate){
                animateCoolToTemp();
            }else{
                mCurrentBabyMin = mBabyMin;
                invalidate();
            }
        }
    }

    public void setWaterTemperature(int waterTemp, boolean animate){
        // There is no touch guard here because no drag edits the water temperature.
        if (mWaterTemp == waterTemp) {
            return;
        }
        mWaterTemp = waterTemp;
        if (animate){
            animateCurrentWaterTemp();
        }else{
            mCurrentWaterTemp = mWaterTemp;
            invalidate();
        }
    }

    public void setBoilTemperature(int boilTemp, boolean animate) {
        if (mBoilTemp == boilTemp){
            return;
        }
        // As with setBabyMin, updates arriving mid-drag are dropped rather than queued.
        if (!mTouchIsInArea){
            mBoilTemp = boilTemp;
            if (animate){
                animateBoilTemperature();
            }else{
                mCurrentBoilTemp = mBoilTemp;
                invalidate();
            }
        }
    }

    public void setInFormulaMode(boolean flag){
        // The flag selects both which thumb onDraw shows and which value a drag edits.
        if (flag == mIsInFormulaMode){
            return;
        }
        mIsInFormulaMode = flag;
        invalidate();
    }

    public int getCurrentBoilTemp() {
        // Truncates the displayed value, which may be mid-animation.
        return (int) mCurrentBoilTemp;
    }

    public void setOnCircleBoilTempChanged(CircleProgressView.OnCircleBoilTempChanged onCircleDegreeChanged) {
        mOnCircleBoilTempChanged = onCircleDegreeChanged;
    }

    public void setOnCoolToTempChanged(CircleProgressView.OnCoolToTempChanged onCoolToChanged){
        mOnCoolToTempChanged = onCoolToChanged;
    }

    public void setCircleTextFormat(){
        // Only triggers a redraw.
        invalidate();
    }

    public boolean isTouchIsInArea() {
        return mTouchIsInArea;
    }

    private OnTouchDown mOnTouchDown;

    public interface OnTouchDown {
        void onTouchDown();
    }

    public void setOnTouchDown(OnTouchDown onTouchDown) {
        mOnTouchDown = onTouchDown;
    }


    /**
     * Converts a clockwise-from-top angle to a drawArc sweep from START_ANGLE: 360 gives 130, 130
     * gives 260. The gap, 0 and 230 give 0.
     */
    private int convertNewAngleToProgress(double angle) {
        double progress = 0;

        if (0 < angle && angle <= 130){
            progress = angle + 130;
        }else if (230 < angle && angle <= 360){
            progress = angle - 230;
        }
        int temp = (int) progress;
        // The branches reach at most 260, so the cap of 270 never limits the result.
        return (temp > 270 ? 270 : temp);
    }
}
