/*
 * Draws the theme's list divider across the RecyclerView's padded width under each visible child
 * except the last one. It also reserves the divider's height below every item.
 */
package am.smarter.smarter3.views.fridge_cam;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerVerticalItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;

    public DividerVerticalItemDecoration(Context context) {
        // Reads android:attr/listDivider from the context's theme once; the same drawable is then
        // re-bounded and reused for every line.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The index counts only attached children, so the last visible row gets no line even
            // when more adapter items follow. With 3 children, lines go under children 0 and 1.
            if (i == childCount - 1)
                continue;

            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts below the child's bottom margin, in the gap that getItemOffsets
            // reserves.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets bottom space equal to the divider's intrinsic
        // height, even where no line is drawn.
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }
}
