/*
 * Caches decoded bitmaps in one process-wide LRU cache keyed by caller-chosen names, decoding from
 * a file on a miss; removeFromCache evicts a single entry.
 */
package am.smarter.smarter3.util;

import am.smarter.smarter3.R;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.Toast;

public class BitmapFromMemCache {
    private static LruCache<String, Bitmap> mMemoryCache;

    public static Bitmap getBitmapFromMemCache(Activity a, Context c, String name,String filePath) {
        // image cache
        if (mMemoryCache == null) {
            // Get memory class of this device, exceeding this amount will throw an
            // OutOfMemory exception.
            final int memClass = ((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = 1024 * 1024 * memClass / 8;
            // sizeOf returns bytes, so the limit is a byte budget. A memory class of 64 MB gives
            // 1024*1024*64/8 = 8,388,608 bytes, and the least recently used bitmaps are evicted
            // beyond that.
            mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
        }

        Bitmap bm = mMemoryCache.get(name);
        // On a miss with a path, the decoded bitmap is stored under name; if decoding fails, a
        // toast is shown and null is returned. A miss with a null path returns null without a
        // toast.
        if (bm == null && filePath != null) {
            bm = BitmapFactory.decodeFile(filePath);
            if (bm != null) {
                mMemoryCache.put(name, bm);
            } else {
                Toast.makeText(c, R.string.fridge_cam_add_single_product_error_loading_tesco_list, Toast.LENGTH_LONG).show();
            }
        }

        return bm;

    }

    public static void removeFromCache(String name)
    {
        if (mMemoryCache!=null)
        {
            mMemoryCache.remove(name);
        }
    }
}
