/*
 * Binds the calibration mounting fragment's views and its next-button click handler from an
 * inflated view hierarchy, and releases them again. The constructor looks up four required views,
 * assigns them straight into the fragment's fields, then wires the next button to onNextClick
 * through a debouncing listener. unbind undoes all of this and may run only once per binding.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CalibrationMountingFragment_ViewBinding implements Unbinder
{
    /**
     * Nulled by unbind, which also marks the bindings as cleared.
     */
    private CalibrationMountingFragment target;

    private View nextButton;

    @UiThread
    public CalibrationMountingFragment_ViewBinding(final CalibrationMountingFragment target, View source)
    {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.fc_calibration_mounting_title, "field 'title'", TextView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.fc_calibration_mounting_videoView, "field 'videoView'", VideoView.class);
        target.wifiStrengthImage = Utils.findRequiredViewAsType(source, R.id.fc_calibration_mounting_wifiStrengthIV, "field 'wifiStrengthImage'", ImageView.class);
        target.wifiStrengthText = Utils.findRequiredViewAsType(source, R.id.fc_calibration_mounting_wifiStrengthTxt, "field 'wifiStrengthText'", TextView.class);

        // Kept in a field so unbind can detach the listener, since the fragment holds no reference
        // to this view.
        nextButton = Utils.findRequiredView(source, R.id.fc_calibration_mounting_button, "method 'onNextClick'");
        // The debouncing listener drops a rapid repeat tap, so one double tap does not call
        // onNextClick twice.
        nextButton.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onNextClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        CalibrationMountingFragment target = this.target;
        // A second unbind throws. Nulling the field first is what marks the bindings cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.videoView = null;
        target.wifiStrengthImage = null;
        target.wifiStrengthText = null;

        // Removing the listener drops the anonymous class's hold on the fragment, which would
        // otherwise outlive unbind.
        nextButton.setOnClickListener(null);
        nextButton = null;
    }
}
