/*
 * Inflates a menu-item layout into this frame and keeps a handle on the badge view inside it. The
 * badge starts hidden, and callers toggle it with showBadge and hideBadge.
 */
package am.smarter.smarter3.ui.fridge_cam;

import am.smarter.smarter3.R;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class ResolutionCentreActionItem extends FrameLayout {

    /**
     * Stays null if the inflated layout has no view with the badge id, so both toggles check for
     * null before touching it.
     */
    private View badge;

    public ResolutionCentreActionItem(@NonNull Context context) {
        this(context, null);
    }

    public ResolutionCentreActionItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResolutionCentreActionItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors chain down to this one, so the layout is inflated once per
        // instance whichever constructor is used.
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.menu_item_fridgecam_resolution_centre, this);
        badge = findViewById(R.id.menu_dashboard_fridgecam_action_resolution_badge);
        hideBadge();
    }

    public void showBadge() {
        if (badge != null) {
            badge.setVisibility(VISIBLE);
        }
    }

    public void hideBadge() {
        if (badge != null) {
            badge.setVisibility(GONE);
        }
    }
}
