/*
 * Hosts a three-page ViewPager of WallpaperFragment pages for the current network, with a
 * TabLayout acting as page dots. The select button asks the page on screen to save its choice.
 * WallpaperPagerAdapter keeps a reference to each page the pager creates or restores, so getPage
 * can find it. Up is treated as Back.
 */
package am.smarter.smarter3.ui.networks;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.Network;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * Lets the user pick the current network's wallpaper: one page each for the stock image, gray
 * and a custom image, with dots below. The select button saves the shown page's choice.
 */
public class WallpaperActivity extends AppCompatActivity {

    /**
     * The pages of WallpaperFragment: 0 stock image, 1 gray, 2 custom image.
     */
    private static final int PAGE_COUNT = 3;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabDots)
    TabLayout tabLayout;

    private WallpaperPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        // Must run after setContentView and before the bound fields are used below.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Wallpapers are saved per network name.
        Network network = Controller.INSTANCE.getCurrentNetwork();
        // With no current network the name is null, and it is still passed to every page.
        String networkName = network != null ? network.getName() : null;

        adapter = new WallpaperPagerAdapter(getSupportFragmentManager(), networkName);
        viewPager.setAdapter(adapter);
        // The second argument refreshes the dots whenever the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);

        TypefaceHelper.typeface(this);
    }

    /**
     * Saves the choice of the page on screen; the page closes this screen once it is saved.
     */
    @OnClick(R.id.bSelectWallpaper)
    void onSelectClick() {
        WallpaperFragment fragment = adapter.getPage(viewPager.getCurrentItem());
        // getPage gives null for a page the pager has not created yet, and the tap is then
        // ignored.
        if (fragment != null) {
            fragment.onSelectClick();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it holds no reference to the activity.
     */
    private static class WallpaperPagerAdapter extends FragmentPagerAdapter {

        private final String networkName;
        /**
         * Filled by instantiateItem; an entry stays null until the pager first asks for that
         * position.
         */
        private final WallpaperFragment[] pages = new WallpaperFragment[PAGE_COUNT];

        WallpaperPagerAdapter(FragmentManager fm, String networkName) {
            // Only the page on screen is resumed, and the others go no further than started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.networkName = networkName;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Called only when the fragment manager has no fragment for this position, so it
            // cannot be relied on to track pages.
            return WallpaperFragment.getInstance(position, networkName);
        }

        /**
         * Records the page the pager really shows, which after recreation is the restored one.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull android.view.ViewGroup container, int position) {
            WallpaperFragment fragment = (WallpaperFragment) super.instantiateItem(container, position);
            pages[position] = fragment;
            return fragment;
        }

        WallpaperFragment getPage(int position) {
            // Out-of-range positions, such as -1 or 3, give null instead of throwing.
            return position >= 0 && position < PAGE_COUNT ? pages[position] : null;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
