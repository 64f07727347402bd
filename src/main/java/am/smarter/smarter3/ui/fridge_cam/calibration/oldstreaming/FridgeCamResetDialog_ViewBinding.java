/*
 * Connects the reset button's clicks to the dialog's handler at bind time, and removes the
 * listener in unbind.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FridgeCamResetDialog_ViewBinding implements Unbinder {
    private FridgeCamResetDialog target;

    private View resetButton;

    public FridgeCamResetDialog_ViewBinding(final FridgeCamResetDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id, so a layout change fails at bind time.
        view = Utils.findRequiredView(source, R.id.fc_dialog_factory_reset, "method 'onResetClick'");
        resetButton = view;
        // The debouncing listener drops rapid repeat clicks, so one tap triggers one navigation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetClick();
            }
        });
    }

    /**
     * A second call throws; the method clears the target and removes the button's listener.
     */
    @Override
    public void unbind() {
        FridgeCamResetDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        resetButton.setOnClickListener(null);
        resetButton = null;
    }
}
