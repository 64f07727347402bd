/*
 * Extends the YouTube player support fragment so that any exception thrown while saving its state
 * is logged under the class name instead of propagating.
 */
package am.smarter.smarter3.views;

import android.os.Bundle;
import android.util.Log;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YouTubeFragmentFix extends YouTubePlayerSupportFragment {
    private static final String TAG = YouTubeFragmentFix.class.getSimpleName();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            Log.e(TAG, "YouTube exception", e);
        }
    }
}
