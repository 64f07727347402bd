/*
 * Stores a wallpaper choice per network name in SharedPreferences and applies it to a view. The
 * save methods write a type code and an optional image URI under keys suffixed with the network
 * name. setWallpaper reads the type back and sets a drawable or a color. For custom images it sets
 * a bitmap loaded asynchronously through Picasso. The static pendingTargets set is shared by every
 * instance.
 */
package am.smarter.smarter3.ui.networks;

import am.smarter.smarter3.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class WallpaperConfig {

    /**
     * Type codes kept in preferences; any other stored value is displayed like the stock image.
     */
    public static final int WALLPAPER_STOCK_IMAGE = 1;
    public static final int WALLPAPER_GRAY = 2;
    public static final int WALLPAPER_CUSTOM_IMAGE = 3;

    /**
     * Name of the preferences file opened by the single-argument constructor.
     */
    private static final String WALLPAPER_DIRECTORY = "wallpaper";
    private static final String WALLPAPER_TYPE = "wallpaperType";
    /**
     * Key prefixes that get the network name appended, e.g. network "Home" uses
     * "wallpaperTypeHome" and "wallpaperURLHome".
     */
    private static final String WALLPAPER_URL = "wallpaperURL";
    // Picasso keeps only weak references to targets, so pending ones are held here until done.
    private static final Set<Target> pendingTargets = new HashSet<>();
    private final Context context;
    private final SharedPreferences sharedPreferences;

    /**
     * Lets callers supply the preferences to use; the other constructor opens the private
     * "wallpaper" file.
     */
    public WallpaperConfig(Context context, SharedPreferences preferences) {
        this.context = context;
        this.sharedPreferences = preferences;
    }

    public WallpaperConfig(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(WALLPAPER_DIRECTORY, Context.MODE_PRIVATE);
    }

    public void useStockWallpaper(String networkName) {
        saveWallpaper(WALLPAPER_STOCK_IMAGE, null, networkName);
    }

    public void useGrayWallpaper(String networkName) {
        saveWallpaper(WALLPAPER_GRAY, null, networkName);
    }

    public void useCustomImage(Uri imgUri, String networkName) {
        saveWallpaper(WALLPAPER_CUSTOM_IMAGE, imgUri, networkName);
    }

    /**
     * A null network name saves nothing. A null imgUri writes a null string, which
     * SharedPreferences treats as removing the key. Choosing stock or gray therefore clears any
     * earlier custom URI, and hasCustomWallpaperForNetwork becomes false.
     */
    public void saveWallpaper(int type, Uri imgUri, String networkName) {
        if (networkName == null)
            return;
        final String imgUrl = imgUri != null ? imgUri.toString() : null;
        sharedPreferences.edit()
                .putInt(WALLPAPER_TYPE + networkName, type)
                .putString(WALLPAPER_URL + networkName, imgUrl).apply();
    }

    public void setWallpaper(View root, String networkName) {
        // With nothing stored, or a null name, the type is stock, so the blurred stock drawable is
        // the fallback.
        final int type = getWallpaperType(networkName);

        if(type == WALLPAPER_STOCK_IMAGE)
            root.setBackgroundResource(R.drawable.bg_blurred);
        else if(type == WALLPAPER_GRAY)
            root.setBackgroundResource(R.color.dashboard_coffee);
        else if(type == WALLPAPER_CUSTOM_IMAGE) {
            // Returns before the image arrives; the view keeps its current background until the
            // bitmap is loaded, and keeps it on failure.
            loadWallpaperCustomDrawable(root, networkName);
        } else
            root.setBackgroundResource(R.drawable.bg_blurred);
    }

    private void loadWallpaperCustomDrawable(final View root, String networkName) {
        Uri imgUri = getCustomWallpaperUri(networkName);

        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Each callback drops the target from pendingTargets, releasing the strong
                // reference once Picasso has finished.
                pendingTargets.remove(this);
                Drawable dr = new BitmapDrawable(context.getResources(), bitmap);
                root.setBackground(dr);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pendingTargets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        pendingTargets.add(target);
        Picasso.with(context).load(imgUri).into(target);

    }

    public boolean hasCustomWallpaperForNetwork(String networkName) {
        return getCustomWallpaperUri(networkName) != null;
    }

    /**
     * A missing key yields a null string. Any exception while parsing leaves the result null,
     * which hasCustomWallpaperForNetwork reads as no custom wallpaper.
     */
    public Uri getCustomWallpaperUri(String networkName) {
        if (networkName == null)
            return null;
        final String str = sharedPreferences.getString(WALLPAPER_URL + networkName, null);
        Uri imgUri = null;

        try {
            imgUri = Uri.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imgUri;
    }

    private int getWallpaperType(String networkName) {
        if (networkName == null)
            return WALLPAPER_STOCK_IMAGE;
        return sharedPreferences.getInt(WALLPAPER_TYPE + networkName, WALLPAPER_STOCK_IMAGE);
    }

}
