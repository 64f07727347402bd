/*
 * Draws a water gauge: a background colour, a filled rectangle rising from the bottom of the
 * content area to a height set by mPercentageWater, and a wave drawable sitting on the water line.
 * Over these go a gauge drawable along the left edge and a centred description. XML attributes
 * seed the fields in init, and each setter stores its value and calls invalidate so onDraw
 * repaints with it. The drawing order in onDraw sets the layering, with later items painted over
 * earlier ones.
 */
package am.smarter.smarter3.views;

import am.smarter.smarter3.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class WaterLevelView extends View {
    private Drawable mWaterLevelWave;
    private Drawable mWaterLevelGauge;
    private Paint mPaint;
    private TextPaint mTextPaint;

    /**
     * Replaced in init by the XML attribute, which is null when absent; onDraw then skips the
     * text.
     */
    private String mWaterLevelDescription = "";
    private int mWaterLevelDescriptionTextSize;
    /**
     * Defaults to 0, which draws no water rectangle and leaves the wave at the bottom.
     */
    private float mPercentageWater;

    private int mBackgroundColor = Color.GRAY;
    private int mWaterLevelBackgroundColor = Color.BLUE;

    /**
     * Insets for the gauge drawable only, applied inside the view's own padding.
     */
    private int mGaugePaddingTop = 0;
    private int mGaugePaddingBottom = 0;

    public WaterLevelView(Context context) {
        super(context);
        init(null, 0);
    }

    public WaterLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public WaterLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WaterLevelView, defStyle, 0);

        mWaterLevelDescription = a.getString(R.styleable.WaterLevelView_waterLevelDescription);
        // Fallback text size is 20 px when the attribute is missing.
        mWaterLevelDescriptionTextSize = a.getDimensionPixelSize(R.styleable.WaterLevelView_waterLevelDescriptionTextSize, 20);
        mPercentageWater = a.getFloat(R.styleable.WaterLevelView_percentageWater, 0);
        mBackgroundColor = a.getColor(R.styleable.WaterLevelView_backgroundColor, mBackgroundColor);
        mWaterLevelBackgroundColor = a.getColor(R.styleable.WaterLevelView_waterLevelBackgroundColor, mWaterLevelBackgroundColor);
        mGaugePaddingTop = a.getDimensionPixelSize(R.styleable.WaterLevelView_gaugePaddingTop, 0);
        mGaugePaddingBottom = a.getDimensionPixelSize(R.styleable.WaterLevelView_gaugePaddingBottom, 0);

        a.recycle();

        mWaterLevelWave = ContextCompat.getDrawable(getContext(), R.drawable.waterlevel_wave_coffee);
        mWaterLevelGauge = ContextCompat.getDrawable(getContext(), R.drawable.water_meter);

        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;


        int waveHeight = mWaterLevelWave.getIntrinsicHeight();
        int gaugeWidth = mWaterLevelGauge.getIntrinsicWidth();

        // Water line y: with content height 400, top padding 10 and 0.5 full, 400 − 200 + 10 =
        // 210, so the rectangle spans 210 to 410.
        int waterTop = (int) (contentHeight - mPercentageWater * contentHeight) + paddingTop;
        // The bottom edge is contentHeight + paddingTop, the bottom of the content area.
        Rect rect = new Rect(paddingLeft, waterTop, contentWidth + paddingLeft, contentHeight + paddingTop);

        // drawColor fills the whole canvas, padding included.
        canvas.drawColor(mBackgroundColor);

        mPaint.setColor(mWaterLevelBackgroundColor);

        // At or below 0.186 no rectangle is drawn, and the wave branch below pins the wave to the
        // bottom instead.
        if (mPercentageWater > 0.186f) {
            canvas.drawRect(rect, mPaint);
        }

        // Draw the wave on top of the water level.
        if (mWaterLevelWave != null) {
            if (mPercentageWater > 0.186f) {
                // The wave's bottom is the water line and its top is one intrinsic wave height
                // above it; in the example above, a 30 px wave spans 180 to 210.
                mWaterLevelWave.setBounds(
                        paddingLeft,
                        (int) (contentHeight - waveHeight - (contentHeight * mPercentageWater) + paddingTop),
                        contentWidth + paddingLeft,
                        (int) (contentHeight - (contentHeight * mPercentageWater)) + paddingTop );

                mWaterLevelWave.draw(canvas);

            } else {
                mWaterLevelWave.setBounds(
                        paddingLeft,
                        contentHeight - waveHeight + paddingTop,
                        contentWidth + paddingLeft,
                        contentHeight + paddingTop );

                mWaterLevelWave.draw(canvas);
            }
        }

        // Draw the gauge over the water.
        if (mWaterLevelGauge != null) {
            // Width is the gauge's intrinsic width; height is stretched between the top and bottom
            // gauge insets.
            mWaterLevelGauge.setBounds(
                    paddingLeft,
                    paddingTop + mGaugePaddingTop,
                    paddingLeft + gaugeWidth,
                    contentHeight + paddingTop - mGaugePaddingBottom
            );

            mWaterLevelGauge.draw(canvas);
        }

        mTextPaint.setTextSize(mWaterLevelDescriptionTextSize);

        if (mWaterLevelDescription == null) {
            return;
        }

        float textWidth = mTextPaint.measureText(mWaterLevelDescription);
        mTextPaint.setColor(Color.WHITE);
        // Centred horizontally from the measured width; the baseline, not the glyph centre, sits
        // at the vertical midpoint.
        canvas.drawText(mWaterLevelDescription,
                paddingLeft + ((contentWidth - textWidth) / 2.0f),
                paddingTop + (contentHeight / 2),
                mTextPaint);
    }

    /**
     *
     * @param percentage percentage has to be in range 0.0...1.0
     */
    public void setPercentageWater (float percentage) {
        this.mPercentageWater = percentage;
        invalidate();
    }

    public void setWaterLevelDescription(String waterLevelDescription) {
        this.mWaterLevelDescription = waterLevelDescription;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        this.mBackgroundColor = color;
        invalidate();
    }

    public void setWaterLevelBackgroundColor(int color) {
        this.mWaterLevelBackgroundColor = color;
        invalidate();
    }

    public void setWaterWawe (int drawable) {
        // Takes a drawable resource id; the wave height is re-read from it on the next draw.
        mWaterLevelWave = ContextCompat.getDrawable(getContext(), drawable);
        invalidate();
    }

}
