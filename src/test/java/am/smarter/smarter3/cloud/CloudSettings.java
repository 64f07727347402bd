/*
 * Helpers for a cloud device's settings screen. open taps the dashboard's toolbar settings item
 * and follows the started activity through the CloudHome, so it is closed with the rest. row taps
 * a list entry, and dialog finds the dialog fragment now showing.
 */
package am.smarter.smarter3.cloud;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Shadows;

import static org.junit.Assert.assertNotNull;

/** Settings of the device: the dashboard toolbar's settings item, then the rows. */
final class CloudSettings {
    private CloudSettings() {
    }

    static Activity open(CloudHome home, Activity dashboard) {
        Shadows.shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        TestApp.idle();
        return home.follow(dashboard).get();
    }

    /** The dialog fragment the screen shows now. */
    static androidx.fragment.app.Fragment dialog(Activity screen) {
        // Checks the top-level fragments and one level of their children, and returns the first
        // DialogFragment found.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment) return f;
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof androidx.fragment.app.DialogFragment) return c;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** Taps the settings row at the given place, as the list shows it. */
    static void row(Activity settings, int position) {
        RecyclerView rows = settings.findViewById(R.id.fc_settings_recyclerView);
        // Scrolls first so the row has a view holder, and a short idle lets the list lay it out.
        rows.scrollToPosition(position);
        CloudHome.idleFor(100);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        assertNotNull("no settings row " + position, holder);
        holder.itemView.performClick();
        TestApp.idle();
        // A further simulated second lets whatever the tap opens appear.
        CloudHome.idleFor(1000);
    }
}
