/*
 * Connects the fragment's fields to views in the inflated layout by id, and routes clicks on the
 * rlForSwitch row to onCarafeClick through a debouncing listener that ignores rapid repeat clicks.
 * Each lookup throws if the view is missing or has the wrong type. unbind undoes all of this
 * exactly once.
 */
package am.smarter.smarter3.ui.settings.carafe_detect;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CarafeDetectFragment_ViewBinding implements Unbinder {
    /**
     * Set back to null by unbind, which marks the bindings as cleared.
     */
    private CarafeDetectFragment target;

    /**
     * Kept so that unbind can detach the click listener from the row.
     */
    private View rlForSwitchView;

    public CarafeDetectFragment_ViewBinding(final CarafeDetectFragment target, View source) {
        this.target = target;

        target.tvSwitchTitle = Utils.findRequiredViewAsType(source, R.id.tvSwitchTitle, "field 'tvSwitchTitle'", TextView.class);
        target.switchSubtitle = Utils.findRequiredViewAsType(source, R.id.switchSubtitle, "field 'switchSubtitle'", SwitchCompat.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rlForSwitch, "method 'onCarafeClick'");
        rlForSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCarafeClick();
            }
        });
    }

    @Override
    public void unbind() {
        CarafeDetectFragment target = this.target;
        // A second unbind call fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSwitchTitle = null;
        target.switchSubtitle = null;
        target.scrollView = null;

        // Removing the listener stops a later click from calling onCarafeClick on a fragment whose
        // views have been cleared.
        rlForSwitchView.setOnClickListener(null);
        rlForSwitchView = null;
    }
}
