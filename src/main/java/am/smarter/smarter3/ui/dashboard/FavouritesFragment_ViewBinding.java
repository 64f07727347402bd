/*
 * Fills FavouritesFragment's five @BindView fields from a view tree and clears them again. The
 * constructor requires each id to exist with the stated view class. unbind may run only once and
 * throws IllegalStateException on a second call.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.SeekBarWithValue;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FavouritesFragment_ViewBinding implements Unbinder {
    private FavouritesFragment target;

    public FavouritesFragment_ViewBinding(FavouritesFragment target, View source) {
        this.target = target;

        // A missing id or wrong class throws here, at bind time, before onCreateView goes on to
        // configure the bars.
        target.sbWater = Utils.findRequiredViewAsType(source, R.id.sbWater, "field 'sbWater'", SeekBarWithValue.class);
        target.sbBeans = Utils.findRequiredViewAsType(source, R.id.sbBeans, "field 'sbBeans'", SeekBarWithValue.class);
        target.sbPreHeat = Utils.findRequiredViewAsType(source, R.id.sbPreHeat, "field 'sbPreHeat'", SeekBarWithValue.class);
        target.sbResult = Utils.findRequiredViewAsType(source, R.id.sbResult, "field 'sbResult'", SeekBarWithValue.class);
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, "field 'tvTop'", TextView.class);
    }

    @Override
    public void unbind() {
        // No listeners are bound in this class, so unbind only has to null the fields.
        FavouritesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sbWater = null;
        target.sbBeans = null;
        target.sbPreHeat = null;
        target.sbResult = null;
        target.tvTop = null;
    }
}
