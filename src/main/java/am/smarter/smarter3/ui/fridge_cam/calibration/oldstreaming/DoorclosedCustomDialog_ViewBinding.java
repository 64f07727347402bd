/*
 * Wires the dialog's VideoView field and the confirm-button click handler from an inflated view,
 * and undoes both in unbind.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DoorclosedCustomDialog_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind treats null as the mark that bindings were already cleared.
     */
    private DoorclosedCustomDialog target;

    private View confirmationButton;

    public DoorclosedCustomDialog_ViewBinding(final DoorclosedCustomDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a VideoView, so a mismatched layout fails
        // at bind time.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_videoViewDoorClosed, "field 'videoView'", VideoView.class);
        view = Utils.findRequiredView(source, R.id.fc_calibration_fragment_confirmcalibrationbutton, "method 'onConfirmationClick'");
        confirmationButton = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmationClick();
            }
        });
    }

    /**
     * A second call throws. It nulls the field and removes the listener so the dialog and the view
     * are no longer linked.
     */
    @Override
    public void unbind() {
        DoorclosedCustomDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.videoView = null;

        confirmationButton.setOnClickListener(null);
        confirmationButton = null;
    }
}
