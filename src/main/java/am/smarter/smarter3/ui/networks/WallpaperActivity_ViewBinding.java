/*
 * Connects WallpaperActivity's toolbar, pager and tab-dot views to its fields and routes clicks on
 * the select button to onSelectClick. unbind reverses both, so the activity stops referencing
 * those views. The binding must be unbound at most once.
 */
package am.smarter.smarter3.ui.networks;

import am.smarter.smarter3.R;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class WallpaperActivity_ViewBinding implements Unbinder {
    private WallpaperActivity target;

    private View viewSelectWallpaper;

    public WallpaperActivity_ViewBinding(WallpaperActivity target) {
        // Uses the window's decor view as the search root, so the views must already be in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public WallpaperActivity_ViewBinding(final WallpaperActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // The tabLayout field is bound to the view with id tabDots.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.bSelectWallpaper, "method 'onSelectClick'");
        viewSelectWallpaper = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
        // onSelectClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectClick();
            }
        });
    }

    @Override
    public void unbind() {
        WallpaperActivity target = this.target;
        // A second unbind fails fast instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.viewPager = null;
        target.tabLayout = null;

        // The listener is removed because it holds the activity as its target.
        viewSelectWallpaper.setOnClickListener(null);
        viewSelectWallpaper = null;
    }
}
