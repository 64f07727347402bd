// Stand-in for the AVLoadingIndicatorView library (not served): a loading indicator drawn as a plain filled circle.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) { this(context, null); }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void show() { setVisibility(VISIBLE); }

    public void hide() { setVisibility(GONE); }

    /**
     * Both switch visibility at once, while the library's versions fade the view in and out.
     */
    public void smoothToShow() { show(); }

    public void smoothToHide() { hide(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 2f;
        if (r <= 0) return;
        canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, r, paint);
    }
}
