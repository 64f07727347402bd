package am.smarter.smarter3.views.fridge_cam;

import am.smarter.smarter3.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Drawer that slides up from the bottom of its parent by animating a negative bottom margin. When
 * collapsed, only handleHeight pixels stay visible.
 */
public class CustomSlidingDrawer extends RelativeLayout
{

    private enum State
    {
        COLLAPSED, EXPANDED
    }

    private int sideMargins;
    private int maxMarginOffset;
    private float handleHeight;
    private int sliderAnimationDuration = 250;// the time taken to scroll to position
    private int rotateAnimationDuration = 150;// the time taken to scroll the handle arrow
    private State DrawerState;
    private FrameLayout flHandle;
    private ImageView ivHandle;

    public CustomSlidingDrawer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setCustomAttributes(context, attrs);
    }

    private void setCustomAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomSlidingDrawer, 0, 0);
        try
        {
            // getDimension returns pixels. The fallback of 28 is returned as is, so it means 28
            // px, not 28 dp.
            handleHeight = a.getDimension(0, 28f);
        } finally
        {
            a.recycle();
        }
    }

    /**
     * capture the handle and set listener
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        ivHandle = findViewById(R.id.ivHandle);//arrow handle
        flHandle = findViewById(R.id.flHandle);//handle frame layout

        /*
         * onGlobalLayout runs once the drawer has been laid out, so its height is known
         * and the drawer can be snapped closed
         */
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removed on the first call so that snapClosed runs only once. updateBottomMargin
                // triggers more layout passes, and each of them would snap the drawer shut again.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                snapClosed();
            }
        });

        if (flHandle != null)
        {
            flHandle.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // DrawerState is null until snapClosed has run after the first layout, so this
                    // relies on the first layout happening before any click.
                    switch (DrawerState)
                    {
                        case COLLAPSED:
                            open();
                            break;
                        case EXPANDED:
                            close();
                            break;
                    }
                }
            });
        }
    }

    /**
     * method called when the view measures have been done
     */
    public void snapClosed()
    {
        // With a height of 400 px and a handle of 28 px, the offset is 372. A bottom margin of
        // -372 pushes all but the handle below the parent's bottom edge.
        maxMarginOffset = getHeight() - (int) handleHeight;
        DrawerState = State.COLLAPSED;

        // move the drawer to its position
        updateBottomMargin(maxMarginOffset);

        // move the handle arrow to its position
        if (ivHandle != null)
            ivHandle.setRotation(0);
    }

    public void open()
    {
        // The state flips before the animation starts. Taps during an animation therefore return
        // here instead of starting a second one. A disabled drawer ignores them too.
        if (DrawerState == State.EXPANDED || isEnabled() == false) return;

        // update drawer state to expand, this is mostly here to prevent multiple animations from happening
        DrawerState = State.EXPANDED;

        ValueAnimator animOpenSlide = ValueAnimator.ofInt(maxMarginOffset, 0);

        animOpenSlide.setDuration(sliderAnimationDuration);

        animOpenSlide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animator)
            {
                updateBottomMargin((Integer) animator.getAnimatedValue());
            }
        });

        animOpenSlide.start();

        if (ivHandle != null)
            ivHandle.animate().rotation(180).setDuration(rotateAnimationDuration).start();
    }


    public void close()
    {
        if (DrawerState == State.COLLAPSED || isEnabled() == false) return;

        // update drawer state to collapsed, this is mostly here to prevent multiple animations from happening
        DrawerState = State.COLLAPSED;

        ValueAnimator animCloseSlide = ValueAnimator.ofInt(0, maxMarginOffset);

        animCloseSlide.setDuration(sliderAnimationDuration);

        animCloseSlide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animator)
            {
                updateBottomMargin((Integer) animator.getAnimatedValue());
            }
        });

        animCloseSlide.start();

        if (ivHandle != null)
            ivHandle.animate().rotation(0).setDuration(rotateAnimationDuration).start();
    }

    /**
     * update the layout params to shift the drawer
     *
     * @param margin margin in pixels
     */
    private void updateBottomMargin(int margin)
    {
        ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

        // The left margin is reused for both sides, so horizontal margins stay symmetric. The top
        // margin is always forced to 0.
        sideMargins = rParams.leftMargin;

        // The margin is negated, so a larger offset moves the drawer further down.
        rParams.setMargins(sideMargins, 0, sideMargins, -margin);

        setLayoutParams(rParams);
    }
}
