/*
 * Assigns CamSetupPinResetFragment's annotated view fields from the inflated root view and sends
 * Next-button clicks to submit. unbind undoes every assignment. The constructor runs on the UI
 * thread, and a view that is missing or of the wrong type makes the Utils lookup throw, with the
 * field name in the message.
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

public class CamSetupPinResetFragment_ViewBinding implements Unbinder {
    private CamSetupPinResetFragment target;

    private View bNextView;

    @UiThread
    public CamSetupPinResetFragment_ViewBinding(final CamSetupPinResetFragment target, View source) {
        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoViewUsepinreset, "field 'videoView'", VideoView.class);
        target.tvMain = Utils.findRequiredViewAsType(source, R.id.tvMain, "field 'tvMain'", TextView.class);
        target.tvSub = Utils.findRequiredViewAsType(source, R.id.tvSub, "field 'tvSub'", TextView.class);
        View view;
        // The button is fetched first as a plain View so the same reference can be kept in
        // bNextView, where unbind uses it to detach the listener.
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
        CamSetupPinResetFragment target = this.target;
        // Bindings can be cleared only once; the first call nulls target, so any later call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.tvMain = null;
        target.tvSub = null;
        target.bNext = null;

        // Removing the listener drops the anonymous listener's reference to the fragment, so the
        // button no longer holds on to it.
        bNextView.setOnClickListener(null);
        bNextView = null;
    }
}
