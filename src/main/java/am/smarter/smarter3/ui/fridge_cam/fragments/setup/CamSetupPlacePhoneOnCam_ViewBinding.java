/*
 * Assigns CamSetupPlacePhoneOnCam's annotated view fields from the inflated root view and sends
 * Next-button clicks to submit; unbind clears each of them. A missing view or one of the wrong
 * type makes the Utils lookup throw, naming the field.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CamSetupPlacePhoneOnCam_ViewBinding implements Unbinder {
    private CamSetupPlacePhoneOnCam target;

    private View bNextView;

    @UiThread
    public CamSetupPlacePhoneOnCam_ViewBinding(final CamSetupPlacePhoneOnCam target, View source) {
        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoViewPlaceonPhone, "field 'videoView'", VideoView.class);
        target.tvMain = Utils.findRequiredViewAsType(source, R.id.tvMain, "field 'tvMain'", TextView.class);
        View view;
        // The button is kept as a plain View in bNextView as well as cast into the fragment's
        // field, so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.bNext, "field 'bNext' and method 'submit'");
        target.bNext = Utils.castView(view, R.id.bNext, "field 'bNext'", Button.class);
        bNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CamSetupPlacePhoneOnCam target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.tvMain = null;
        target.bNext = null;

        // Detaching the listener drops its captured reference to the fragment.
        bNextView.setOnClickListener(null);
        bNextView = null;
    }
}
