/*
 * One flag gates the three ways the ViewPager takes part in horizontal drags: intercepting
 * touches, handling them, and reporting that it can scroll. When the flag is off, each override
 * returns false without calling into ViewPager, so touches stay with the page's children. Views
 * that ask whether the pager can scroll are then told it cannot.
 */
package am.smarter.smarter3.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off, e.g. while all pages fit on screen. Pages can
 * still be changed from code with setCurrentItem.
 */
public class BlockingViewPager extends ViewPager {

    private boolean canScroll = true;

    public BlockingViewPager(Context context) {
        super(context);
    }

    public BlockingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean canScroll() {
        return canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits, so with scrolling off ViewPager never sees the events and cannot start a
        // drag.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returning false makes views that check before scrolling treat the pager as unable to
        // scroll.
        return canScroll && super.canScrollHorizontally(direction);
    }
}
