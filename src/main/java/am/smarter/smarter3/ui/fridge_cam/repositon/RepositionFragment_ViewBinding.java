/*
 * Connects RepositionFragment's fields to views in its inflated layout and routes clicks on the
 * done button to onDoneButtonClick; unbind reverses every assignment. All lookups are for required
 * views, so a layout missing one of these ids fails in the constructor rather than later.
 */
package am.smarter.smarter3.ui.fridge_cam.repositon;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RepositionFragment_ViewBinding implements Unbinder {

    private RepositionFragment target;
    private View bNextClickView;

    public RepositionFragment_ViewBinding(final RepositionFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.fc_reposition_loading_view_container, "field 'progressBar'", RelativeLayout.class);
        View scrBNext = Utils.findRequiredView(source, R.id.fc_reposition_button, "field 'bNext' and method 'onDoneButtonClick'");
        target.bNext = Utils.castView(scrBNext, R.id.fc_reposition_button, "field 'bNext'", Button.class);
        bNextClickView = scrBNext;
        // The debouncing listener ignores clicks that arrive in quick succession, which limits
        // duplicate confirmation dialogs.
        scrBNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDoneButtonClick();
            }
        });
        target.videoView = Utils.findRequiredViewAsType(source, R.id.fc_reposition_videoView, "field 'videoView'", VideoView.class);
    }

    @Override
    public void unbind() {
        RepositionFragment target = this.target;
        // A second unbind throws, because the target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.bNext = null;
        target.videoView = null;

        // Removing the click listener ensures the button no longer holds a reference back to the
        // fragment.
        bNextClickView.setOnClickListener(null);
        bNextClickView = null;
    }
}
