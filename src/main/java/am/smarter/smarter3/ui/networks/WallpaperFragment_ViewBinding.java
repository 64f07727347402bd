/*
 * Connects WallpaperFragment's progress bar, background and camera image views, camera container
 * and hint text to its fields. It sends clicks on the camera container to onCameraClick. unbind
 * clears the fields and the click listener. ButterKnife.bind in the fragment's onCreateView
 * creates it against the inflated root.
 */
package am.smarter.smarter3.ui.networks;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WallpaperFragment_ViewBinding implements Unbinder {
    private WallpaperFragment target;

    private View viewCamera;

    public WallpaperFragment_ViewBinding(final WallpaperFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
        // rlCamera is looked up once and serves both as the field, after a type cast, and as the
        // click source, which is why the message names both.
        view = Utils.findRequiredView(source, R.id.rlCamera, "field 'rlCamera' and method 'onCameraClick'");
        target.rlCamera = Utils.castView(view, R.id.rlCamera, "field 'rlCamera'", RelativeLayout.class);
        viewCamera = view;
        // Rapid repeat taps are suppressed, so one burst of taps opens the source dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCameraClick();
            }
        });
        target.ivCamera = Utils.findRequiredViewAsType(source, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    }

    @Override
    public void unbind() {
        WallpaperFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.ivBackground = null;
        target.rlCamera = null;
        target.ivCamera = null;
        target.tvHint = null;

        // Removing the listener drops the view's reference back to the fragment.
        viewCamera.setOnClickListener(null);
        viewCamera = null;
    }
}
