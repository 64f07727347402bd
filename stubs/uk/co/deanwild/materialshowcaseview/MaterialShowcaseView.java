// Stand-in for the MaterialShowcaseView library (not served): a simple overlay with a hint text and a dismiss button.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Overlay added to the activity's decor view on show(). It darkens the screen with the mask colour and shows the
 * content text and a dismiss text; tapping the dismiss text (or anywhere, with setDismissOnTouch) removes it.
 * With singleUse(id) it is shown only once per id, remembered in SharedPreferences.
 */
public class MaterialShowcaseView extends FrameLayout {
    static final String PREFS = "material_showcaseview_prefs";

    /** Called when the overlay is removed (used by MaterialShowcaseSequence). */
    interface DismissListener { void onDismissed(MaterialShowcaseView view); }

    private final Activity activity;
    private final TextView contentView;
    private final TextView dismissView;
    /**
     * The target is stored but never read, so nothing is highlighted. The library cuts a circle or
     * rectangle around the target view out of the mask.
     */
    private View target;
    private String singleUseId;
    private long delayMs;
    private boolean dismissOnTouch;
    /**
     * The shape and fade flags are set by the builder but never read here. The library uses them
     * to shape the highlight and to fade the overlay in and out.
     */
    private boolean circleShape = true;
    private boolean fadeAnimation;
    private boolean shown;
    private boolean wasShown;
    private DismissListener dismissListener;

    public MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(0xDD000000);
        setClickable(true);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.WHITE);
        contentView.setGravity(Gravity.CENTER);
        dismissView = new TextView(activity);
        dismissView.setTextColor(Color.WHITE);
        dismissView.setText("OK");
        dismissView.setPadding(pad, pad / 2, pad, pad / 2);
        dismissView.setOnClickListener(v -> hide());
        box.addView(contentView);
        box.addView(dismissView);
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> { if (dismissOnTouch) hide(); });
    }

    void setDismissListener(DismissListener listener) { this.dismissListener = listener; }

    void setDelayMs(long delay) { this.delayMs = delay; }

    /** True once this view has actually been put on screen. */
    public boolean wasShown() { return wasShown; }

    /** True if singleUse(id) was set and that id has already been shown. */
    public boolean hasFired() {
        return singleUseId != null && prefs(activity).getBoolean(singleUseId, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Shows the overlay after the delay; returns false if it is single-use and was already shown. */
    public boolean show() {
        if (hasFired()) {
            if (dismissListener != null) dismissListener.onDismissed(this);
            return false;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (shown || activity.isFinishing() || activity.isDestroyed()) return;
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            shown = true;
            wasShown = true;
            if (singleUseId != null) prefs(activity).edit().putBoolean(singleUseId, true).apply();
        }, Math.max(0, delayMs));
        return true;
    }

    public void hide() {
        if (!shown) return;
        shown = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        if (dismissListener != null) dismissListener.onDismissed(this);
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) { view = new MaterialShowcaseView(activity); }

        public Builder setTarget(View target) { view.target = target; return this; }

        public Builder setContentText(CharSequence text) { view.contentView.setText(text); return this; }

        public Builder setDismissText(CharSequence text) { view.dismissView.setText(text); return this; }

        public Builder setContentTextColor(int color) { view.contentView.setTextColor(color); return this; }

        public Builder setDelay(int delayMs) { view.delayMs = delayMs; return this; }

        public Builder setDismissOnTouch(boolean dismissOnTouch) { view.dismissOnTouch = dismissOnTouch; return this; }

        public Builder setMaskColour(int color) { view.setBackgroundColor(color); return this; }

        public Builder singleUse(String showcaseId) { view.singleUseId = showcaseId; return this; }

        public Builder useFadeAnimation() { view.fadeAnimation = true; return this; }

        public Builder withCircleShape() { view.circleShape = true; return this; }

        public Builder withRectangleShape() { view.circleShape = false; return this; }

        public MaterialShowcaseView build() { return view; }

        public MaterialShowcaseView show() { view.show(); return view; }
    }
}
