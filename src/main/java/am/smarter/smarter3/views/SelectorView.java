/*
 * Shows a vertical list of rows built by a SliderAdapter inside a scroll view sized to one row,
 * and keeps the scroll snapped to whole rows. The selected index is the scroll offset divided by
 * the first row's height, so rows are treated as equal in height. Drags snap on release through
 * setEnd, and flings snap through a rounded fling offset. The two touch listeners returned by the
 * getters step one row per tap, or repeat every LONG_CLICK_TIME ms through mHandler while held.
 * Every scroll change calls mOnScrolling, and user-driven ones also call mOnScrollingByUser.
 */
package am.smarter.smarter3.views;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.dashboard.SliderAdapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class SelectorView extends ScrollView {

    /**
     * Milliseconds before a held fast-scroll button first repeats, and between later repeats.
     */
    private static final int LONG_CLICK_TIME = 150;

    private static final int MSG_PLUS = 1;
    private static final int MSG_MINUS = 2;

    /**
     * Row limit from setMax; setDataFromAdapter resets it to the row count.
     */
    private int mMax;

    /**
     * Set by fling and cleared after every touch event, so a release that triggered a fling skips
     * the snap in setEnd.
     */
    private boolean mIsFling;

    /**
     * For an up button: a press schedules repeating MSG_PLUS steps, and a release with the
     * position unchanged since the press counts as a tap and moves one row smoothly.
     */
    private View.OnTouchListener onTouchListenerForFastUpScroll = new View.OnTouchListener() {
        int pos;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pos = getCurrentPosition();
                    // Removing first keeps only one repeat chain queued.
                    mHandler.removeMessages(MSG_PLUS);
                    mHandler.sendEmptyMessageDelayed(MSG_PLUS, LONG_CLICK_TIME);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pos == getCurrentPosition()) {
                        scrollTo(pos + 1, true);
                        // Notifies again after 500 ms, once the smooth scroll has had time to
                        // reach the row.
                        postNotifyScrolling();
                    }
                    notifyScrollingByUser();
                    mHandler.removeMessages(MSG_PLUS);
                    break;
            }
            return true;
        }
    };

    /**
     * Same as the up listener, stepping to pos − 1 through MSG_MINUS.
     */
    private View.OnTouchListener onTouchListenerForFastDownScroll = new View.OnTouchListener() {
        int pos;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pos = getCurrentPosition();
                    mHandler.removeMessages(MSG_MINUS);
                    mHandler.sendEmptyMessageDelayed(MSG_MINUS, LONG_CLICK_TIME);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pos == getCurrentPosition()) {
                        scrollTo(pos - 1, true);
                        postNotifyScrolling();
                    }
                    notifyScrollingByUser();
                    mHandler.removeMessages(MSG_MINUS);
                    break;
            }
            return true;
        }
    };

    /**
     * Each message jumps one row without animation and re-posts itself until a release removes it;
     * past either end scrollTo ignores the step, but the chain keeps running.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PLUS) {
                scrollTo(getCurrentPosition() + 1, false);
                mHandler.sendEmptyMessageDelayed(MSG_PLUS, LONG_CLICK_TIME);
            } else if (msg.what == MSG_MINUS) {
                scrollTo(getCurrentPosition() - 1, false);
                mHandler.sendEmptyMessageDelayed(MSG_MINUS, LONG_CLICK_TIME);
            }
            notifyScrollingByUser();
        }
    };

    private LinearLayout linearLayout;

    public SelectorView(Context context) {
        super(context);
        init();
    }

    public SelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(linearLayout);
    }

    public void setDataFromAdapter(SliderAdapter adapter) {
        linearLayout.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convert view makes the adapter build a new view for every row.
            linearLayout.addView(adapter.getView(i, null, linearLayout));
        }

        mMax = linearLayout.getChildCount();
    }

    public void updateValues(ArrayList<String> data) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View v = linearLayout.getChildAt(i);
            // Each row needs a tvTitle view and data needs one entry per row, or this throws.
            TextView textView = v.findViewById(R.id.tvTitle);

            textView.setText(data.get(i));
        }
    }

    public void scrollTo(int pos) {
        if (!positionInRange(pos)) {
            return;
        }

        // Puts the row's top at the viewport top; the viewport is one row high, so the row fills
        // it.
        smoothScrollTo(0, linearLayout.getChildAt(pos).getTop());
        notifyScrolling();
    }

    public void scrollTo(int pos, boolean smooth) {
        if (!positionInRange(pos)) {
            return;
        }

        if (smooth) {
            scrollTo(pos);
        } else {
            // This two-int call is the framework's pixel scrollTo, not the row overload, so it
            // jumps at once.
            scrollTo(0, linearLayout.getChildAt(pos).getTop());
        }

        // On the smooth path scrollTo(pos) has already notified, so mOnScrolling fires twice.
        notifyScrolling();
    }

    private boolean positionInRange(int pos) {
        return (pos >= 0) && (pos < linearLayout.getChildCount());
    }

    @Override
    public void fling(int velocityY) {

        // Do nothing if not enable.
        if (!isEnabled()) {
            return;
        }

        if (linearLayout.getChildCount() == 0) {
            return;
        }

        // Fling in progress.
        mIsFling = true;

        int unitHeight = linearLayout.getChildAt(0).getHeight();

        // The cast truncates before multiplying, so the offset is a whole number of rows: with 9
        // rows of height 100, velocity 8000 gives 8000 × 3 / 10000 = 2.4, hence 200, while
        // velocity 3000 gives 0.9, hence 0.
        int flingOffset = (int) (velocityY * Math.sqrt((double) (linearLayout.getChildCount())) / 10000) * unitHeight;

        int ajustedFlingOffset = flingOffset;
        ajustedFlingOffset += getScrollY();

        // Round away from zero.
        int roundOffset = flingOffset / unitHeight;
        // A zero result becomes -1; for a slow fling the row is added back below, so it only snaps.
        roundOffset = roundOffset > 0 ? roundOffset + 1 : roundOffset - 1;

        // The last offset.
        int lastOffset = roundOffset * unitHeight - Math.abs(ajustedFlingOffset % unitHeight);

        // A slow fling, or an offset past half a unit height, adds one more unit height back.
        if (flingOffset == 0 || Math.abs(ajustedFlingOffset % unitHeight) > (unitHeight / 2.0f)) {
            lastOffset += unitHeight;
        }

        // Continuing with scrollY 250: the adjusted offset is 450, roundOffset 2 becomes 3, and
        // lastOffset is 300 − 50 = 250; 50 is not above half a row, so the scroll ends at 500, the
        // top of row 5.
        smoothScrollBy(0, lastOffset);

        postNotifyScrolling();
    }

    /**
     * Clamped to the child count. Rows at index max and above are hidden as GONE.
     * setDataFromAdapter resets mMax to the row count, so only a different max changes anything.
     */
    public void setMax(int max) {

        if (max > linearLayout.getChildCount()) {
            max = linearLayout.getChildCount();
        }

        if (max == mMax) {
            return;
        }

        mMax = max;

        // Show all children below max
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (i < max) {
                linearLayout.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                linearLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // If not enable, do not respond to touch event.
        if (!isEnabled()) {
            // Returning false leaves the events to the parent while disabled.
            return false;
        }

        // On a fast release ScrollView's handling calls fling, which sets mIsFling before the
        // check below.
        boolean handled = super.onTouchEvent(ev);

        int action = ev.getActionMasked();

        // If touch up.
        if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {

            // Not fling, means touch up at stop status,
            // Locate the selection to center.
            if (!mIsFling) {
                setEnd();
            }
        }

        // Indicate this is not an fling action.
        mIsFling = false;

        // Both listeners fire on every touch event, each move included.
        notifyScrollingByUser();
        notifyScrolling();

        return handled;
    }

    private void setEnd() {

        if (linearLayout.getChildCount() == 0) {
            return;
        }

        int unitHeight = linearLayout.getChildAt(0).getHeight();

        // With row height 100, scrollY 260 gives 60, above half, so it scrolls down 40 to 300;
        // scrollY 230 gives 30 and scrolls back to 200. Exactly half goes back.
        int offset = Math.abs(getScrollY() % unitHeight);

        // If offset is greater than half of unit height, scroll to the next unit,
        // otherwise back to the current one.
        if (offset > (unitHeight / 2.0f)) {
            smoothScrollBy(0, unitHeight - offset);
        } else {
            smoothScrollBy(0, -offset);
        }

        notifyScrolling();
    }

    private void notifyScrollingByUser() {

        if (mOnScrollingByUser != null) {
            mOnScrollingByUser.onScrolling();
        }
    }
    
    private void notifyScrolling() {

        if (mOnScrolling != null) {
            mOnScrolling.onScrolling();
        }
    }

    public void setOnScrollingByUserListener(OnScrollingListener listener) {

        mOnScrollingByUser = listener;
    }

    public void setOnScrollingListener(OnScrollingListener listener) {

        mOnScrolling = listener;
    }

    private OnScrollingListener mOnScrollingByUser;
    private OnScrollingListener mOnScrolling;

    public interface OnScrollingListener {

        void onScrolling();
    }

    public int getCurrentPosition() {

        // −1 when there are no rows or the first has no height yet; in the latter case an
        // up-button tap targets row 0.
        if (linearLayout.getChildCount() == 0) {
            return -1;
        }

        if (linearLayout.getChildAt(0).getHeight() == 0) {
            return -1;
        }

        float unitHeight = linearLayout.getChildAt(0).getHeight();
        // Rounds to the nearest row: with height 100, scrollY 149 gives 1 and 150 gives 2.
        return Math.round((float) getScrollY() / unitHeight);
    }

    public View.OnTouchListener getOnTouchListenerForFastUpScroll() {
        return onTouchListenerForFastUpScroll;
    }

    /**
     * Not cancelled anywhere, so each call queues its own pair of notifications.
     */
    private void postNotifyScrolling() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyScrolling();
                notifyScrollingByUser();
            }
        }, 500);
    }

    public View.OnTouchListener getOnTouchListenerForFastDownScroll() {
        return onTouchListenerForFastDownScroll;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sized to the first row so exactly one row shows; with no rows, ScrollView's own measure
        // stays.
        if (linearLayout.getChildCount() > 0) {
            View child = linearLayout.getChildAt(0);
            int contentHeight = child.getMeasuredHeight();
            setMeasuredDimension(getMeasuredWidth(), contentHeight);
        }
    }
}
