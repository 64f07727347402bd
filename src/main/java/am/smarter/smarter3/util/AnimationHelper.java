/*
 * Builds slide and fade animations on a view's ViewPropertyAnimator and returns it, so callers can
 * chain more settings or listeners; the animation starts on its own. Each slide-out moves the view
 * by its current size in one direction while fading to transparent. Each slide-in returns the
 * translation to zero at full opacity, so any out followed by any in restores the view.
 */
package am.smarter.smarter3.util;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class AnimationHelper {

    public static ViewPropertyAnimator slideOutRight(View view, int startDelay) {
        // The offset is the measured width, so a 300 px wide view ends at translationX 300; before
        // layout the width is 0 and only the fade happens. startDelay is in milliseconds.
        return view.animate().setStartDelay(startDelay).translationX(view.getWidth()).alpha(0f).setDuration(400);
    }

    public static ViewPropertyAnimator slideInRight(View view, int startDelay) {
        return view.animate().setStartDelay(startDelay).translationX(0).alpha(1f).setDuration(400);
    }

    public static ViewPropertyAnimator slideOutLeft(View view, int startDelay) {
        return view.animate().setStartDelay(startDelay).translationX(-view.getWidth()).alpha(0f).setDuration(400);
    }

    public static ViewPropertyAnimator slideInLeft(View view, int startDelay) {
        return view.animate().setStartDelay(startDelay).translationX(0).alpha(1f).setDuration(400);
    }

    public static ViewPropertyAnimator slideOutTop(View view, int startDelay) {
        return view.animate().setStartDelay(startDelay).translationY(-view.getHeight()).alpha(0f).setDuration(400);
    }

    public static ViewPropertyAnimator slideInTop(View view, int startDelay) {
        return view.animate().setStartDelay(startDelay).translationY(0).alpha(1f).setDuration(400);
    }

    public static ViewPropertyAnimator slideOutBottom(View view, int startDelay) {
        return view.animate().setStartDelay(startDelay).translationY(view.getHeight()).alpha(0f).setDuration(400);
    }

    public static ViewPropertyAnimator slideInBottom(View view, int startDelay) {
        return view.animate().setStartDelay(startDelay).translationY(0).alpha(1f).setDuration(400);
    }

    public static ViewPropertyAnimator fade(View view, float alpha, int duration) {
        return view.animate().alpha(alpha).setDuration(duration);
    }
}
