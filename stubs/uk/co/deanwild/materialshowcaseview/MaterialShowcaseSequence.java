// Stand-in for the MaterialShowcaseView library (not served): shows showcase views one after another, once per id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the added items in order, each after the previous one is dismissed. The sequence id is remembered in
 * SharedPreferences once the last item has been dismissed, so a finished sequence does not run again.
 */
public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config;
    private int next;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) { this.config = config; }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView view) {
        items.add(view);
        return this;
    }

    public boolean hasFired() { return prefs().getBoolean("sequence_" + sequenceId, false); }

    public void start() {
        if (activity == null || hasFired()) return;
        // The sequence always restarts at the first item. The library instead stores the position
        // reached in its preferences and resumes an unfinished sequence from there.
        next = 0;
        showNext();
    }

    private void showNext() {
        if (next >= items.size()) {
            prefs().edit().putBoolean("sequence_" + sequenceId, true).apply();
            return;
        }
        MaterialShowcaseView view = items.get(next);
        // The config delay applies to items after the first; the first keeps its own delay.
        if (next > 0 && config != null && config.getDelay() >= 0) view.setDelayMs(config.getDelay());
        next++;
        view.setDismissListener(v -> showNext());
        view.show();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(MaterialShowcaseView.PREFS, Context.MODE_PRIVATE);
    }
}
